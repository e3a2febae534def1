// Stand-in for Google Analytics' event hit builder (not served by any registry here).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class e_2 {
    private final Map<String, String> hit = new HashMap<>();

    public e_2() {
        hit.put("type", "event");
    }

    /** Category. */
    public e_2 d(String category) {
        hit.put("category", category);
        return this;
    }

    /** Action. */
    public e_2 c(String action) {
        hit.put("action", action);
        return this;
    }

    public Map<String, String> a() {
        return new HashMap<>(hit);
    }
}
