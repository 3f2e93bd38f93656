/*
 * A Retrofit interface with one call: it POSTs the device-token request as the body to "devices"
 * and expects no response content.
 */
package api

import com.mitanix.baseapp.data.json.request.RegisterDeviceTokenRequestJson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface DeviceApi {
    @POST("devices")
    fun registerDeviceToken(@Body request: RegisterDeviceTokenRequestJson): Call<Unit>
}
