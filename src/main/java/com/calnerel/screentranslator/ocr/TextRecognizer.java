package com.calnerel.screentranslator.ocr;

import android.graphics.Bitmap;

import e.f.a.b_2;
import e.r;

/**
 * Runs text recognition on a bitmap and reports the outcome through one of two callbacks.
 */
public interface TextRecognizer {
    void recognize(
        Bitmap bitmap,
        b_2<? super com.google.firebase.ml.vision.i.b_2, r> successListener,
        b_2<? super Exception, r> errorListener
    );
}
