package rs.nis.snnp.mobile.common.fragments

import androidx.fragment.app.Fragment
import rs.nis.snnp.common.data.FragmentShowDataBase
import rs.nis.snnp.mobile.common.activity.HomePageActivity

/**
 * Base of the home page's pages. Each page refreshes its data when it resumes.
 */
abstract class BaseFragment<T : FragmentShowDataBase> : Fragment {

    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    val homePageActivity: HomePageActivity
        get() = requireActivity() as HomePageActivity

    abstract fun _refreshData()

    override fun onResume() {
        super.onResume()
        _refreshData()
    }

    enum class HomePageFragmentType {
        MORE_FORGET_ME_FINAL
    }
}
