package rs.nis.snnp.common.handler.request

import rs.nis.snnp.common.handler.request.exception.ShowOnGUIException

/**
 * Sends a request and returns the server's answer. It runs off the UI thread.
 */
interface SendRequest<A, D, R> {

    @Throws(ShowOnGUIException::class)
    fun sendRequest(sendRequestData: D, activity: A): R?
}
