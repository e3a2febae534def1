package app.core.common.util;

import android.content.Context;

import com.google.android.gms.ads.l;

/**
 * Loads and shows the full-screen ad of an ad unit.
 */
public class InterstitialAd {
    private static l loadedAd;
    private final Context context;
    private final String adUnitId;

    public InterstitialAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public static l getLoadedAd() {
        return loadedAd;
    }

    public void loadAd() {
        l ad = l.load(context, adUnitId);
        if (ad != null) {
            loadedAd = ad;
        }
    }

    public void show() {
        if (loadedAd != null) {
            loadedAd.h();
        }
    }
}
