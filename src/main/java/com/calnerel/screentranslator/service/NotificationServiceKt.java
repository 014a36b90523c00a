/*
 * Holds the action names, channel id and notification id that NotificationService posts under.
 */
package com.calnerel.screentranslator.service;

public final class NotificationServiceKt {
    private static final String ACTION_SHOW_NOTIFICATION = "ACTION_SHOW_NOTIFICATION";
    private static final String ACTION_REMOVE_NOTIFICATION = "ACTION_REMOVE_NOTIFICATION";
    /**
     * The same id serves for posting and cancelling, so removeNotification clears what
     * showNotification posted.
     */
    static final int SCREEN_CAPTURE_NOTIFICATION_ID = 932;
    private static final String CHANNEL_ID = "com.calnerel.screentranslator";
    private static final String ACTION_RESTORE = "ACTION_RESTORE";
}
