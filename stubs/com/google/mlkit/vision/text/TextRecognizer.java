// Stand-in for ML Kit's com.google.mlkit.vision.text.TextRecognizer: the client that
// TextRecognition.getClient() returns.
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

public interface TextRecognizer {
    /** Recognises the image off the main thread; listeners added without an executor run on the main thread. */
    Task<Text> process(InputImage image);
}
