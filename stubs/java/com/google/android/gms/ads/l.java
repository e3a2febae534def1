// Stand-in for Google Mobile Ads' interstitial ad (not served by any registry here): an ad service that never has an ad to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class l {

    /** Asks for an ad of the given unit: there is none. */
    public static l load(Context context, String adUnitId) {
        Log.i("Ads", "no ad to show for " + adUnitId);
        return null;
    }

    /** Shows the ad. */
    public void h() {
    }
}
