package com.mitanix.feature_auth.data.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** Sign-in, sign-up and the agreements (terms, privacy policy) a user decides on. */
interface AuthApi {
    /** Asks the backend to send a sign-in code to [body]'s "email". */
    @POST("auth/sign-in")
    fun requestCode(@Body body: Map<String, String>): Call<ResponseBody>

    /** The companies (with their locations and SSO settings) that an e-mail address belongs to. */
    @GET("auth/company-lookup")
    fun lookupCompany(@Query("email") email: String): Call<ResponseBody>

    /** Signs in with the uuid an SSO provider's sign-in page handed back. */
    @POST("oauth/token")
    fun ssoToken(@Body body: Map<String, String>): Call<ResponseBody>

    /** The privacy-policy decision of a user who is not signed in yet (e-mail, company, location). */
    @POST("auth/privacy-policy")
    fun decidePrivacyPolicy(@Body body: Map<String, @JvmSuppressWildcards Any?>): Call<ResponseBody>

    /** The current agreement of [type] ("terms" or "privacy_policy"), is_valid true once the user accepted it. */
    @GET("agreements/{type}")
    fun agreement(@retrofit2.http.Path("type") type: String): Call<ResponseBody>

    /** The signed-in user's decision on the current agreement of [type]. */
    @POST("agreements/{type}/decision")
    fun decideAgreement(@retrofit2.http.Path("type") type: String, @Body body: Map<String, @JvmSuppressWildcards Any?>): Call<ResponseBody>

    /** Ends the session of the access token the call carries. */
    @retrofit2.http.DELETE("oauth/token")
    fun signOut(): Call<ResponseBody>
}
