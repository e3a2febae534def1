/*
 * Reports whether any of a set of runtime permissions is still denied for the given context, using
 * ContextCompat.checkSelfPermission.
 */
package com.jalrivo.freeadvancedpoersystem.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionChecker {

    private final Context context;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    private boolean isPermissionMissing(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * Returns true at the first denied permission; with no arguments, or when all are granted, it
     * returns false.
     */
    public boolean hasMissingPermission(String... permissions) {
        for (String permission : permissions) {
            if (isPermissionMissing(permission)) {
               return true;
            }
        }
        return false;
    }
}
