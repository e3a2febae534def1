// Stand-in for Firebase Messaging's RemoteMessage (Firebase Cloud Messaging can't be reached here): a data map and an optional notification.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data, String title, String body) {
        this.data = data;
        this.notification = title == null && body == null ? null : new Notification(title, body);
    }

    /** The data map. */
    public Map<String, String> getData() {
        return data;
    }

    /** The notification, or null. */
    public Notification getNotification() {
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
        public String getBody() {
            return body;
        }

        /** The title. */
        public String getTitle() {
            return title;
        }
    }
}
