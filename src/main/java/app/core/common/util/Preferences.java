/*
 * Wraps one private SharedPreferences file in static helpers, so every caller reads and writes the
 * same store by key. The flags for downloaded content and token state each keep their own default.
 * A string array is spread over one size entry plus one entry per index.
 */
package app.core.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings: download and token state, the last quiz score and the search keywords.
 */
public class Preferences {
    public static final String PREFS_NAME = "AppPreferences";
    public static final String SCORE_KEY = "last_score";
    public static final String DATE_KEY = "last_score_date";
    private static final String CONTENT_DOWNLOADED_KEY = "content_downloaded";
    private static final String TOKEN_UPDATE_NEEDED_KEY = "token_update_needed";
    private static final String TOKEN_REFRESHED_KEY = "token_refreshed";

    /**
     * Each helper opens the store again by name, so all of them share one file.
     */
    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getValue(Context context, String key) {
        // A key that was never written gives an empty string, not null.
        return get(context).getString(key, "");
    }

    public static void putValue(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static boolean isContentDownloaded(Context context) {
        return get(context).getBoolean(CONTENT_DOWNLOADED_KEY, false);
    }

    public static void setContentDownloaded(Context context, boolean downloaded) {
        get(context).edit().putBoolean(CONTENT_DOWNLOADED_KEY, downloaded).apply();
    }

    public static boolean isTokenUpdateNeeded(Context context) {
        // The default is true, so an update counts as needed until something is stored.
        return get(context).getBoolean(TOKEN_UPDATE_NEEDED_KEY, true);
    }

    public static void setTokenUpdateNeeded(Context context, boolean needed) {
        get(context).edit().putBoolean(TOKEN_UPDATE_NEEDED_KEY, needed).apply();
    }

    public static boolean isTokenRefreshed(Context context) {
        return get(context).getBoolean(TOKEN_REFRESHED_KEY, false);
    }

    public static void saveArray(String[] array, String key, Context context) {
        SharedPreferences.Editor editor = get(context).edit();
        // Example: key "kw" with three items writes kw_size as 3 and kw_0 to kw_2. If a later save
        // is shorter, the old entries past the new size stay in the file but are never read.
        editor.putInt(key + "_size", array.length);
        for (int i = 0; i < array.length; i++) {
            editor.putString(key + "_" + i, array[i]);
        }
        // apply writes to disk in the background, but the new values can be read from memory at
        // once.
        editor.apply();
    }

    public static String[] loadKeywords(String key, Context context) {
        SharedPreferences prefs = get(context);
        // When no size was ever stored, the array comes back empty.
        String[] array = new String[prefs.getInt(key + "_size", 0)];
        for (int i = 0; i < array.length; i++) {
            array[i] = prefs.getString(key + "_" + i, "");
        }
        return array;
    }
}
