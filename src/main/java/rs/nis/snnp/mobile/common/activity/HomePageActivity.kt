/*
 * Hosts the home page fragments and shows a dialog for a notification intent. The dialog can
 * appear when the activity is created and when an existing instance receives a new intent.
 * loadFragment swaps pages into the container.
 */
package rs.nis.snnp.mobile.common.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import rs.nis.snnp.common.activity.BaseActivity
import rs.nis.snnp.mobile.common.R
import rs.nis.snnp.mobile.common.data.NotificationData
import rs.nis.snnp.mobile.common.fragments.BaseFragment
import rs.nis.snnp.mobile.common.fragments.home.ForgetMeFinalFragment

/**
 * The home page: its pages are shown in one fragment container. Opened from a clicked push
 * notification, it shows that message.
 */
class HomePageActivity : BaseActivity(R.layout.activity_home_page) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showNotification(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        showNotification(intent)
    }

    /**
     * Shows the page of the given type in the fragment container.
     */
    fun loadFragment(menuItemId: Int, type: BaseFragment.HomePageFragmentType) {
        // Used as an expression, when must cover every HomePageFragmentType, so a new type fails
        // to compile until it gets a branch here.
        val fragment = when (type) {
            BaseFragment.HomePageFragmentType.MORE_FORGET_ME_FINAL -> ForgetMeFinalFragment()
        }
        // The page is replaced without a back stack entry, so Back does not return to the earlier
        // page; commit runs later on the main thread.
        supportFragmentManager.beginTransaction()
            .replace(R.id.home_page_fragment_container, fragment)
            .commit()
    }

    private fun showNotification(intent: Intent?) {
        val json = intent?.getStringExtra(NOTIFICATION_DATA_KEY)
        // Both the notification action and the JSON extra are needed; a plain launch intent shows
        // nothing.
        if (intent?.action != NOTIFICATION_ACTION || json == null) return
        val notificationData = Gson().fromJson(json, NotificationData::class.java)
        AlertDialog.Builder(this)
            .setTitle(notificationData.title)
            .setMessage(notificationData.text)
            .setPositiveButton(rs.nis.snnp.common.R.string.Ok, null)
            .show()
    }

    companion object {
        const val NOTIFICATION_ACTION = "action:nis.snnp.mobile.notification"
        const val NOTIFICATION_DATA_KEY = "key:nis.snnp.mobile.notification.data"
    }
}
