/*
 * Reacts to notification broadcasts. The base receiver handles every event first; then a click
 * opens HomePageActivity with the payload rebuilt as NotificationData and serialized to JSON.
 */
package rs.nis.snnp.mobile.bg.push

import android.content.Context
import android.content.Intent
import android.util.Log

import cloud.qualatro.pushnotifications.QualaTroMessaging
import cloud.qualatro.pushnotifications.notification.NotificationPayload
import cloud.qualatro.pushnotifications.receivers.QualaTroEventReceiver

import com.google.gson.Gson

import rs.nis.snnp.mobile.common.activity.HomePageActivity
import rs.nis.snnp.mobile.common.data.NotificationData
import rs.nis.snnp.mobile.common.push.NotificationTypeHandler

class MobillyLinkPushNotificationClicked : QualaTroEventReceiver() {
    public override fun onReceive(context: Context?, intent: Intent?) {
        Log.i("MESSSAGE_NEW", "ACCCEPT MESSAGE")
        super.onReceive(context, intent)
        if (intent!!.action == QualaTroMessaging.ACTION_NOTIFICATION_CLICKED) {
            val pushNotificationStartActivity = Intent(context, HomePageActivity::class.java)
            // NEW_TASK is required because the activity is started from a receiver context, not
            // from an activity.
            pushNotificationStartActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            pushNotificationStartActivity.action = "action:nis.snnp.mobile.notification"

            // A click intent without the payload extra ends here, and nothing is launched.
            val notificationPayload: NotificationPayload =
                intent.getParcelableExtra(QualaTroMessaging.NOTIFICATION_PAYLOAD_EXTRA)
                    ?: return

            // Only the message id, title, text, image and link are carried over. id and
            // notificationId stay unset, and absent Uris become null.
            val notificationData = NotificationData()

            notificationData.notificationType = NotificationTypeHandler.NotificationType.SIMPLE_NOTIFICATION
            notificationData.braroTroMessageId = notificationPayload.messageID
            notificationData.title = notificationPayload.title
            notificationData.text = notificationPayload.body

            notificationData.imageUrl = notificationPayload.imageUrl?.toString()
            notificationData.url = notificationPayload.link?.toString()

            // HomePageActivity receives the data as a Gson JSON string under this key, paired with
            // the custom action set above.
            pushNotificationStartActivity.putExtra(
                "key:nis.snnp.mobile.notification.data",
                Gson().toJson(notificationData)
            )
            context?.startActivity(pushNotificationStartActivity)
        }
    }
}
