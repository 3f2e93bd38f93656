package com.mitanix.baseapp.data.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/** Photos the user adds to the building's content. */
interface PhotoUploadApi {
    /** What a photo is added to. */
    enum class Target(val path: String) {
        CANTEEN_LUNCH_MENU("lunch-menus"),
    }

    /** One photo (the image bytes) for the object [objectId] of [target] (a [Target.path]). */
    @POST("photos/{target}/{id}")
    suspend fun upload(@Path("target") target: String, @Path("id") objectId: Long, @Body photo: RequestBody): Response<ResponseBody>
}
