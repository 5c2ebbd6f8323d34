/*
 * Shows the final forget-me layout; it loads no data, so its refresh on each resume does nothing.
 */
package rs.nis.snnp.mobile.common.fragments.home

import rs.nis.snnp.common.data.FragmentShowDataBase
import rs.nis.snnp.mobile.common.R
import rs.nis.snnp.mobile.common.fragments.BaseFragment

/**
 * The final forget-me page.
 */
class ForgetMeFinalFragment : BaseFragment<FragmentShowDataBase>(R.layout.fragment_forget_me_final) {

    override fun _refreshData() {
    }
}
