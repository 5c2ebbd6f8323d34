/*
 * Checks how the library's messaging object comes into use. A token from the app's service is
 * stored, and initializing with the package name subscribes a platform topic and registers with
 * the link server under the device's phone id. Setting a device UUID moves both the topic and the
 * registration. Topic calls made before initialization throw, and an empty topic changes nothing.
 */
package rs.nis.snnp.mobile.bg

import android.app.NotificationManager
import cloud.qualatro.pushnotifications.QualaTroMessaging
import cloud.qualatro.pushnotifications.utils.InitializationException
import cloud.qualatro.pushnotifications.utils.Utils
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import rs.nis.snnp.mobile.bg.push.MobillyLinkFirebaseMessagingService

class QualaTroMessagingTest : AppTestBase() {

    private val packageName = "rs.nis.snnp.mobile.bg"

    /**
     * The token has to arrive before initialize, so that the registration carries "t1".
     */
    private fun initialized(): QualaTroMessaging {
        Robolectric.setupService(MobillyLinkFirebaseMessagingService::class.java).onNewToken("t1")
        return QualaTroMessaging.getInstance(app).apply { initialize(packageName) }.also { idle() }
    }

    /**
     * This stays null until the stub has received a PUT for this device's phone id.
     */
    private fun registration() = server.registrations[Utils.getPhoneId(app)]

    @Test
    fun initializeSubscribesAndRegistersWithLinkServer() {
        val messaging = initialized()

        assertTrue(FirebaseMessaging.getInstance().topics.contains("$packageName.android"))
        waitFor("the registration") { registration()?.get("token")?.asString == "t1" }
        assertEquals(packageName, registration()!!.get("packageName").asString)
        assertTrue(messaging.initFinished())
        assertEquals("t1", messaging.qualaTroToken)
    }

    @Test
    fun setDeviceUUIDMovesTheTopicAndTheRegistration() {
        val messaging = initialized()

        messaging.setDeviceUUID("42")
        idle()
        // The package name and an underscore are prefixed to the UUID, so "42" becomes
        // "rs.nis.snnp.mobile.bg_42".
        assertEquals("${packageName}_42", messaging.deviceUUID)
        assertTrue(FirebaseMessaging.getInstance().topics.contains("${packageName}_42"))
        waitFor("the new UUID") { registration()?.get("deviceUUID")?.asString == "${packageName}_42" }

        messaging.setDeviceUUID("43")
        idle()
        // The exact set shows that the "_42" topic was unsubscribed, leaving only the platform
        // topic and the new UUID topic.
        assertEquals(setOf("$packageName.android", "${packageName}_43"), FirebaseMessaging.getInstance().topics)
        waitFor("the moved UUID") { registration()?.get("deviceUUID")?.asString == "${packageName}_43" }
    }

    @Test
    fun topicCallsBeforeInitializeThrowAndAnEmptyTopicIsIgnored() {
        val messaging = QualaTroMessaging.getInstance(app)

        assertThrows(InitializationException::class.java) { messaging.subscribeToTopic("news") }
        assertThrows(InitializationException::class.java) { messaging.setDeviceUUID("42") }
        // Before initialization the UUID reads as the empty string.
        assertEquals("", messaging.deviceUUID)

        initialized()
        waitFor("the registration") { registration() != null }
        // The map is cleared so that any registration sent for the empty topic would show up
        // below.
        server.registrations.clear()
        messaging.subscribeToTopic("")
        idle()
        // Nothing is expected to arrive, so waitFor has no condition to poll, and a short pause
        // gives a stray background request time to land.
        Thread.sleep(200)
        assertEquals(setOf("$packageName.android"), FirebaseMessaging.getInstance().topics)
        assertTrue(server.registrations.isEmpty())
    }

    @Test
    fun onNewTokenStoresTheTokenAndCreatesTheChannel() {
        // onNewToken alone, with no initialize call, must store the token and create the
        // notification channel.
        Robolectric.setupService(MobillyLinkFirebaseMessagingService::class.java).onNewToken("t2")

        assertEquals("t2", QualaTroMessaging.getInstance(app).qualaTroToken)
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel("996633"))
    }
}
