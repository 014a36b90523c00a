/*
 * Holds the intent action names for showing, removing and restoring the bubble.
 */
package com.calnerel.screentranslator.service;

public final class BubbleServiceKt {
    private static final String ACTION_SHOW_BUBBLE = "ACTION_SHOW_BUBBLE";
    private static final String ACTION_REMOVE_BUBBLE = "ACTION_REMOVE_BUBBLE";
    private static final String ACTION_RESTORE = "ACTION_RESTORE";
}
