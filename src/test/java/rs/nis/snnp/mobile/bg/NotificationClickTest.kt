/*
 * Checks what a tap on a shown push notification does. The app's service shows a message and the
 * test fires the notification's content intent. It then follows the started intent into a real
 * home page, whose dialog must carry the message's title and body, while a click receipt reaches
 * the server. A click broadcast that carries no payload must start no activity.
 */
package rs.nis.snnp.mobile.bg

import android.content.Intent
import cloud.qualatro.pushnotifications.QualaTroMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import rs.nis.snnp.mobile.bg.push.MobillyLinkPushNotificationClicked
import rs.nis.snnp.mobile.common.activity.HomePageActivity

class NotificationClickTest : AppTestBase() {

    @Test
    fun clickOpensTheHomePageWithTheMessage() {
        launch()
        receiveOnAppService("msg_id" to "m1", "title" to "Hello", "body" to "World", "redirect_url" to "https://example.org/p")
        // Drops the activities started so far, such as the one from launch(), so that
        // nextStartedActivity below is the one the click started.
        shadowOf(app).clearNextStartedActivities()

        // single() fails unless exactly one notification is showing.
        notifications().single().contentIntent.send()
        idle()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(HomePageActivity::class.java.name, started.component!!.className)
        assertEquals("action:nis.snnp.mobile.notification", started.action)
        // Building HomePageActivity from the started intent runs its handling of the notification
        // action, which is what shows the dialog checked next.
        Robolectric.buildActivity(HomePageActivity::class.java, started).setup()
        idle()
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("Hello", dialog.title)
        assertEquals("World", dialog.message)
        // Action code 1 marks a click, beside 0 for received and 2 for deleted.
        waitFor("the clicked receipt") { server.receipts.contains("m1" to 1) }
    }

    @Test
    fun clickWithoutPayloadStartsNothing() {
        // The intent carries only the click action and no extras.
        app.sendBroadcast(Intent(app, MobillyLinkPushNotificationClicked::class.java)
            .setAction(QualaTroMessaging.ACTION_NOTIFICATION_CLICKED))
        idle()

        assertNull(shadowOf(app).nextStartedActivity)
    }
}
