/*
 * Shows a confirmation screen with two buttons and routes the user from it. Proceed asks the host
 * home page activity to load the MORE_FORGET_ME_FINAL fragment under the action_profile_more
 * destination. Cancel sends a back press to the globally tracked current activity. There is no
 * data to refresh, so the refresh hook only logs.
 */
package rs.nis.snnp.mobile.common.fragments.home

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import rs.nis.snnp.common.data.FragmentShowDataBase
import rs.nis.snnp.common.general.CommonGlobalContext
import rs.nis.snnp.mobile.common.fragments.BaseFragment

class ForgetMeWarningFragment : BaseFragment<FragmentShowDataBase> {
    constructor() : super()
    constructor(contentLayoutId: Int) : super(contentLayoutId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i("TEST", "onCreate $tag")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view =
            inflater.inflate(rs.nis.snnp.mobile.common.R.layout.fragment_forget_me_warning, container, false)

        val forgetMeWarningProceed = view.findViewById<FrameLayout>(rs.nis.snnp.mobile.common.R.id.forget_me_warning_proceed)
        val forgetMeWarningCancel = view.findViewById<FrameLayout>(rs.nis.snnp.mobile.common.R.id.forget_me_warning_cancel)

        // The fragment switch is posted through runOnUiThread on homePageActivity, so loadFragment
        // runs on the UI thread.
        forgetMeWarningProceed.setOnClickListener {
            homePageActivity.runOnUiThread {
                homePageActivity.loadFragment(
                    rs.nis.snnp.mobile.common.R.id.action_profile_more,
                    BaseFragment.HomePageFragmentType.MORE_FORGET_ME_FINAL
                )
            }
        }
        // Cancel goes through CommonGlobalContext's current activity, not this fragment's host;
        // when that is null, the tap does nothing.
        forgetMeWarningCancel.setOnClickListener {
            CommonGlobalContext.instance.currentActivity?.onBackPressed()
        }
        return view
    }

    /**
     * Nothing on this screen depends on fetched data, so a refresh only writes a log line.
     */
    override fun _refreshData() {
        Log.i("TEST", "Refresh data")
    }

}
