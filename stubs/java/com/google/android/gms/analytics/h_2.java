// Stand-in for Google Analytics' screen-view hit builder (not served by any registry here).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class h_2 {
    public Map<String, String> a() {
        Map<String, String> hit = new HashMap<>();
        hit.put("type", "screenview");
        return hit;
    }
}
