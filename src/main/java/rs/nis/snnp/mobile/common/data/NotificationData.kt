package rs.nis.snnp.mobile.common.data

import rs.nis.snnp.mobile.common.push.NotificationTypeHandler

/**
 * A push message as the app keeps it. notificationId is the id the app's backend gave it.
 */
class NotificationData {

    var notificationType: NotificationTypeHandler.NotificationType? = null

    var id: String? = null

    var braroTroMessageId: String? = null

    var notificationId: String? = null

    var title: String? = null

    var text: String? = null

    var imageUrl: String? = null

    var url: String? = null
}
