/*
 * Holds one process-wide set of build settings as mutable fields. Two of them are read lazily: the
 * actions list and the station product map. Each is created on first read from a class registered
 * in a sibling field, then kept.
 */
package rs.nis.snnp.mobile.common.general

import java.util.HashMap
import rs.nis.snnp.common.data.LatLngData
import rs.nis.snnp.mobile.common.data.ActionItemData
import rs.nis.snnp.mobile.common.data.FilterProductItemInfo
import rs.nis.snnp.mobile.common.data.StationDerivativeDataBase
import rs.nis.snnp.mobile.common.fragments.home.actions.ActionsBase

/**
 * A build's settings, filled by its launcher before the shared code runs.
 */
class GlobalContextPreferences private constructor() {

    var enablePushNotification: Boolean = false

    var homePageMenuTabActionsNotifications: HomePageTabActionsNotifications = HomePageTabActionsNotifications.ACTIONS

    var pushNotificationsProvider: PushNotificationsProvider = PushNotificationsProvider.LINK_MOBILITY

    var callNumberNisCenter: String = ""

    var callNumberSberCenter: String = ""

    var defaultCurrency: String = ""

    var defaultToNextLevelValue: String = ""

    var defaultCurrentLocationLatLng: LatLngData? = null

    var startMobileDefaultPhoneNumberStart: String = ""

    var startMobileDefaultPhoneTextForShow: String = ""

    var startMobileDefaultCardNumber: String = ""

    var showQRCodeButton: Boolean = false

    var enableVirtualCard: Boolean = false

    var homePageMenuItemHiddenPaymentCard: Boolean = false

    var profilePromoSubscriptionNewsShow: Boolean = false

    /**
     * While null, the list of a new instance of actionsClass is read and kept.
     */
    var actionItemDataList: ArrayList<ActionItemData>? = null
        get() {
            if (field == null) {
                // actionsClass needs a no-argument constructor, or getDeclaredConstructor throws
                // NoSuchMethodException. While actionsClass is null, the list stays null and is
                // tried again on the next read. Once built, the same list is returned until the
                // field is set back to null.
                field = actionsClass?.getDeclaredConstructor()?.newInstance()?.getActionsList()
            }
            return field
        }

    var actionsClass: Class<out ActionsBase>? = null

    /**
     * While null, the map of a new instance of classForFilterStationProductMap is read and kept.
     */
    var filterStationProductMap: HashMap<String, FilterProductItemInfo>? = null
        get() {
            if (field == null) {
                // Same rule as the actions list: the registered class must be set before the first
                // read, and the map from that read is kept, so later reads return the same map.
                field = classForFilterStationProductMap?.getDeclaredConstructor()?.newInstance()?.stationDerivativeHashMap
            }
            return field
        }

    var classForFilterStationProductMap: Class<out StationDerivativeDataBase>? = null

    var additionalServicesFilterList: List<String> = emptyList()

    enum class HomePageTabActionsNotifications {
        ACTIONS
    }

    enum class PushNotificationsProvider {
        LINK_MOBILITY
    }

    companion object {
        /**
         * The single shared instance; settings written anywhere in the process are seen
         * everywhere.
         */
        @JvmField
        val instance = GlobalContextPreferences()

        @JvmStatic
        fun getInstance(): GlobalContextPreferences = instance
    }
}
