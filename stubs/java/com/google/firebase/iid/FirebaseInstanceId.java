// Stand-in for Firebase Instance ID (Firebase can't be reached here): one token for this install, the same on every call.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** The token. */
    public String getToken() {
        return token;
    }
}
