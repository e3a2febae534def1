/*
 * Reports whether the device has an active network that is connected right now, asking the system
 * connectivity service on each call.
 */
package app.core.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online.
 */
public class ConnectivityChecker {

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // With no active network at all, the answer is false.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
