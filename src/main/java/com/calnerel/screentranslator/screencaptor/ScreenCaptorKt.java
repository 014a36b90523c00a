package com.calnerel.screentranslator.screencaptor;

public final class ScreenCaptorKt {
    /**
     * Same value as the literal used in ScreenCaptorImpl; both must change together.
     */
    private static final int REQUEST_MEDIA_PROJECTION = 341;
}
