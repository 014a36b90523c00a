/*
 * Holds the settings screen's constants. SCREEN_BUBBLE_PERMISSION is the request code for the
 * overlay permission result.
 */
package com.calnerel.screentranslator.settings;

public final class SettingsViewModelKt {
   private static final String TAG = "SettingsViewModel";
   public static final int SCREEN_BUBBLE_PERMISSION = 932;
   private static final long ANIMATION_DELAY = 500L;
}
