/*
 * Retrofit declarations of the access endpoints, all under access/users/{uuid} with the user's
 * uuid as first argument. Each returns a Call, so the caller chooses synchronous or asynchronous
 * execution; several answer a raw ResponseBody that callers parse themselves.
 */
package network

import com.mitanix.library_access.data.json.request.IssueCardRequestJson
import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.data.json.response.CardFormatJson
import com.mitanix.library_access.data.json.response.IssueCardResponseJson
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The access API: a user's badges and cards, the card formats that can be issued, and their lifecycle. */
interface AccessApi {

    @GET("access/users/{uuid}/badges")
    fun getBadges(@Path("uuid") userUuid: String): Call<List<BadgeDataJson>>

    @GET("access/users/{uuid}/available-cards")
    fun getAvailableCards(@Path("uuid") userUuid: String): Call<ResponseBody>

    @GET("access/users/{uuid}/card-formats")
    fun getCardFormats(@Path("uuid") userUuid: String): Call<List<CardFormatJson>>

    /**
     * The request body is serialised by the configured converter and the answer parsed into
     * IssueCardResponseJson.
     */
    @POST("access/users/{uuid}/cards")
    fun issueCard(@Path("uuid") userUuid: String, @Body body: IssueCardRequestJson): Call<IssueCardResponseJson>

    /**
     * The new state goes in the query, so card number 42 with state s hits
     * access/users/{uuid}/cards/42?state=s.
     */
    @PATCH("access/users/{uuid}/cards/{cardNumber}")
    fun activateCard(
        @Path("uuid") userUuid: String,
        @Path("cardNumber") cardNumber: String,
        @Query("state") state: String
    ): Call<ResponseBody>

    /**
     * Removes a virtual card by its number; wallet cards are removed per badge and device instead.
     */
    @DELETE("access/users/{uuid}/cards/{cardNumber}")
    fun revokeVirtualCard(@Path("uuid") userUuid: String, @Path("cardNumber") cardNumber: String): Call<Unit>

    /**
     * Deletes one device's copy of a badge: badge and device ids both go in the path.
     */
    @DELETE("access/users/{uuid}/badges/{badgeId}/devices/{deviceId}")
    fun revokeWalletCard(
        @Path("uuid") userUuid: String,
        @Path("badgeId") badgeId: String,
        @Path("deviceId") deviceId: String
    ): Call<Unit>

    @GET("access/users/{uuid}/roles")
    fun getAccessRoles(@Path("uuid") userUuid: String): Call<ResponseBody>

    @GET("access/users/{uuid}/photo")
    fun getAcsPhoto(@Path("uuid") userUuid: String): Call<ResponseBody>

    @GET("access/users/{uuid}/blacklisted-devices")
    fun getBlacklistedDevices(@Path("uuid") userUuid: String): Call<ResponseBody>

    @POST("access/users/{uuid}/access-requests")
    fun requestAccess(@Path("uuid") userUuid: String): Call<ResponseBody>

    /**
     * Reports a badge lost; the answer body comes back unparsed.
     */
    @POST("access/users/{uuid}/badges/{badgeId}/lost")
    fun markCardAsLost(@Path("uuid") userUuid: String, @Path("badgeId") badgeId: String): Call<ResponseBody>
}
