/*
 * Checks the forget-me warning page on a real HomePageActivity: proceed must show the final page,
 * and cancel must leave the container empty.
 */
package rs.nis.snnp.mobile.bg

import android.view.View
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog
import rs.nis.snnp.mobile.common.R
import rs.nis.snnp.mobile.common.activity.HomePageActivity
import rs.nis.snnp.mobile.common.fragments.home.ForgetMeFinalFragment
import rs.nis.snnp.mobile.common.fragments.home.ForgetMeWarningFragment

class ForgetMeWarningFragmentTest : AppTestBase() {

    private fun homeWithWarning(): HomePageActivity {
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        // Added to the back stack so cancel can pop it; idle runs the pending commit before the
        // test looks.
        home.supportFragmentManager.beginTransaction()
            .replace(R.id.home_page_fragment_container, ForgetMeWarningFragment())
            .addToBackStack(null)
            .commit()
        idle()
        return home
    }

    private fun HomePageActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun proceedShowsTheFinalPage() {
        val home = homeWithWarning()
        // Expects the page to have logged its refresh under the TEST tag when it resumed.
        assertTrue(ShadowLog.getLogsForTag("TEST").any { it.msg == "Refresh data" })

        home.click(R.id.forget_me_warning_proceed)

        assertTrue(home.supportFragmentManager.findFragmentById(R.id.home_page_fragment_container) is ForgetMeFinalFragment)
    }

    @Test
    fun cancelGoesBack() {
        val home = homeWithWarning()

        home.click(R.id.forget_me_warning_cancel)

        // Popping the warning leaves whatever the container held before, which the test expects to
        // be nothing.
        assertNull(home.supportFragmentManager.findFragmentById(R.id.home_page_fragment_container))
    }
}
