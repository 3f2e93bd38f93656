/*
 * Declares the Retrofit calls to the OAuth token endpoint, used both to sign in and to refresh.
 * Each call returns a Call that the caller must execute or enqueue.
 */
package auth

import com.mitanix.baseapp.data.json.request.RefreshTokenRequestJson
import com.mitanix.baseapp.data.json.response.TokenResponseJson
import com.mitanix.feature_auth.data.json.request.ResponseChallengeCodeRequestJson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface BaseAuthApi {
    /** Signs in with the e-mail and the code sent to it. */
    @POST("oauth/token")
    fun token(@Body request: ResponseChallengeCodeRequestJson): Call<TokenResponseJson>

    /**
     * The same endpoint as token; only the request body type tells the two calls apart.
     */
    @POST("oauth/token")
    fun refresh(@Body request: RefreshTokenRequestJson): Call<TokenResponseJson>
}
