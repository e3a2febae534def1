// Stand-in for Google Analytics' GoogleAnalytics instance (not served by any registry here): makes trackers.
package com.google.android.gms.analytics;

import android.content.Context;

public class d_2 {
    private static d_2 instance;

    public static synchronized d_2 k(Context context) {
        if (instance == null) {
            instance = new d_2();
        }
        return instance;
    }

    /** A new tracker configured by the given XML resource. */
    public k n(int configResId) {
        return new k();
    }
}
