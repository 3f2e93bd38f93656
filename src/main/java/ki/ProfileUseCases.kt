/*
 * Declares the profile endpoints and two use cases over them. EditProfileUseCase PATCHes a JSON
 * body of name, surname and phone and, only after a successful answer, reloads the signed-in user.
 * EditProfilePhotoUseCase reads a photo's bytes through the ContentResolver and posts them as a
 * multipart part named photo; its uploadState exposes the UseCase's isRunning.
 */
package ki

import ab.SignInUserRepository
import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import usecase.UseCase

/** Changes to the signed-in user's profile. */
interface ProfileApi {
    @PATCH("user")
    suspend fun updateUser(@Body body: RequestBody): Response<ResponseBody>

    @Multipart
    @POST("user/photo")
    suspend fun uploadPhoto(@Part photo: MultipartBody.Part): Response<ResponseBody>
}

/** Saves the user's name and phone; the user is then loaded again. */
class EditProfileUseCase(
    private val api: ProfileApi,
    private val signInUserRepository: SignInUserRepository,
) : UseCase<EditProfileUseCase.Params, EditProfileUseCase.Result>() {

    data class Params(val name: String?, val surname: String?, val phone: String?)

    /**
     * Result is abstract rather than sealed, so a when over it needs an else branch.
     */
    abstract class Result {
        data object Success : Result()
        data object Failure : Result()
    }

    override suspend fun run(params: Params): Result {
        // JSONObject.put with a null value removes the key, so fields left null are not sent at
        // all.
        val body = JSONObject().put("name", params.name).put("surname", params.surname).put("phone", params.phone)
        // runCatching turns a thrown call into false, so a network error gives Failure just like
        // an unsuccessful status.
        val ok = runCatching { api.updateUser(body.toString().toRequestBody(JSON)).isSuccessful }.getOrDefault(false)
        if (!ok) return Result.Failure
        signInUserRepository.loadUser()
        return Result.Success
    }

    private companion object {
        val JSON = "application/json".toMediaTypeOrNull()
    }
}

/** Uploads a new profile photo (read from its content or file uri). */
class EditProfilePhotoUseCase(
    private val context: Context,
    private val api: ProfileApi,
) : UseCase<EditProfilePhotoUseCase.Params, EditProfilePhotoUseCase.Result>() {

    data class Params(val photoUri: String)

    abstract class Result {
        data object Success : Result()
        data object Failure : Result()
    }

    /** True while a photo is being uploaded. */
    val uploadState: LiveData<Boolean> get() = isRunning

    override suspend fun run(params: Params): Result = try {
        val uri = Uri.parse(params.photoUri)
        // If openInputStream gives null, !! throws and the catch turns it into Failure.
        val bytes = context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        // When the resolver knows no type for the uri, the part is sent as image/jpeg.
        val type = context.contentResolver.getType(uri) ?: "image/jpeg"
        // The part's file name is the uri's last path segment, or "photo" when it has none.
        val part = MultipartBody.Part.createFormData("photo", uri.lastPathSegment ?: "photo", bytes.toRequestBody(type.toMediaTypeOrNull()))
        if (api.uploadPhoto(part).isSuccessful) Result.Success else Result.Failure
    } catch (e: Exception) {
        Result.Failure
    }
}
