/*
 * Stand-in for Firebase's push message: the push service can't be had here. A message carries a
 * data map and, when sent as a notification, a notification block.
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    /** The notification block of a message: the title and body shown to the user. */
    public static class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }
}
