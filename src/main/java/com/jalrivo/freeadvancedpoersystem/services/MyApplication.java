/*
 * Application subclass that installs MultiDex when its base context is attached. It hands out
 * Google Analytics trackers, caching one per TrackerId. At creation it formats the current time
 * and reads the signing certificates of another installed package, feeding each into a SHA digest.
 */
package com.jalrivo.freeadvancedpoersystem.services;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.jalrivo.freeadvancedpoersystem.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import app.core.common.util.BaseApplication;

import androidx.multidex.MultiDex;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class MyApplication extends BaseApplication {

    public enum TrackerId {
        APP_TRACKER,
    }

    /**
     * Shared cache; access goes through getTracker, which is synchronized on the application.
     */
    HashMap<TrackerId, Tracker> trackers = new HashMap<>();

    /**
     * Synchronized, so concurrent first calls for one id cannot build two trackers and leave
     * callers holding different instances.
     */
    public synchronized Tracker getTracker(TrackerId trackId) {
        // Trackers are created once per id from the global_tracker configuration.
        if (!trackers.containsKey(trackId)) {
            Tracker t = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
            trackers.put(trackId, t);
        }
        return trackers.get(trackId);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate runs, so classes from secondary dex files can be loaded
        // once the application starts.
        MultiDex.install(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        String packageName = getPackageName();
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
        dateFormat.setLenient(false);
        String nowStr = dateFormat.format(new Date());

        // NameNotFoundException, when that package is not installed, and NoSuchAlgorithmException
        // are both caught, so either one leaves startup unaffected.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.jalrivo.free_update_mobilecommunication",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }


    }

}
