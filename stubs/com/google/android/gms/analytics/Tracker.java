// Stand-in for the Google Analytics Tracker: hits are merged with the tracker's own values and
// logged with android.util.Log; nothing is sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    private static final String TAG = "GoogleAnalytics";

    private final Map<String, String> values = new TreeMap<>();

    Tracker() {
    }

    /** A null value removes the key. */
    public synchronized void set(String key, String value) {
        if (key == null) {
            throw new NullPointerException("key");
        }
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> merged;
        synchronized (this) {
            merged = new TreeMap<>(values);
        }
        if (hit != null) {
            merged.putAll(hit);
        }
        Log.i(TAG, "hit (not sent): " + merged);
    }
}
