/*
 * Declares a Retrofit endpoint that returns public transports as an unexecuted Call.
 */
package transport.api

import com.mitanix.component_transport.data.json.response.GetPublicTransportResponseJson
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface TransportApi {
    @GET("transports")
    fun fetchTransports(@Query("limit") limit:Int?): Call<GetPublicTransportResponseJson>

}
