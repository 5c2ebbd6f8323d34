/*
 * Base for Robolectric tests. Before each test, newUser resets the process-wide state so the test
 * starts as a fresh user. Helpers drive the main looper, start the launcher, deliver push data and
 * list posted notifications.
 */
package rs.nis.snnp.mobile.bg

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import cloud.qualatro.pushnotifications.QualaTroMessaging
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rs.nis.snnp.common.general.CommonGlobalContext
import rs.nis.snnp.mobile.bg.push.MobillyLinkFirebaseMessagingService
import rs.nis.snnp.mobile.common.general.PreferencesHelper
import rs.nis.snnp.mobile.common.data.AccountData
import stubs.server.StubServer

/**
 * Runs each test on a new app, as a new user: the process-wide singletons are emptied and the
 * stand-in server runs.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {

    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun newUser() {
        // Sets the static INSTANCE field of QualaTroMessaging to null by reflection, dropping the
        // instance an earlier test left.
        QualaTroMessaging::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        FirebaseMessaging.getInstance().topics.clear()
        PreferencesHelper.instance.accountData = AccountData()
        PreferencesHelper.instance.opcNotificationIdByExternalSystemNotificationId.clear()
        PreferencesHelper.instance.androidNotificationIdByExternalSystemNotificationId.clear()
        CommonGlobalContext.instance.currentActivity = null
        // Reading server starts StubServer on first access only; later tests reuse the same
        // running server.
        server
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Waits for what the background thread sends to reach the server. */
    fun waitFor(what: String, condition: () -> Boolean) {
        // Tries up to 100 times with 50 ms sleeps, about five seconds in all, before failing. For
        // example, a condition met on the third try returns after two sleeps.
        repeat(100) {
            idle()
            if (condition()) return
            Thread.sleep(50)
        }
        fail("timed out waiting for $what")
    }

    fun launch(): LauncherBGActivity = Robolectric.buildActivity(LauncherBGActivity::class.java).setup().get().also { idle() }

    fun receiveOnAppService(vararg data: Pair<String, String>) {
        // Calls onMessageReceived directly on the test thread with the pairs as message data, then
        // runs whatever it posted to the main looper.
        Robolectric.setupService(MobillyLinkFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage(mapOf(*data)))
        idle()
    }

    fun notifications(): List<Notification> =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    companion object {
        val server: StubServer by lazy { StubServer().apply { start() } }
    }
}
