/*
 * Turns each notification broadcast into a delivery receipt. It reads the payload extra, maps the
 * broadcast action to a receipt action and queues the receipt on the API client.
 */
package cloud.qualatro.pushnotifications.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cloud.qualatro.pushnotifications.QualaTroMessaging;
import cloud.qualatro.pushnotifications.network.QualaTroApiClient;
import cloud.qualatro.pushnotifications.notification.NotificationPayload;

/**
 * Receives the received, clicked and deleted broadcasts of a push notification and sends the
 * link server the delivery receipt of each.
 */
public class QualaTroEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationPayload payload = intent.getParcelableExtra(QualaTroMessaging.NOTIFICATION_PAYLOAD_EXTRA);
        // A broadcast without a payload or a message id has nothing to report and is dropped.
        if (payload == null || payload.getMessageID() == null) {
            return;
        }
        // Received maps to RECEIVED, clicked to OPENED and deleted to SWIPED; any other action
        // sends nothing.
        QualaTroMessaging.NotificationAction action;
        if (QualaTroMessaging.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            action = QualaTroMessaging.NotificationAction.ACTION_NOTIFICATION_RECEIVED;
        } else if (QualaTroMessaging.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
            action = QualaTroMessaging.NotificationAction.ACTION_NOTIFICATION_OPENED;
        } else if (QualaTroMessaging.ACTION_NOTIFICATION_DELETED.equals(intent.getAction())) {
            action = QualaTroMessaging.NotificationAction.ACTION_NOTIFICATION_SWIPED;
        } else {
            return;
        }
        // The request is only queued, so onReceive returns before it is sent.
        new QualaTroApiClient(context).sendDeliveryReceipt(payload.getMessageID(), action);
    }
}
