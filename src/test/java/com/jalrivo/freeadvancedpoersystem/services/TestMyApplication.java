package com.jalrivo.freeadvancedpoersystem.services;

import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;

/**
 * The host's part, which Robolectric (it picks Test + the application's class name) does not do by itself:
 * create the providers that the manifest declares before Application.onCreate, as a device does.
 * androidx.startup's provider initializes WorkManager.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        Robolectric.setupContentProvider(InitializationProvider.class, getPackageName() + ".androidx-startup");
        super.onCreate();
    }
}
