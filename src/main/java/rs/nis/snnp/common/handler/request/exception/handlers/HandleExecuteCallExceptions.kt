package rs.nis.snnp.common.handler.request.exception.handlers

import android.util.Log
import java.io.IOException
import retrofit2.HttpException
import rs.nis.snnp.common.handler.request.exception.ShowOnGUIException

/**
 * Handles a failed server call: a server that can't be reached or answers with an HTTP error is
 * shown to the user, anything else is only logged.
 */
class HandleExecuteCallExceptions(ex: Throwable) {

    init {
        if (ex is IOException) {
            throw ShowOnGUIException("The server can't be reached: ${ex.message}")
        }
        if (ex is HttpException) {
            throw ShowOnGUIException("The server answered with HTTP ${ex.code()}")
        }
        Log.e("HandleExecuteCallExceptions", "Server call failed", ex)
    }
}
