package imageupload

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.mitanix.baseapp.data.api.PhotoUploadApi
import com.mitanix.baseapp.domain.entity.Image
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.io.File
import java.io.IOException

/**
 * Uploads photos in the background through WorkManager (one work per photo, retried while the
 * network fails), so an upload survives leaving the screen.
 */
class UploadImageUseCase(private val workManager: WorkManager) {

    data class Request(val objectId: Long, val images: List<Image>, val target: PhotoUploadApi.Target, val workManager: WorkManager)

    /** A photo still on its way to the backend. */
    data class PendingUpload(val value: String)

    /** The photos not yet uploaded, per object id. */
    fun observeUploads(): LiveData<Map<Any, Collection<PendingUpload>>> =
        workManager.getWorkInfosByTagLiveData(TAG).map { infos ->
            infos.filter { !it.state.isFinished }
                .groupBy({ it.tags.first { t -> t.startsWith(OBJECT) }.removePrefix(OBJECT).toLong() as Any }) {
                    PendingUpload(it.tags.first { t -> t.startsWith(IMAGE) }.removePrefix(IMAGE))
                }
        }

    /** Queues one upload per image; [onQueued] gets the number queued. */
    fun upload(request: Request, onQueued: (Int) -> Unit) {
        val queued = request.images.mapNotNull { it.uri?.toString() ?: it.imagePath }.map { source ->
            OneTimeWorkRequestBuilder<ImageUploadWorker>()
                .setInputData(workDataOf(KEY_TARGET to request.target.name, KEY_OBJECT to request.objectId, KEY_SOURCE to source))
                .addTag(TAG).addTag(OBJECT + request.objectId).addTag(IMAGE + source)
                .build()
        }
        if (queued.isNotEmpty()) request.workManager.enqueue(queued)
        onQueued(queued.size)
    }

    companion object {
        const val TAG = "image_upload"
        private const val OBJECT = "object:"
        private const val IMAGE = "image:"
        const val KEY_TARGET = "target"
        const val KEY_OBJECT = "object_id"
        const val KEY_SOURCE = "source"
    }
}

/** Uploads one photo (read from its content/file uri) through [PhotoUploadApi]. */
class ImageUploadWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params), KoinComponent {

    override suspend fun doWork(): Result {
        val target = PhotoUploadApi.Target.valueOf(inputData.getString(UploadImageUseCase.KEY_TARGET) ?: return Result.failure())
        val objectId = inputData.getLong(UploadImageUseCase.KEY_OBJECT, -1L)
        val source = inputData.getString(UploadImageUseCase.KEY_SOURCE) ?: return Result.failure()
        val bytes = try {
            applicationContext.readImageBytes(source)
        } catch (e: IOException) {
            null
        } ?: return Result.failure()
        return try {
            val response = get<PhotoUploadApi>().upload(target.path, objectId, bytes.toRequestBody("image/jpeg".toMediaTypeOrNull()))
            if (response.isSuccessful) Result.success(Data.EMPTY) else Result.failure()
        } catch (e: IOException) {
            Result.retry()
        }
    }
}

/** The bytes of an image given as a content or file uri, or as a file path (null if it can't be opened). */
fun Context.readImageBytes(source: String): ByteArray? {
    val uri = if (source.contains("://")) Uri.parse(source) else Uri.fromFile(File(source))
    return contentResolver.openInputStream(uri)?.use { it.readBytes() }
}
