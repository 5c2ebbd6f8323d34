/*
 * Gson fills this from the activation/start answer; fields absent from the answer keep false or
 * null.
 */
package rs.nis.snnp.mobile.common.api.response

class StartMobileActivationResponse {

    var success: Boolean = false

    var error: String? = null

    var portalUrl: String? = null

    var portalUrlText: String? = null

    var activationRequestId: String? = null

    var phoneNumber: String? = null

    var cardNumber: String? = null
}
