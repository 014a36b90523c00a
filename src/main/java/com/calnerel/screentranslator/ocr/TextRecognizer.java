/*
 * Declares an asynchronous text-recognition contract: a bitmap goes in, and the outcome comes back
 * through a success or error callback rather than a return value.
 */
package com.calnerel.screentranslator.ocr;

import android.graphics.Bitmap;

import com.google.firebase.ml.vision.text.FirebaseVisionText;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface TextRecognizer {
    void recognize(
        Bitmap bitmap,
        Function1<? super FirebaseVisionText, Unit> successListener,
        Function1<? super Exception, Unit> errorListener
    );
}
