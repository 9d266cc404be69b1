/*
 * Stand-in for Firebase's push message: the push service can't be had here. A message carries a
 * data map and, when sent as a notification, a notification block.
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    /** The notification block of a message; the app only asks whether there is one. */
    public static class Notification {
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
