/*
 * Holds only a private constant string, the tag "Tracker", with no methods.
 */
package com.calnerel.screentranslator.tracker;

public final class TrackerKt {
    private static final String TAG = "Tracker";
}
