/*
 * Runs on-device text recognition with Firebase ML Kit. The bitmap is wrapped as a vision image
 * and handed to the on-device recognizer. The resulting task's success or failure is then passed
 * to the matching Kotlin callback. recognize returns before recognition finishes, and no state is
 * kept between calls.
 */
package com.calnerel.screentranslator.ocr;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.text.FirebaseVisionText;
import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TextRecognizerImpl implements TextRecognizer {

    @Override
    public void recognize(
        Bitmap bitmap,
        Function1<? super FirebaseVisionText, Unit> successListener,
        Function1<? super Exception, Unit> errorListener
        ) {
        // A null bitmap or success listener throws at once, before any recognition starts;
        // errorListener is not checked here because it may be null.
        Intrinsics.checkParameterIsNotNull(bitmap, "bitmap");
        Intrinsics.checkParameterIsNotNull(successListener, "successListener");

        FirebaseVisionImage image = FirebaseVisionImage.fromBitmap(bitmap);

        FirebaseVision firebaseVision = FirebaseVision.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(firebaseVision, "FirebaseVision.getInstance()");
        // The recognizer is fetched on every call rather than held in a field.
        FirebaseVisionTextRecognizer detector = firebaseVision.getOnDeviceTextRecognizer();
        Intrinsics.checkExpressionValueIsNotNull(detector, "FirebaseVision.getInstan…().onDeviceTextRecognizer");

        // processImage returns a Task immediately; the result arrives later through the listeners
        // attached below.
        Task<FirebaseVisionText> result = detector.processImage(image);

        result.addOnSuccessListener(new OnSuccessListener<FirebaseVisionText>() {
            @Override
        public final void onSuccess(FirebaseVisionText result) {
        Intrinsics.checkExpressionValueIsNotNull(result, "result");
        successListener.invoke(result);
    }
        });
        result.addOnFailureListener(new OnFailureListener() {
            @Override
        public final void onFailure(Exception exception) {
        Intrinsics.checkParameterIsNotNull(exception, "exception");
        // With a null errorListener, recognition failures are dropped without notice.
        if (errorListener != null) {
            errorListener.invoke(exception);
        }
    }
        });
    }
}
