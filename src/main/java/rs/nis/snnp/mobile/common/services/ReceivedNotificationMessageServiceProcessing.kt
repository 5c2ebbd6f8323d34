package rs.nis.snnp.mobile.common.services

import android.content.Context
import android.util.Log
import java.io.IOException
import rs.nis.snnp.mobile.common.api.PublicApi
import rs.nis.snnp.mobile.common.data.NotificationData

/**
 * Registers a received push message with the app's backend, which gives it its notificationId,
 * then calls onDone. Without an id from the backend onDone is not called.
 */
class ReceivedNotificationMessageServiceProcessing(
    context: Context,
    notificationData: NotificationData,
    onDone: () -> Unit
) {

    init {
        try {
            val response = PublicApi.create(context).receivedNotificationMessage(notificationData).execute().body()
            notificationData.notificationId = response?.notificationId
        } catch (ex: IOException) {
            Log.e(TAG, "Received message ${notificationData.braroTroMessageId} not registered", ex)
        }
        if (notificationData.notificationId == null) {
            Log.e(TAG, "The backend gave message ${notificationData.braroTroMessageId} no id")
        } else {
            onDone()
        }
    }

    companion object {
        private const val TAG = "ReceivedNotification"
    }
}
