/*
 * Stand-in for the Firebase Cloud Messaging service base class (FCM cannot run here): a plain
 * Service with the two hooks that FCM calls, a new registration token and a received message.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
