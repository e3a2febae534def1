// Stand-in for Firebase Messaging's RemoteMessage (not served by any registry here): a data map and an optional notification.
package com.google.firebase.messaging;

import java.util.Map;

public class u {
    private final Map<String, String> data;
    private final Notification notification;

    public u(Map<String, String> data, String title, String body) {
        this.data = data;
        this.notification = title == null && body == null ? null : new Notification(title, body);
    }

    /** The data map. */
    public Map<String, String> G() {
        return data;
    }

    /** The notification, or null. */
    public Notification H() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        /** The body. */
        public String a() {
            return body;
        }

        /** The title. */
        public String c() {
            return title;
        }
    }
}
