// Stand-in for Google Analytics (play-services-analytics): nothing is sent anywhere; trackers only
// build hits and log them with android.util.Log.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** The tracker config XML (tracking id etc.) is not read: no hit leaves the device. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
