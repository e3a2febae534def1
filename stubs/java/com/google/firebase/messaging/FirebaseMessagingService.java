// Stand-in for Firebase Messaging's service (not served by any registry here): an Android Service that hands on new tokens and messages.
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
    public void r(String token) {
    }

    /** A message received. */
    public void p(u message) {
    }
}
