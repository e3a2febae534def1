// Stand-in for Google Analytics' Tracker (the analytics service can't be reached here): keeps the screen name and the hits sent, and logs them.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private String screenName;
    private final List<Map<String, String>> hits = new ArrayList<>();

    /** Sets the screen name that the next hits are sent under. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Sends a hit built by one of the builders. */
    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(hit);
        sent.put("screen", screenName);
        hits.add(sent);
        Log.i("Analytics", "hit " + hits.size() + ": " + sent);
    }
}
