/*
 * Holds the request code that marks screen capture permission results.
 */
package com.calnerel.screentranslator.screencaptor;

public final class ScreenCaptorKt {
    static final int REQUEST_MEDIA_PROJECTION = 341;
}
