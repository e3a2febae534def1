/*
 * Reacts to Firebase issuing a new registration token: it logs the token it was given and the one
 * FirebaseInstanceId reports, then starts TokenRegistrationService.
 */
package com.jalrivo.freeadvancedpoersystem.services;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

public class FirebaseInstanceIDListenerService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String s) {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e("NEW_TOKEN",s);
        Log.e("TOKEN",refreshedToken);
        // Hand the token over to the registration service
        Intent intent = new Intent(this, TokenRegistrationService.class);
        startService(intent);
    }


}
