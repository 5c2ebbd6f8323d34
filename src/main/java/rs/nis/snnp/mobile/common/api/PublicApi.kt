/*
 * Declares the app backend's endpoints for Retrofit, which turns each method into a Call whose
 * bodies Gson converts; create builds a new client on every call.
 */
package rs.nis.snnp.mobile.common.api

import android.content.Context
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import rs.nis.snnp.mobile.common.R
import rs.nis.snnp.mobile.common.api.request.StartMobileActivationRequest
import rs.nis.snnp.mobile.common.api.response.StartMobileActivationResponse
import rs.nis.snnp.mobile.common.data.NotificationData

/**
 * The app's backend, at the setting public_api_url.
 */
interface PublicApi {

    /**
     * Callers choose execute for a blocking call or enqueue for a callback.
     */
    @POST("activation/start")
    fun startMobileActivation(@Body request: StartMobileActivationRequest): Call<StartMobileActivationResponse>

    /**
     * Registers a received push message; the answer carries the notificationId the backend gave it.
     */
    @POST("notifications/received")
    fun receivedNotificationMessage(@Body notificationData: NotificationData): Call<NotificationData>

    companion object {
        // Retrofit requires the base URL to end with a slash and throws IllegalArgumentException
        // otherwise; the relative paths above are resolved against it.
        fun create(context: Context): PublicApi {
            return Retrofit.Builder()
                .baseUrl(context.getString(R.string.public_api_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(PublicApi::class.java)
        }
    }
}
