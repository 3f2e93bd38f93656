package cc

import androidx.lifecycle.LiveData
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.library_access.SharryAccess
import loader.AsyncItemLoader
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

/** The photo the access-control system holds for the signed-in user (shown on the access card). */
class AcsUserPhotoRepository : AsyncItemLoader<Image>(Dispatchers.IO) {

    override fun load(): Image? {
        val uuid = SharryAccess.userUuidCallback() ?: return null
        val body = runCatching { SharryAccess.accessApiInstance.getAcsPhoto(uuid).execute().body()?.string() }
            .getOrNull() ?: return null
        val json = JSONObject(body)
        return if (json.isNull("image")) null else Image(desktopUrl = json.getString("image"))
    }

    /** The photo (null until loaded, or when the access-control system holds none). */
    fun getUserPhoto(): LiveData<Image?> = item()
}
