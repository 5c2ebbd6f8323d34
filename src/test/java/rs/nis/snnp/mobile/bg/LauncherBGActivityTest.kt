/*
 * Checks what LauncherBGActivity leaves behind: the screen it opens, that it finishes, the
 * Bulgarian settings it writes and the class-registered settings it makes readable.
 */
package rs.nis.snnp.mobile.bg

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import rs.nis.snnp.common.data.LatLngData
import rs.nis.snnp.common.general.CommonGlobalContext
import rs.nis.snnp.mobile.common.activity.EnterActivationCodeActivity
import rs.nis.snnp.mobile.common.activity.HomePageActivity
import rs.nis.snnp.mobile.common.data.AccountData
import rs.nis.snnp.mobile.common.general.GlobalContextPreferences
import rs.nis.snnp.mobile.common.general.PreferencesHelper

class LauncherBGActivityTest : AppTestBase() {

    @Test
    fun launchOpensHomePageWithBulgarianValues() {
        val launcher = launch()

        // The fresh account has no startFirstActivity, so the test expects the home page.
        assertEquals(HomePageActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
        assertTrue(launcher.isFinishing)
        assertEquals("bg", CommonGlobalContext.getInstance().defaultLanguage)
        val preferences = GlobalContextPreferences.instance
        assertEquals("BGN", preferences.defaultCurrency)
        assertEquals("070000000", preferences.callNumberNisCenter)
        assertEquals(LatLngData(42.695537, 23.2539071), preferences.defaultCurrentLocationLatLng)
        assertEquals("+359", preferences.startMobileDefaultPhoneNumberStart)
    }

    @Test
    fun launchAfterActivationOpensEnterActivationCode() {
        // Set before launch, since the launcher reads it in onCreate.
        PreferencesHelper.instance.accountData.startFirstActivity = AccountData.StartFirstActivity.ENTER_ACTIVATION_CODE

        val launcher = launch()

        assertEquals(EnterActivationCodeActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
    }

    @Test
    fun classRegisteredSettingsAreReadFromNewInstances() {
        launch()
        val preferences = GlobalContextPreferences.getInstance()

        val products = preferences.filterStationProductMap!!
        // Expects seven products ordered 0 to 600 in steps of 100; the orders are sorted first
        // because HashMap values come in no fixed order.
        assertEquals(listOf(0, 100, 200, 300, 400, 500, 600), products.values.map { it.order }.sorted())
        // assertSame proves the getter kept the first map instead of building a new one.
        assertSame(products, preferences.filterStationProductMap)
        // Expects the actions list read at launch to be empty.
        assertTrue(preferences.actionItemDataList!!.isEmpty())
    }
}
