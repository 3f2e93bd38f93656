/*
 * Loads, on the IO dispatcher, whether this device's Android ID appears in the JSON array of
 * blocked device ids that the access API returns for the signed-in user. The answer is exposed as
 * LiveData.
 */
package cc

import android.annotation.SuppressLint
import android.provider.Settings
import androidx.lifecycle.LiveData
import com.mitanix.library_access.SharryAccess
import config.ApiConfig
import kotlinx.coroutines.Dispatchers
import loader.AsyncItemLoader
import org.json.JSONArray

/** Whether this phone is on the signed-in user's list of blocked devices (no card is shown on it). */
class BlackListedDeviceRepository : AsyncItemLoader<Boolean>(Dispatchers.IO) {

    @SuppressLint("HardwareIds")
    override fun load(): Boolean? {
        // With no signed-in user, or a failed request, the result stays null rather than false.
        val uuid = SharryAccess.userUuidCallback() ?: return null
        val body = runCatching { SharryAccess.accessApiInstance.getBlacklistedDevices(uuid).execute().body()?.string() }
            .getOrNull() ?: return null
        val deviceId = Settings.Secure.getString(ApiConfig.context.contentResolver, Settings.Secure.ANDROID_ID)
        val ids = JSONArray(body)
        // An exact string match with any entry gives true; an empty array gives false.
        return (0 until ids.length()).any { ids.optString(it) == deviceId }
    }

    fun getBlackListedDevices(): LiveData<Boolean?> = item()
}
