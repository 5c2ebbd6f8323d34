/*
 * Namespaces the push message types; SIMPLE_NOTIFICATION is the only one.
 */
package rs.nis.snnp.mobile.common.push

class NotificationTypeHandler {

    enum class NotificationType {
        SIMPLE_NOTIFICATION
    }
}
