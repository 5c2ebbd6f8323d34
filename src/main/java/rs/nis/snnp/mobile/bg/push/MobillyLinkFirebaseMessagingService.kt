/*
 * Handles incoming push data messages. Each message becomes a NotificationData handed to
 * ReceivedNotificationMessageServiceProcessing, and the block given to it stores id mappings and
 * shows a system notification. overrideCreateMessage reads the same data map into a
 * NotificationPayload, broadcasts a received event and calls buildNotification. That method wires
 * click and delete broadcasts carrying the payload, resolves a small icon from names kept in
 * shared preferences, optionally downloads an image, and posts under one random integer id.
 */
package rs.nis.snnp.mobile.bg.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import cloud.qualatro.pushnotifications.QualaTroMessaging
import cloud.qualatro.pushnotifications.QualaTroNotificationService
import cloud.qualatro.pushnotifications.notification.NotificationPayload
import cloud.qualatro.pushnotifications.receivers.QualaTroEventReceiver
import cloud.qualatro.pushnotifications.utils.SharedPrefsUtility

import com.google.firebase.messaging.RemoteMessage

import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONException
import org.json.JSONObject

import rs.nis.snnp.mobile.common.data.NotificationData
import rs.nis.snnp.mobile.common.general.PreferencesHelper
import rs.nis.snnp.mobile.common.push.NotificationTypeHandler
import rs.nis.snnp.mobile.common.services.ReceivedNotificationMessageServiceProcessing

class MobillyLinkFirebaseMessagingService : QualaTroNotificationService() {

    override fun onMessageReceived(message: RemoteMessage) {
        // The data map is read as JSON. getString throws JSONException when msg_id, title or body
        // is absent; image and redirect_url are optional.
        val jsonObject = JSONObject(message.data)

        Log.i("MSGHUBNOTIFICATIONS", "onMessageReceived() -> remoteMessage DATA: " + message.data)

        val notificationData = NotificationData()

        notificationData.notificationType = NotificationTypeHandler.NotificationType.SIMPLE_NOTIFICATION
        // Random id in 0..99,999,999 (for example, random 0.12345678 gives 12345678). It names the
        // Android notification and is the request code of both PendingIntents.
        val notificationIdInDeviceAndroidNotificationManager = (Math.random() * 100000000).toInt()
        notificationData.id = notificationIdInDeviceAndroidNotificationManager.toString()
        notificationData.braroTroMessageId = jsonObject.getString("msg_id")
        notificationData.title = jsonObject.getString("title")
        notificationData.text = jsonObject.getString("body")

        if(jsonObject.has("image")) notificationData.imageUrl = jsonObject.getString("image")
        if(jsonObject.has("redirect_url")) notificationData.url = jsonObject.getString("redirect_url")

        // Inside the block the order is: store the external id against notificationId, post the
        // notification, then store the external id against the Android id. notificationId is not
        // set in this method, so the block expects it to be filled by the time it runs.
        ReceivedNotificationMessageServiceProcessing(this, notificationData) {
            PreferencesHelper.getInstance().saveOpcNotificationIdByExternalSystemNotificationId(notificationData.braroTroMessageId!!, notificationData.notificationId!!)

            // Broadcast the received event and show the notification
            overrideCreateMessage(message, notificationIdInDeviceAndroidNotificationManager)

            PreferencesHelper.getInstance().saveAndroidNotificationIdByExternalSystemNotificationId(notificationData.braroTroMessageId!!, notificationIdInDeviceAndroidNotificationManager.toString())
        }
    }

    /**
     * JSON failures are caught here, which leaves the remaining payload fields unset. extImageUri
     * stays empty unless an image key exists, and an empty value later skips the download.
     */
    fun overrideCreateMessage(remoteMessage: RemoteMessage, notificationIdInDeviceAndroidNotificationManager: Int) {

        val jsonObj = JSONObject(remoteMessage.data)

        Log.i("MSGHUBNOTIFICATIONS", "onMessageReceived() -> remoteMessage DATA: " + remoteMessage.data)


        val notificationPayload = NotificationPayload()
        var extImageUri: String = ""

        try {
            notificationPayload.messageID = jsonObj.getString("msg_id")
            notificationPayload.body = jsonObj.getString("body")
            notificationPayload.title = jsonObj.getString("title")

            if (jsonObj.has("image")) {
                notificationPayload.imageUrl = Uri.parse(jsonObj.getString("image"))
                extImageUri = jsonObj.getString("image")
            }

            if (jsonObj.has("redirect_url")) {
                notificationPayload.link = Uri.parse(jsonObj.getString("redirect_url"))
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Receipt is reported to QualaTroEventReceiver before the notification is built, whatever
        // happens with the image download.
        val intent = Intent(this, QualaTroEventReceiver::class.java)
        intent.action = QualaTroMessaging.ACTION_NOTIFICATION_RECEIVED
        intent.putExtra(QualaTroMessaging.NOTIFICATION_PAYLOAD_EXTRA, notificationPayload)
        sendBroadcast(intent)

        buildNotification(
            notificationPayload,
            extImageUri,
            notificationIdInDeviceAndroidNotificationManager
        )

    }

    /**
     * Channels exist only on API 26 and above. Calling this for every message does no harm,
     * because creating a channel with an existing id does not reset it.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "QualaTro Direct notification Channel"


            val channel = NotificationChannel(
                "996633",
                name,
                NotificationManager.IMPORTANCE_DEFAULT
            )

            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun buildNotification(
        notificationPayload: NotificationPayload,
        extImageUri: String,
        notificationIdInDeviceAndroidNotificationManager: Int
    ) {
        var largeIcon: Bitmap? = null
        val receivingComponentName = QualaTroMessaging.getInstance(this)
            .receivingComponentName
        // A missing stored package name yields the empty string, which then feeds ComponentName
        // and the resource lookup below.
        val receivingPackageName = SharedPrefsUtility.getString(
            this,
            "qualatro.user.packagename",
            ""
        )

        var resolvedIconResId: Int

        // The image is fetched synchronously on the calling thread before posting, so a slow
        // download delays the notification.
        if (extImageUri.isNotEmpty()) {
            largeIcon = getBitmapFromURL(extImageUri)
        }

        val clickIntent = Intent(this, QualaTroEventReceiver::class.java)
        clickIntent.action = QualaTroMessaging.ACTION_NOTIFICATION_CLICKED

        clickIntent.putExtra(QualaTroMessaging.NOTIFICATION_PAYLOAD_EXTRA, notificationPayload)
        // Without a configured receiving component, the click intent stays aimed at
        // QualaTroEventReceiver; with one, that component replaces the target.
        if (receivingComponentName.isNotEmpty()) {
            clickIntent.component = ComponentName(receivingPackageName, receivingComponentName)
        }

        if (notificationPayload.link != null) {
            clickIntent.data = notificationPayload.link
        }

        // The click and delete PendingIntents share a request code but differ in action, so
        // Android keeps them apart. FLAG_UPDATE_CURRENT refreshes the extras if the same id
        // recurs.
        val pendingClick = PendingIntent.getBroadcast(
            this,
            notificationIdInDeviceAndroidNotificationManager,
            clickIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val deleteIntent = Intent(this, QualaTroEventReceiver::class.java)
        deleteIntent.action = QualaTroMessaging.ACTION_NOTIFICATION_DELETED
        deleteIntent.setClass(this, QualaTroEventReceiver::class.java)
        deleteIntent.putExtra(QualaTroMessaging.NOTIFICATION_PAYLOAD_EXTRA, notificationPayload)
        val pendingDelete = PendingIntent.getBroadcast(
            this,
            notificationIdInDeviceAndroidNotificationManager,
            deleteIntent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )


        val mNotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        createNotificationChannel()


        // The icon name and resource type come from shared preferences. Any exception, such as an
        // unknown package, sets -1, while getIdentifier itself returns 0 for an unknown name.
        try {
            val resName = SharedPrefsUtility.getString(
                this,
                "prefs.key.user.notification.icon.resid",
                ""
            )

            val resType = SharedPrefsUtility.getString(
                this,
                "prefs.key.user.notification.res.type",
                ""
            )

            val res = packageManager.getResourcesForApplication(receivingPackageName)

            resolvedIconResId = res.getIdentifier(resName, resType, receivingPackageName)
        } catch (e: Exception) {
            Log.e("MSGHUBNOTIFICATIONS", "Could not locate external res id!")
            resolvedIconResId = -1
        }


        // setChannelId must match the channel created above on API 26+. On older versions the
        // channel id is ignored and the priority applies instead.
        val notificationBuilder = NotificationCompat.Builder(this)
            .setContentIntent(pendingClick)
            .setDeleteIntent(pendingDelete)
            .setSmallIcon(resolvedIconResId)
            .setContentTitle(notificationPayload.title)
            .setChannelId("996633")
            .setTicker(notificationPayload.body)
            .setAutoCancel(true)
            .setContentText(notificationPayload.body)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)


        // A downloaded bitmap serves as both the large icon and the expanded big picture; without
        // one the notification is text only.
        if (largeIcon != null) {
            notificationBuilder.setLargeIcon(largeIcon)
            notificationBuilder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(largeIcon))
        }

        mNotificationManager.notify(
            notificationIdInDeviceAndroidNotificationManager,
            notificationBuilder.build()
        )
    }

    /**
     * Returns null on any exception, such as a bad URL or a network failure. use closes the stream
     * and finally disconnects the connection either way, and decodeStream can also return null for
     * unreadable data.
     */
    private fun getBitmapFromURL(src: String): Bitmap? {
        var connection: HttpURLConnection? = null
        try {
            val url = URL(src)
            connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val input = connection.inputStream
            return input.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            connection?.disconnect()
        }

    }


}
