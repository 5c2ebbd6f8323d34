/*
 * Turns the result of a start-mobile-activation request into what the user sees next. On failure,
 * known error codes become error messages, and code AUTH03011 opens an HTML info dialog with a
 * portal link and a call link. On success, the card number, phone number and activation request id
 * go into the shared AccountData. Then EnterActivationCodeActivity is opened, unless it is already
 * the current activity. showInfoDialog builds and shows that dialog on the UI thread and makes its
 * links tappable.
 */
package rs.nis.snnp.mobile.common.request.gui.processing

import android.app.AlertDialog
import android.content.Intent
import android.text.Html
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.ContextThemeWrapper
import android.widget.TextView
import rs.nis.snnp.common.activity.BaseActivity
import rs.nis.snnp.common.general.CommonGlobalContext
import rs.nis.snnp.common.handler.request.ProcessingGUI
import rs.nis.snnp.mobile.common.R
import rs.nis.snnp.mobile.common.activity.EnterActivationCodeActivity
import rs.nis.snnp.mobile.common.api.response.StartMobileActivationResponse
import rs.nis.snnp.mobile.common.data.AccountData
import rs.nis.snnp.mobile.common.general.GlobalContextPreferences
import rs.nis.snnp.mobile.common.general.PreferencesHelper

class StartMobileActivationProcessingGUI(val baseActivity: BaseActivity) :
    ProcessingGUI<StartMobileActivationResponse, BaseActivity> {

    /**
     * A null response produces no UI at all. Error messages use the baseActivity parameter, while
     * showInfoDialog uses the constructor's baseActivity.
     */
    override fun processingGUI(mobileActivationResponse: StartMobileActivationResponse?, baseActivity: BaseActivity?) {
        if (mobileActivationResponse == null) {
            return
        }
        if (!mobileActivationResponse.success) {
                // Codes AUTH03001, AUTH03002 and AUTH03004 give the same message as any unlisted
                // code. Only AUTH03009 and AUTH03011 get their own handling.
                when (mobileActivationResponse.error) {
                    "AUTH03001", "AUTH03002", "AUTH03004" -> {
                        baseActivity?.showErrorMessage(baseActivity.getString(R.string.activation_invalid_phone_and_card_combination))
                    }
                    "AUTH03009" -> {
                        baseActivity?.showErrorMessage(baseActivity.getString(R.string.activation_invalid_invalid_card_number))
                    }
                    "AUTH03011" -> {
                        // The portal part of the message depends on two fields. A blank URL gives
                        // an empty string. A URL with blank text gives the bare URL, for example
                        // "x" becomes "x". A URL "x" with text "Portal" gives an anchor tag, <a
                        // href="x">Portal</a>.
                        val pPortalUrlStart: String =
                            if (mobileActivationResponse.portalUrl.isNullOrBlank()) "" else {
                                if (mobileActivationResponse.portalUrlText.isNullOrBlank()) {
                                    mobileActivationResponse.portalUrl.toString()
                                } else {
                                    "<a href=\"${mobileActivationResponse.portalUrl}\">" +
                                            "${mobileActivationResponse.portalUrlText}</a>"
                                }
                            }
                        // A tel: link, so tapping the number in the dialog can hand it to a
                        // dialer.
                        val pNisContactNumberStart =
                            "<a href=\"tel:${GlobalContextPreferences.instance.callNumberNisCenter}" +
                                    "\">${GlobalContextPreferences.instance.callNumberNisCenter}</a>"

                        // Both HTML pieces are format arguments of the string resource. If
                        // baseActivity is null, the title is null and the message is empty.
                        showInfoDialog(
                            baseActivity?.getString(rs.nis.snnp.common.R.string.Error),
                            baseActivity?.getString(
                                R.string.activation_invalid_phone_and_card_combination_site_and_phone_info,
                                pPortalUrlStart,
                                pNisContactNumberStart
                            ) ?: ""
                        )
                    }
                    else -> {
                        baseActivity?.showErrorMessage(
                            baseActivity.getString(R.string.activation_invalid_phone_and_card_combination))
                    }
                }
            return
        }

        // The !! operators require non-null card and phone numbers on a successful response.
        // StartMobileActivationSendRequest copies both from the request, and a null here throws a
        // NullPointerException before anything is stored.
        PreferencesHelper.instance.accountData.cardNumber = mobileActivationResponse.cardNumber!!
        PreferencesHelper.instance.accountData.phoneNumber = mobileActivationResponse.phoneNumber!!
        PreferencesHelper.instance.accountData.activationRequestId =
            mobileActivationResponse.activationRequestId
        // The account data is already updated at this point. Returning here only skips recording
        // the start activity and launching a duplicate screen.
        if (CommonGlobalContext.instance.currentActivity is EnterActivationCodeActivity) {
            // don't open again activity we are already on
            return
        }
        PreferencesHelper.instance.accountData.startFirstActivity =
            AccountData.StartFirstActivity.ENTER_ACTIVATION_CODE
        // The intent is built with the baseActivity parameter but started from the current
        // activity. FLAG_ACTIVITY_NEW_TASK is set on it, and nothing starts if no current activity
        // is tracked.
        val intent = Intent(baseActivity, EnterActivationCodeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        CommonGlobalContext.instance.currentActivity?.startActivity(intent)
    }

    /**
     * Everything runs inside runOnUiThread because dialogs must be built and shown on the UI
     * thread. The finishing check at the start skips all work for an activity that is closing.
     * iconResId falls back to the system info icon.
     */
    fun showInfoDialog(title: String?, msg: String, iconResId: Int? = null) {
        baseActivity.runOnUiThread(Runnable {
            if (baseActivity.isFinishing) return@Runnable
            // Html.fromHtml turns the anchor tags into clickable spans, which the movement method
            // below activates.
            val ss = SpannableString(Html.fromHtml(msg))
            var builder: AlertDialog.Builder? = AlertDialog.Builder(
                ContextThemeWrapper(
                    baseActivity,
                    rs.nis.snnp.common.R.style.AlertDialogStyle
                )
            )
            builder?.apply {
                setMessage(ss)
                    .setNegativeButton(
                        rs.nis.snnp.common.R.string.Ok
                    ) { dialog, _ ->
                        dialog.dismiss()
                        // Clearing builder after dismissal drops the dialog's reference to it.
                        builder = null
                    }
            }
            if (title != null) {
                builder?.setTitle(title)
            }
            if (iconResId != null) {
                builder?.setIcon(iconResId)
            } else {
                builder?.setIcon(android.R.drawable.ic_dialog_info)
            }
            // Finishing is checked again just before showing the dialog. show() returns the
            // displayed dialog, which is needed for the lookup below.
            val dialog = if (baseActivity.isFinishing) null else {
                builder?.create()
                builder?.show()
            }
            // The message TextView can be found only after the dialog is shown. Without
            // LinkMovementMethod the links would render but not respond to taps.
            val messageText = dialog?.findViewById<TextView>(android.R.id.message)
            messageText?.movementMethod = LinkMovementMethod.getInstance()
        })
    }

}
