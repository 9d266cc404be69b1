/*
 * Stand-in for Firebase Messaging: the push service can't be had here. It keeps the topics this
 * device is subscribed to.
 */
package com.google.firebase.messaging;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private final Set<String> topics = ConcurrentHashMap.newKeySet();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    /** The topics subscribed, as the push service would hold them. */
    public Set<String> getSubscribedTopics() {
        return topics;
    }
}
