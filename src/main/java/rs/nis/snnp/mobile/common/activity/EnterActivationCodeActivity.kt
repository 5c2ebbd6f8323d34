package rs.nis.snnp.mobile.common.activity

import rs.nis.snnp.common.activity.BaseActivity

/**
 * The screen where the activation code is entered.
 */
class EnterActivationCodeActivity : BaseActivity()
