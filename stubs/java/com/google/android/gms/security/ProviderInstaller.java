// Stand-in for Play services' ProviderInstaller (Play services can't be had here): lets the caller go on.
package com.google.android.gms.security;

import android.content.Context;

public class ProviderInstaller {
    /**
     * Installs nothing, unlike Play services.
     */
    public static void installIfNeeded(Context context) {
    }
}
