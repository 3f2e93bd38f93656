package com.mitanix.feature_auth.data.api

import com.mitanix.feature_auth.data.json.request.CreateUserVerificationRequestJson
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** Sign-up: the signed-in user asks the building's staff to verify them. */
internal interface SignUpApi {
    @POST("user/verification")
    fun createVerification(@Body body: CreateUserVerificationRequestJson): Call<ResponseBody>
}
