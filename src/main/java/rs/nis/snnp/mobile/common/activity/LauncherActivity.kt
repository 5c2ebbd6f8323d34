/*
 * Routes to the first screen. onCreate hands over to create, which a subclass may override; the
 * default create starts one screen and finishes the launcher.
 */
package rs.nis.snnp.mobile.common.activity

import android.content.Intent
import android.os.Bundle
import rs.nis.snnp.common.activity.BaseActivity
import rs.nis.snnp.mobile.common.data.AccountData
import rs.nis.snnp.mobile.common.general.PreferencesHelper

/**
 * Shared launcher: opens the first screen and finishes. A build's launcher overrides create.
 */
open class LauncherActivity : BaseActivity {

    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        create(savedInstanceState)
    }

    open fun create(savedInstanceState: Bundle?) {
        // Only ENTER_ACTIVATION_CODE opens the activation screen; a null startFirstActivity opens
        // the home page.
        val firstActivity =
            if (PreferencesHelper.instance.accountData.startFirstActivity == AccountData.StartFirstActivity.ENTER_ACTIVATION_CODE) {
                EnterActivationCodeActivity::class.java
            } else {
                HomePageActivity::class.java
            }
        startActivity(Intent(this, firstActivity))
        // Finishing keeps Back from returning to the launcher.
        finish()
    }
}
