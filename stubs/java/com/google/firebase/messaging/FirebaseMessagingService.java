// Stand-in for Firebase Messaging's service (Firebase Cloud Messaging can't be reached here): an Android Service that hands on new tokens and messages.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A new token. */
    public void onNewToken(String token) {
    }

    /** A message received. */
    public void onMessageReceived(RemoteMessage message) {
    }
}
