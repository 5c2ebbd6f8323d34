/*
 * Stand-in for the Firebase Cloud Messaging client (FCM needs Google's servers and Play services,
 * which no machine here has). It keeps the subscribed topics in memory and answers with tasks of
 * the real play-services-tasks; an invalid or empty topic name gives a failed task, as FCM's does.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class FirebaseMessaging {

    private static final Pattern TOPIC_NAME = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");

    private static FirebaseMessaging instance;

    private final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<>());

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        if (topic == null || !TOPIC_NAME.matcher(topic).matches()) {
            return invalidTopic(topic);
        }
        topics.add(topic);
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        if (topic == null || !TOPIC_NAME.matcher(topic).matches()) {
            return invalidTopic(topic);
        }
        topics.remove(topic);
        return Tasks.forResult(null);
    }

    /** The topics this installation is subscribed to. */
    public Set<String> getTopics() {
        return topics;
    }

    private static Task<Void> invalidTopic(String topic) {
        return Tasks.forException(new IllegalArgumentException(
                "Invalid topic name: '" + topic + "' does not match the allowed format " + TOPIC_NAME));
    }
}
