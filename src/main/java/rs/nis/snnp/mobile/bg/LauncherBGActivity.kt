package rs.nis.snnp.mobile.bg

import android.os.Bundle
import android.util.Log

import cloud.qualatro.pushnotifications.QualaTroMessaging
import cloud.qualatro.pushnotifications.utils.ResourceType

import rs.nis.snnp.common.data.LatLngData
import rs.nis.snnp.common.general.CommonGlobalContext
import rs.nis.snnp.mobile.bg.actions.Actions
import rs.nis.snnp.mobile.bg.data.StationDerivativeData
import rs.nis.snnp.mobile.common.Constants
import rs.nis.snnp.mobile.common.activity.LauncherActivity
import rs.nis.snnp.mobile.common.general.GlobalContextPreferences

/**
 * Launcher for this build. It fills the global preference singletons before the shared launcher
 * logic runs, then sets up the push library.
 */
class LauncherBGActivity: LauncherActivity {

    constructor() : super() {
    }

    constructor(contentLayoutId: Int) : super(contentLayoutId) {
    }

    override fun create(savedInstanceState: Bundle?) {
        // This must run before super.create, so anything super.create reads from the singletons
        // already holds these values.
        setGeneralConfigureOptions()
        super.create(savedInstanceState)

        // initialize runs before the setters below, which act on the same singleton instance.
        QualaTroMessaging.getInstance(this).initialize(this.packageName)

        // The receiver is named by a string, so renaming MobillyLinkPushNotificationClicked must
        // be mirrored here. The compiler will not catch a mismatch.
        QualaTroMessaging.getInstance(this)
            .setReceivingComponent("rs.nis.snnp.mobile.bg.push.MobillyLinkPushNotificationClicked")
        // The icon is looked up at runtime by name and type, so a mipmap named ic_launcher must
        // exist in this package.
        QualaTroMessaging.getInstance(this)
            .setNotificationIconResource("ic_launcher", ResourceType.MIPMAP)

        val deviceUUID= QualaTroMessaging.getInstance(this).deviceUUID
        Log.d(TAG, "QualaTroMessaging device UUID: $deviceUUID")
    }

    private fun setGeneralConfigureOptions() {
        // BEGIN Set Default language (if not choose from device setting if it's one of supported languages)
        CommonGlobalContext.getInstance().defaultLanguage = "bg"
        // END Set Default language (if not choose from device setting if it's one of supported languages)

        // BEGIN Push Notifications
        GlobalContextPreferences.getInstance().enablePushNotification = false
        // END Push Notifications

        // BEGIN FIRST TAB in Bottom Navigation menu in Home page default select tab
        GlobalContextPreferences.getInstance()
            .homePageMenuTabActionsNotifications = GlobalContextPreferences.HomePageTabActionsNotifications.ACTIONS
        // END FIRST TAB in Bottom Navigation menu in Home page default select tab

        // BEGIN Notifications Provider
        GlobalContextPreferences.getInstance()
            .pushNotificationsProvider = GlobalContextPreferences.PushNotificationsProvider.LINK_MOBILITY
        // END Notifications Provider

        // BEGIN Call Numbers Nis & Sber center
        GlobalContextPreferences.getInstance().callNumberNisCenter = "070000000"
        GlobalContextPreferences.getInstance().callNumberSberCenter = ""
        // END Call Numbers Nis & Sber center

        // BEGIN Default values Currency & Level Upgrades
        GlobalContextPreferences.getInstance().defaultCurrency = "BGN"
        GlobalContextPreferences.getInstance().defaultToNextLevelValue = "L"
        // END Default values Currency & Level Upgrades

        // BEGIN Map Default location
        GlobalContextPreferences.getInstance()
            .defaultCurrentLocationLatLng = LatLngData(42.695537, 23.2539071)
        // END Map Default location

        // BEGIN Default Values to Mobile Top up screen
        GlobalContextPreferences.getInstance()
                .startMobileDefaultPhoneNumberStart = "+359"
        // The stored prefix and the displayed prefix differ. If the country code changes, both
        // must change together.
        GlobalContextPreferences.getInstance()
                .startMobileDefaultPhoneTextForShow = "+359(0) "
        GlobalContextPreferences.getInstance()
                .startMobileDefaultCardNumber = "7825 6828 "
        // END Default Values to Mobile Top up screen

        // BEGIN SHOW QRCODE BUTTON SHOW or Not
        GlobalContextPreferences.getInstance().showQRCodeButton = true
        // END SHOW QRCODE BUTTON SHOW or Not

        // BEGIN ENABLE Virtual Card FUNCTIONALITY ENABLE or Not
        GlobalContextPreferences.getInstance().enableVirtualCard = true
        // END ENABLE Virtual Card FUNCTIONALITY ENABLE or Not

        // BEGIN CARD ITEM MENU in HOME PAGE
        GlobalContextPreferences.getInstance().homePageMenuItemHiddenPaymentCard = true
        // END CARD ITEM MENU in HOME PAGE

        // BEGIN SHOW Promo Subscription News
        GlobalContextPreferences.getInstance().profilePromoSubscriptionNewsShow = true
        // END SHOW Promo Subscription News

        // BEGIN ACTIONS DEFAULT LIST
        GlobalContextPreferences.getInstance().actionItemDataList = null
        // The action list stays null here. Actions supplies an empty list and asks for actions
        // fetched from the web.
        GlobalContextPreferences.getInstance().actionsClass =
            Actions::class.java //class which extends ActionsBase
        // END ACTIONS DEFAULT LIST

        // BEGIN STATION SHOP FILTER PRODUCT DERIVATIVE
        GlobalContextPreferences.getInstance()
            .filterStationProductMap = null
        // The map stays null here. StationDerivativeData builds it on first read.
        GlobalContextPreferences.getInstance().classForFilterStationProductMap =
            StationDerivativeData::class.java //Class which extends StationDerivativeDataBase to get derivative MAP
        // END STATION SHOP FILTER PRODUCT DERIVATIVE

        // BEGIN Additional Services Filters List
        GlobalContextPreferences.getInstance()
                .additionalServicesFilterList = Constants.createListOfAdditionalServiceFilters()
        // END Additional Services Filters List

    }
}
