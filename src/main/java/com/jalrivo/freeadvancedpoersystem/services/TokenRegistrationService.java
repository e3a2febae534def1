/*
 * Registers this device's Firebase token with the app's backend and records the outcome in default
 * shared preferences. Inside a lock, it makes sure the security provider is installed, reads the
 * token and the device's ANDROID_ID, and passes them to ServerRegistrar together with the app
 * name, subject id and current user id. Any exception marks the token as unsent. Either way, a
 * local registration-complete broadcast follows, so listeners can then read the flag.
 */
package com.jalrivo.freeadvancedpoersystem.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalrivo.freeadvancedpoersystem.R;
import com.jalrivo.freeadvancedpoersystem.activity.MainActivity;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.iid.FirebaseInstanceId;

import app.core.common.util.ApiConfig;
import app.core.common.util.ServerRegistrar;

public class TokenRegistrationService extends IntentService {

    public TokenRegistrationService() {
        super("RegistrationIntentService.class.getSimpleName()");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean sentToken = prefs.getBoolean(getString(R.string.pref_key_SENT_TOKEN_TO_SERVER), false);
        try {
            // String literals are interned, so any code that synchronizes on this same literal
            // shares this lock, and registrations run one at a time.
            synchronized ("RegistrationIntentService.class.getSimpleName()") {
                // This throws when Google Play services are missing or cannot update the provider.
                // The catch then records the token as unsent.
                ProviderInstaller.installIfNeeded(this);
                String token = FirebaseInstanceId.getInstance().getToken();
                Log.d("notification", "firebase regToken received");
                String deviceId = Settings.Secure.getString(this.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                String appname = ApiConfig.appName;
                String subId = ApiConfig.subId;
                String userId = MainActivity.userId;
                ServerRegistrar.registerDevice(getApplicationContext(), null, deviceId, token, appname, subId, userId, deviceId);
                // The flag becomes true once registerDevice returns without throwing.
                prefs.edit().putBoolean(getString(R.string.pref_key_SENT_TOKEN_TO_SERVER), true).apply();
            }
        } catch (Exception e) {
            prefs.edit().putBoolean(getString(R.string.pref_key_SENT_TOKEN_TO_SERVER), false).apply();
        }
        // Sent on both the success path and the failure path, after the flag is written.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(getString(R.string.intent_name_REGISTRATION_COMPLETE)));
    }
}
