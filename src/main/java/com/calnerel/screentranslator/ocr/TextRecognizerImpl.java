package com.calnerel.screentranslator.ocr;

import android.graphics.Bitmap;

import b.d.a.a.h.d_2;
import b.d.a.a.h.e_2;
import b.d.a.a.h.h_2;

import com.google.firebase.ml.vision.d.a_2;
import com.google.firebase.ml.vision.i.c_2;

import e.f.a.b_2;
import e.f.b.j_2;
import e.r;

public final class TextRecognizerImpl implements TextRecognizer {

    @Override
    public void recognize(
        Bitmap bitmap,
        b_2<? super com.google.firebase.ml.vision.i.b_2, r> successListener,
        b_2<? super Exception, r> errorListener
        ) {
        // Bitmap and success listener must be non-null; the error listener may be null.
        j_2.b(bitmap, "bitmap");
        j_2.b(successListener, "successListener");

        a_2 image = a_2.a(bitmap);

        com.google.firebase.ml.vision.a_2 firebaseVision = com.google.firebase.ml.vision.a_2.a();
        j_2.a(firebaseVision, "FirebaseVision.getInstance()");
        c_2 detector = firebaseVision.b();
        j_2.a(detector, "FirebaseVision.getInstan…().onDeviceTextRecognizer");

        // Starts recognition without blocking; the listeners below receive the outcome.
        h_2<com.google.firebase.ml.vision.i.b_2> result = detector.a(image);

        result.a(new e_2<com.google.firebase.ml.vision.i.b_2>() {
            @Override
        public final void onSuccess(com.google.firebase.ml.vision.i.b_2 result) {
        j_2.a(result, "result");
        // Called asynchronously once the detector task succeeds, never on the calling thread
        // before recognize returns.
        successListener.invoke(result);
    }
        });
        // Only one of the two listeners runs for a given call.
        result.a(new d_2() {
            @Override
        public final void onFailure(Exception exception) {
        j_2.b(exception, "exception");
        // A null error listener means failures are silently dropped, and neither callback fires.
        if (errorListener != null) {
            r invoke = errorListener.invoke(exception);
        }
    }
        });
    }
}
