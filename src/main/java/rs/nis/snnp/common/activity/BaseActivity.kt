package rs.nis.snnp.common.activity

import android.app.AlertDialog
import android.view.ContextThemeWrapper
import androidx.fragment.app.FragmentActivity
import rs.nis.snnp.common.R
import rs.nis.snnp.common.general.CommonGlobalContext

/**
 * Base of every screen. The resumed screen becomes the current activity of CommonGlobalContext.
 */
open class BaseActivity : FragmentActivity {

    val TAG: String = javaClass.simpleName

    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    override fun onResume() {
        super.onResume()
        CommonGlobalContext.instance.currentActivity = this
    }

    /**
     * Shows the message in an error dialog. It may be called from any thread.
     */
    fun showErrorMessage(message: String) {
        runOnUiThread {
            if (isFinishing) return@runOnUiThread
            AlertDialog.Builder(ContextThemeWrapper(this, R.style.AlertDialogStyle))
                .setTitle(R.string.Error)
                .setMessage(message)
                .setPositiveButton(R.string.Ok, null)
                .show()
        }
    }
}
