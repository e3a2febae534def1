package com.jalrivo.freeadvancedpoersystem.services;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part, which Robolectric (it picks Test + the application's class name) does not do by itself:
 * create the providers that the manifest declares before Application.onCreate, as a device does.
 * androidx.startup's provider initializes WorkManager. On a device every start is a new process; Robolectric keeps
 * static fields from test to test, so the singletons of the last start are dropped first.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        // Robolectric keeps static fields between tests. Without this, androidx.startup would take
        // its initializers as already run.
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        // Both WorkManager singletons are cleared, or the new start would find the last test's
        // WorkManager.
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        WorkManagerImpl.setDelegate(null);
        // This must come before super.onCreate, so that WorkManager exists when the application
        // uses it. The authority follows the manifest: the package name plus ".androidx-startup".
        Robolectric.setupContentProvider(InitializationProvider.class, getPackageName() + ".androidx-startup");
        super.onCreate();
    }
}
