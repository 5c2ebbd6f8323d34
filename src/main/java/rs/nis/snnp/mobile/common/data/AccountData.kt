package rs.nis.snnp.mobile.common.data

class AccountData {

    var cardNumber: String = ""

    var phoneNumber: String = ""

    var activationRequestId: String? = null

    /**
     * The screen the launcher opens first; null opens the home page.
     */
    var startFirstActivity: StartFirstActivity? = null

    enum class StartFirstActivity {
        ENTER_ACTIVATION_CODE
    }
}
