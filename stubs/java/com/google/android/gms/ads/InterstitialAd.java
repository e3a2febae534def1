// Stand-in for Google Mobile Ads' interstitial ad (no ad server can be reached here): an ad service that never has an ad to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    /** Asks for an ad of the given unit: there is none. */
    public static InterstitialAd load(Context context, String adUnitId) {
        Log.i("Ads", "no ad to show for " + adUnitId);
        return null;
    }

    /** Shows the ad. */
    public void show() {
    }
}
