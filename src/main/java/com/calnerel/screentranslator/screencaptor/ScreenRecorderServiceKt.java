package com.calnerel.screentranslator.screencaptor;

public final class ScreenRecorderServiceKt {
    private static final String TAG = "CAPTURE";

    // Delay to remove screen capture notification
    static final long REMOVE_NOTIFICATION_DELAY = 1L * 1000L;

    // Delay to try to take a screen frame again in case of fail scenario
    static final long FAIL_SCENARIO_DELAY = 2500L;

    /**
     * Kept apart from the notification service id 932 so the two notifications do not replace each
     * other.
     */
    private static final int SCREEN_CAPTURE_NOTIFICATION_ID = 933;
    private static final String CHANNEL_ID = "com.calnerel.screentranslator_capture";
}
