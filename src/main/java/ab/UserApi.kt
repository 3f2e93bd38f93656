package ab

import okhttp3.ResponseBody
import retrofit2.http.GET

interface UserApi {
    /** The signed-in user: `{"user": {…}}`. */
    @GET("user")
    suspend fun getUser(): ResponseBody
}
