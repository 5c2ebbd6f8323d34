/*
 * Drives the start of mobile activation from real activities against the stub backend. Each call
 * sends the phone and card, waits for the request to finish and then idles so that its UI results
 * run. Success stores the account and, from the home page, opens the activation code screen. The
 * stub's error codes must each show their own message and leave the account empty, and so must an
 * unreachable server.
 */
package rs.nis.snnp.mobile.bg

import android.text.Spanned
import android.text.style.URLSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import rs.nis.snnp.common.activity.BaseActivity
import rs.nis.snnp.mobile.common.R
import rs.nis.snnp.mobile.common.activity.EnterActivationCodeActivity
import rs.nis.snnp.mobile.common.activity.HomePageActivity
import rs.nis.snnp.mobile.common.api.request.StartMobileActivationRequest
import rs.nis.snnp.mobile.common.data.AccountData
import rs.nis.snnp.mobile.common.general.GlobalContextPreferences
import rs.nis.snnp.mobile.common.general.PreferencesHelper
import rs.nis.snnp.mobile.common.request.StartMobileActivationHandlerRequest

class StartMobileActivationTest : AppTestBase() {

    /**
     * The getter reads the stored account again on each use, so every assertion sees the state
     * left by the latest request.
     */
    private val account get() = PreferencesHelper.instance.accountData

    private fun <T : BaseActivity> resumed(type: Class<T>): T = Robolectric.buildActivity(type).setup().get()

    private fun activate(activity: BaseActivity, phone: String, card: String) {
        // join() waits for the request to finish before idle() lets its posted UI work run.
        StartMobileActivationHandlerRequest(StartMobileActivationRequest(phone, card), activity).apply { start() }.join()
        idle()
    }

    private fun shownMessage(): CharSequence = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message

    @Test
    fun successStoresTheAccountAndOpensEnterActivationCode() {
        val home = resumed(HomePageActivity::class.java)

        activate(home, "+359888000001", "7825 6828 0000 0001")

        // The stub succeeds when the card is found, has no portal URL and its phone matches, and
        // then returns a request id "AR-n" from a running counter.
        assertEquals("7825 6828 0000 0001", account.cardNumber)
        assertEquals("+359888000001", account.phoneNumber)
        assertEquals(AccountData.StartFirstActivity.ENTER_ACTIVATION_CODE, account.startFirstActivity)
        assertEquals(EnterActivationCodeActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        val firstRequestId = account.activationRequestId!!

        // A second success must store a new request id and replace the phone number, but it opens
        // nothing because the user is already on the code screen.
        val enterCode = resumed(EnterActivationCodeActivity::class.java)
        activate(enterCode, "+359888000002", "7825 6828 0000 0002")
        assertNotEquals(firstRequestId, account.activationRequestId)
        assertEquals("+359888000002", account.phoneNumber)
        assertNull(shadowOf(enterCode).nextStartedActivity)
    }

    @Test
    fun errorCodesShowTheirMessagesAndStoreNothing() {
        // The call-centre number is set so that the tel: link in the portal message can be
        // checked.
        GlobalContextPreferences.instance.callNumberNisCenter = "070000000"
        val home = resumed(HomePageActivity::class.java)

        // The stub answers an unknown card with AUTH03009.
        activate(home, "+359888000001", "7825 6828 9999 9999")
        assertEquals(home.getString(R.string.activation_invalid_invalid_card_number), shownMessage().toString())

        // A known card with a different phone gets AUTH03001.
        activate(home, "+359888000009", "7825 6828 0000 0001")
        assertEquals(home.getString(R.string.activation_invalid_phone_and_card_combination), shownMessage().toString())

        // A card with a portal URL gets AUTH03011, and its message must link the portal URL and
        // then a tel: link built from the number set above.
        activate(home, "+359888000003", "7825 6828 0000 0003")
        val message = shownMessage() as Spanned
        val links = message.getSpans(0, message.length, URLSpan::class.java).map { it.url }
        assertEquals(listOf("https://portal.example.org/bg", "tel:070000000"), links)

        // Every request in this test failed, so the card number stays empty and no request id is
        // stored.
        assertEquals("", account.cardNumber)
        assertNull(account.activationRequestId)
    }

    @Test
    fun unreachableServerShowsAMessageAndStoresNothing() {
        val home = resumed(HomePageActivity::class.java)

        // With the server stopped, the request fails to connect, and finally restarts the server
        // even if the call throws.
        server.stop()
        try {
            activate(home, "+359888000001", "7825 6828 0000 0001")
        } finally {
            server.start()
        }

        // Only a non-empty message is required here, since its exact text depends on the
        // connection failure.
        assertTrue(shownMessage().isNotEmpty())
        assertEquals("", account.cardNumber)
        assertNull(shadowOf(home).nextStartedActivity)
    }
}
