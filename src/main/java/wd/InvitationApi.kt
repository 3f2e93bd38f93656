package wd

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The signed-in user's guest invitations. */
interface InvitationApi {
    /** `{"invitations": [{id, email, name, valid_from, valid_to}]}` */
    @GET("invitations")
    suspend fun getInvitations(): ResponseBody

    @DELETE("invitations/{id}")
    suspend fun deleteInvitation(@Path("id") id: Long): Response<Unit>

    @POST("invitations/{id}/resend")
    suspend fun resendInvitation(@Path("id") id: Long): Response<Unit>
}
