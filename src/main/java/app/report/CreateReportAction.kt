/*
 * Creates a facility report through a Retrofit API, then attaches each selected photo to it, and
 * reports one Result to the caller. execute launches run on the main dispatcher. It switches to
 * the IO dispatcher for the network work and flips the running LiveData around it, so a screen can
 * show progress. run checks the description and the building first, then posts the report as JSON.
 * It reads the new report's id from the answer and posts the photos one by one as JPEG bodies,
 * stopping at the first failure.
 */
package app.report

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import base.domain.entity.errorMessageOf
import com.mitanix.baseapp.domain.entity.Image
import imageupload.readImageBytes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import java.io.IOException

interface ReportApi {
    /** `{place_id, building_id, text}` -> `{"report": {id, ...}}` */
    @POST("reports")
    suspend fun createReport(@Body body: RequestBody): Response<ResponseBody>

    /** One photo of the report (the image bytes). */
    @POST("reports/{id}/photos")
    suspend fun addPhoto(@Path("id") reportId: Long, @Body photo: RequestBody): Response<ResponseBody>
}

/**
 * Sends a facility report: a description is required and a building must be chosen; the report
 * is created, then its photos are uploaded to it.
 */
class CreateReportAction(private val context: Context, private val api: ReportApi) {

    data class Input(val placeId: Long?, val buildingId: Long?, val text: String, val images: List<Image>?)

    sealed class Result {
        data object Success : Result()
        data object EmptyDescription : Result()
        data object BuildingNotSelected : Result()
        data class ErrorMessage(val errorMessage: String?) : Result()
        data object Failed : Result()
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later execute calls
     * still run; the main dispatcher is needed because LiveData.value may only be set on the main
     * thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Set to true when execute starts and back to false in its finally block, whether run returned
     * or threw.
     */
    private val running = MutableLiveData(false)

    fun isRunning(): LiveData<Boolean> = running

    fun execute(input: Input, onResult: (Result) -> Unit = {}): Job = scope.launch {
        running.value = true
        try {
            // run does its blocking reads and network calls on IO; onResult is then called back on
            // the main dispatcher.
            onResult(withContext(Dispatchers.IO) { run(input) })
        } finally {
            running.value = false
        }
    }

    internal suspend fun run(input: Input): Result {
        if (input.text.isBlank()) return Result.EmptyDescription
        val buildingId = input.buildingId ?: return Result.BuildingNotSelected
        return try {
            // JSONObject.put with a null value drops the key, so a missing placeId leaves place_id
            // out of the body; the text is trimmed only after the blank check.
            val body = JSONObject().put("place_id", input.placeId).put("building_id", buildingId).put("text", input.text.trim())
            val created = api.createReport(body.toString().toRequestBody(JSON))
            // A rejected request becomes ErrorMessage when its error body carries a user message,
            // and Failed otherwise.
            if (!created.isSuccessful) return errorMessageOf(created)?.let { Result.ErrorMessage(it) } ?: Result.Failed
            // The id comes from the "report" object of the answer; for example,
            // {"report":{"id":42}} gives 42, which the photo uploads then use in their path.
            val id = JSONObject(created.body()!!.string()).getJSONObject("report").getLong("id")
            for (image in input.images.orEmpty()) {
                // An unreadable image or a rejected upload returns Failed at once; the report
                // already created stays, with any photos sent before it.
                val bytes = readImage(image) ?: return Result.Failed
                if (!api.addPhoto(id, bytes.toRequestBody(JPEG)).isSuccessful) return Result.Failed
            }
            Result.Success
        } catch (e: IOException) {
            Result.Failed
        }
    }

    /**
     * A content uri is used when present; without one, the stored imagePath is read, and null from
     * either step means the image cannot be sent.
     */
    private fun readImage(image: Image): ByteArray? = (image.uri?.toString() ?: image.imagePath)?.let(context::readImageBytes)

    private companion object {
        val JSON = "application/json".toMediaTypeOrNull()
        val JPEG = "image/jpeg".toMediaTypeOrNull()
    }
}
