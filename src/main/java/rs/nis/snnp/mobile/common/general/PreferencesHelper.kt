package rs.nis.snnp.mobile.common.general

import rs.nis.snnp.mobile.common.data.AccountData

/**
 * The app's stored data, kept in memory.
 */
class PreferencesHelper private constructor() {

    var accountData: AccountData = AccountData()

    /** The backend's notificationId of each push message id. */
    val opcNotificationIdByExternalSystemNotificationId = HashMap<String, String>()

    /** The Android notification id of each push message id. */
    val androidNotificationIdByExternalSystemNotificationId = HashMap<String, String>()

    fun saveOpcNotificationIdByExternalSystemNotificationId(externalSystemNotificationId: String, opcNotificationId: String) {
        opcNotificationIdByExternalSystemNotificationId[externalSystemNotificationId] = opcNotificationId
    }

    fun saveAndroidNotificationIdByExternalSystemNotificationId(externalSystemNotificationId: String, androidNotificationId: String) {
        androidNotificationIdByExternalSystemNotificationId[externalSystemNotificationId] = androidNotificationId
    }

    companion object {
        @JvmField
        val instance = PreferencesHelper()

        @JvmStatic
        fun getInstance(): PreferencesHelper = instance
    }
}
