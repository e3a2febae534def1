/*
 * Loads a full-screen ad for one ad unit and shows the last one loaded, so loadAd must run before
 * show does anything.
 */
package app.core.common.util;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads and shows the full-screen ad of an ad unit.
 */
public class InterstitialAdHelper {
    /**
     * Static, so every helper and getLoadedAd share the most recent ad; a load that returns null
     * keeps the previous one.
     */
    private static InterstitialAd loadedAd;
    private final Context context;
    private final String adUnitId;

    public InterstitialAdHelper(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public static InterstitialAd getLoadedAd() {
        return loadedAd;
    }

    public void loadAd() {
        InterstitialAd ad = InterstitialAd.load(context, adUnitId);
        if (ad != null) {
            loadedAd = ad;
        }
    }

    public void show() {
        if (loadedAd != null) {
            loadedAd.show();
        }
    }
}
