package com.jalrivo.freeadvancedpoersystem.permission;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest {

    @Test
    public void aPermissionIsMissingUntilItIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionChecker checker = new PermissionChecker(app);
        // True while any one of the names is not granted; CAMERA is not granted yet.
        assertTrue(checker.hasMissingPermission(Manifest.permission.INTERNET, Manifest.permission.CAMERA));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Once granted, a check of CAMERA alone gives false.
        assertFalse(checker.hasMissingPermission(Manifest.permission.CAMERA));
    }
}
