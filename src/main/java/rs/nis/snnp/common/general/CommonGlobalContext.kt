/*
 * Keeps one process-wide instance holding the default language and the BaseActivity that last
 * resumed; getInstance gives Java callers that same object.
 */
package rs.nis.snnp.common.general

import rs.nis.snnp.common.activity.BaseActivity

/**
 * Values shared by every screen of the app.
 */
class CommonGlobalContext private constructor() {

    var defaultLanguage: String = ""

    var currentActivity: BaseActivity? = null

    companion object {
        @JvmField
        val instance = CommonGlobalContext()

        @JvmStatic
        fun getInstance(): CommonGlobalContext = instance
    }
}
