package rs.nis.snnp.mobile.bg

import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * Starts the app as its host does, with the stand-in server running: FCM hands the app's messaging
 * service a token, then the launcher activity is launched. Prints what came of it.
 * Run: mvn -B -q test -Dtest=LauncherStart
 */
class LauncherStart : AppTestBase() {

    @Test
    fun start() {
        Robolectric.setupService(rs.nis.snnp.mobile.bg.push.MobillyLinkFirebaseMessagingService::class.java)
            .onNewToken("fcm-token-of-this-device")
        val launcher = launch()
        waitFor("the registration") { server.registrations.isNotEmpty() }

        println("Screen opened: " + shadowOf(launcher).nextStartedActivity.component!!.className)
        println("Topics subscribed: " + FirebaseMessaging.getInstance().topics)
        server.registrations.forEach { (phoneId, registration) ->
            println("Link server registration of phone $phoneId: $registration")
        }
        ShadowLog.getLogsForTag(launcher.TAG).forEach { println("Logged: " + it.msg) }
    }
}
