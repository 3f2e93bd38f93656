package settings

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mitanix.component_settings.domain.entity.Settings
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The building's settings from the backend. The last settings received are kept (as the JSON the
 * backend sent) and stand until a refresh brings new ones. The first screen that observes them
 * starts a load in the background, once per process.
 */
class SettingsRepository(
    context: Context,
    private val settingsApi: SettingsApi,
    moshi: Moshi,
) {
    private val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
    private val adapter = moshi.adapter(Settings::class.java)

    @Volatile
    private var current: Settings? = prefs.getString(KEY, null)?.let(::parseOrNull)

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Volatile
    private var loaded = false

    private val liveSettings = object : MutableLiveData<Settings?>(current) {
        override fun onActive() {
            if (!loaded) scope.launch { refresh() }
        }
    }

    val loading = MutableLiveData(false)

    /** The settings held now (null before the first successful load). */
    val settings: Settings? get() = current

    fun observeSettings(): LiveData<Settings?> = liveSettings

    /** Sends the settings held now to the observers again. */
    fun triggerObservers() = liveSettings.postValue(current)

    /**
     * Loads the settings from the backend; on success they replace the kept ones and are returned.
     * On failure the kept settings stand and null is returned.
     */
    suspend fun refresh(): Settings? {
        loading.postValue(true)
        try {
            val json = JSONObject(settingsApi.getSettings().string()).getJSONObject("settings").toString()
            val fresh = adapter.fromJson(json) ?: return null
            prefs.edit().putString(KEY, json).apply()
            current = fresh
            loaded = true
            liveSettings.postValue(fresh)
            return fresh
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return null
        } finally {
            loading.postValue(false)
        }
    }

    /** Keeps the settings held now, so the next start begins with them. */
    fun save() {
        current?.let { prefs.edit().putString(KEY, adapter.toJson(it)).apply() }
    }

    private fun parseOrNull(json: String): Settings? = runCatching { adapter.fromJson(json) }.getOrNull()

    private companion object {
        const val KEY = "settings_json"
    }
}
