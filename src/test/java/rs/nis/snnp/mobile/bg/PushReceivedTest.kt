/*
 * Checks how incoming data messages become notifications, through both the app's messaging service
 * and the library's own service. The app path registers each message id with the backend, stores
 * the backend's id and an Android notification id under that message id, and sends a received
 * receipt. An image URL, served here by a throwaway local HTTP server, becomes a large icon and a
 * big picture. Messages without an id, or sent while the backend is down, must show nothing.
 */
package rs.nis.snnp.mobile.bg

import android.app.Notification
import com.google.firebase.messaging.RemoteMessage
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import cloud.qualatro.pushnotifications.QualaTroNotificationService
import rs.nis.snnp.mobile.common.general.PreferencesHelper

class PushReceivedTest : AppTestBase() {

    /**
     * Builds a data message from the pairs, where a repeated key keeps its last value, and hands
     * it to the library's base service instead of the app's subclass.
     */
    private fun receiveOnSdkService(vararg data: Pair<String, String>) {
        Robolectric.setupService(QualaTroNotificationService::class.java).onMessageReceived(RemoteMessage(mapOf(*data)))
        idle()
    }

    @Test
    fun appServiceRegistersTheMessageAndShowsIt() {
        launch()
        receiveOnAppService("msg_id" to "m1", "title" to "Hello", "body" to "World")

        val notification = notifications().single()
        assertEquals("996633", notification.channelId)
        assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("World", notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(R.mipmap.ic_launcher, notification.smallIcon.resId)
        assertTrue(shadowOf(notification.contentIntent).isImmutable && shadowOf(notification.deleteIntent).isImmutable)
        // The stub hands out ids in order of arrival, so the first message id gets "1", and the
        // app must store that same id under "m1".
        val backendId = server.receivedMessages["m1"]
        assertNotNull(backendId)
        assertEquals(backendId, PreferencesHelper.instance.opcNotificationIdByExternalSystemNotificationId["m1"])
        assertNotNull(PreferencesHelper.instance.androidNotificationIdByExternalSystemNotificationId["m1"])
        waitFor("the received receipt") { server.receipts.contains("m1" to 0) }

        // Port 0 lets the system pick a free port, which is read back from images.address when the
        // URL is built.
        val images = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        images.createContext("/push.png") { exchange ->
            val png = File("src/main/res/mipmap/ic_launcher.png").readBytes()
            exchange.sendResponseHeaders(200, png.size.toLong())
            exchange.responseBody.use { it.write(png) }
        }
        images.start()
        try {
            receiveOnAppService("msg_id" to "m2", "title" to "Sale", "body" to "Today",
                "image" to "http://localhost:${images.address.port}/push.png", "redirect_url" to "https://example.org/p")
        } finally {
            // The server stops right after the receive returns, so the assertions below pass only
            // if the image was fetched during that call.
            images.stop(0)
        }
        // The notification for "m1" is still showing, so this one is picked out by its title.
        val withImage = notifications().single { it.extras.getString(Notification.EXTRA_TITLE) == "Sale" }
        assertNotNull(withImage.getLargeIcon())
        assertNotNull(withImage.extras.get(Notification.EXTRA_PICTURE))
        // The redirect URL becomes the data of the intent that a tap would start.
        assertEquals("https://example.org/p", shadowOf(withImage.contentIntent).savedIntent.dataString)
    }

    @Test
    fun sdkServiceShowsWhatItParsedWithTheDefaultIcon() {
        receiveOnSdkService("title" to "No id", "body" to "Text")

        val notification = notifications().single()
        // With no app code in the path, the library's default small icon is used.
        assertEquals(cloud.qualatro.pushnotifications.R.drawable.ic_push, notification.smallIcon.resId)
        assertTrue(shadowOf(notification.contentIntent).isImmutable && shadowOf(notification.deleteIntent).isImmutable)
    }

    @Test
    fun receiptsOfReceivedAndDeletedNotifications() {
        receiveOnSdkService("msg_id" to "m3", "title" to "Hello", "body" to "World")
        waitFor("the received receipt") { server.receipts.contains("m3" to 0) }

        // Firing the delete intent acts as a dismissal, which must send receipt code 2.
        notifications().single().deleteIntent.send()
        idle()
        waitFor("the deleted receipt") { server.receipts.contains("m3" to 2) }
    }

    @Test
    fun appServiceWithoutMessageIdOrBackendShowsNothing() {
        launch()
        // Without msg_id the app's service throws JSONException to its caller.
        assertThrows(JSONException::class.java) { receiveOnAppService("title" to "Hello", "body" to "World") }

        // The restart sits in finally so that the server runs again even when the receive throws.
        server.stop()
        try {
            receiveOnAppService("msg_id" to "m4", "title" to "Hello", "body" to "World")
        } finally {
            server.start()
        }
        assertTrue(notifications().isEmpty())
        assertTrue(PreferencesHelper.instance.opcNotificationIdByExternalSystemNotificationId.isEmpty())
    }
}
