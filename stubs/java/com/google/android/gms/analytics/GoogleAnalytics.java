// Stand-in for Google Analytics' GoogleAnalytics instance (the analytics service can't be reached here): makes trackers.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A new tracker configured by the given XML resource. */
    public Tracker newTracker(int configResId) {
        // Ignores the resource, unlike Google Analytics.
        return new Tracker();
    }
}
