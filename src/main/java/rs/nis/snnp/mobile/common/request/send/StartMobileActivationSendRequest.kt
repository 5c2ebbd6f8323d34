/*
 * Sends the start-mobile-activation request synchronously through a PublicApi Retrofit call. It
 * returns the response body, with the phone and card numbers copied back from the request. Any
 * failure, including a non-2xx status turned into an HttpException, goes to
 * HandleExecuteCallExceptions. If that handler returns, the method returns null. Because execute()
 * blocks on the network, callers must run this off the main thread.
 */
package rs.nis.snnp.mobile.common.request.send

import retrofit2.HttpException
import rs.nis.snnp.common.activity.BaseActivity
import rs.nis.snnp.common.handler.request.SendRequest
import rs.nis.snnp.common.handler.request.exception.ShowOnGUIException
import rs.nis.snnp.common.handler.request.exception.handlers.HandleExecuteCallExceptions
import rs.nis.snnp.mobile.common.api.PublicApi
import rs.nis.snnp.mobile.common.api.request.StartMobileActivationRequest
import rs.nis.snnp.mobile.common.api.response.StartMobileActivationResponse

class StartMobileActivationSendRequest :
    SendRequest<BaseActivity, StartMobileActivationRequest, StartMobileActivationResponse> {

    @Throws(ShowOnGUIException::class)
    override fun sendRequest(
        sendRequestData: StartMobileActivationRequest,
        activity: BaseActivity
    ): StartMobileActivationResponse? {

        val publicAPI = PublicApi.create(activity)
        val mobileActivationResponseCall = publicAPI.startMobileActivation(sendRequestData)
        try {
            // An unsuccessful HTTP response has no body; it goes to the shared handler as an
            // HttpException.
            val mobileActivationHttpResponse = mobileActivationResponseCall.execute()
            if (!mobileActivationHttpResponse.isSuccessful) throw HttpException(mobileActivationHttpResponse)
            val mobileActivationResponse = mobileActivationHttpResponse.body()
            // The GUI step stores these fields with !!, so the values sent are copied into the
            // response. A null body skips the copy and is returned as null.
            mobileActivationResponse?.phoneNumber = sendRequestData.phoneNumber
            mobileActivationResponse?.cardNumber = sendRequestData.cardNumber
            return mobileActivationResponse
        } catch (ex: Throwable) {
            // The handler is the single place where network and HTTP errors are turned into what
            // the GUI shows.
            HandleExecuteCallExceptions(ex)
        }
        return null
    }
}
