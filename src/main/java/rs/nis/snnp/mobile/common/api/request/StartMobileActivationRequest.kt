/*
 * The activation/start request body, also passed on as SendRequestData.
 */
package rs.nis.snnp.mobile.common.api.request

import rs.nis.snnp.common.handler.request.data.SendRequestData

class StartMobileActivationRequest(val phoneNumber: String, val cardNumber: String) : SendRequestData
