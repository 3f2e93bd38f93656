package repository

import access.card.issuance.SingleLiveEvent
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mitanix.baseapp.data.json.entity.SiteJson
import com.mitanix.baseapp.domain.entity.Site
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The user's sites and the selected one (kept across starts). When a load no longer lists the
 * selected site, the selection falls back to the default site and [observeSites] reports the
 * removed one's id.
 */
class SitesRepository(
    private val sitesApi: SitesApi,
    moshi: Moshi,
    context: Context,
) {
    private val prefs = context.getSharedPreferences("sites", Context.MODE_PRIVATE)
    private val adapter = moshi.adapter(SiteJson::class.java)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val removed = SingleLiveEvent<String>()

    val list = MutableLiveData<List<Site>>(emptyList())

    /** The id of the site that was selected and is gone from the user's sites, once per removal. */
    fun observeSites(): LiveData<String> = removed

    fun selectedSiteId(): String? = prefs.getString(SELECTED, null)

    fun selectSite(site: Site) {
        prefs.edit().putString(SELECTED, site.id).apply()
    }

    /** Reloads the sites in the background; a failed load keeps the ones known. */
    fun load() {
        scope.launch { loadSites() }
    }

    suspend fun loadSites(): List<Site>? {
        val sites = try {
            val array = JSONObject(sitesApi.getSites().string()).getJSONArray("sites")
            (0 until array.length()).mapNotNull { adapter.fromJson(array.getJSONObject(it).toString()) }
                .map { Site(it.id, it.name, it.is_default) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return null
        }
        val selected = selectedSiteId()
        if (selected == null || sites.none { it.id == selected }) {
            (sites.firstOrNull { it.isDefault } ?: sites.firstOrNull())
                ?.let { selectSite(it) } ?: prefs.edit().remove(SELECTED).apply()
            // Only a site that was chosen before can have been removed.
            if (selected != null) removed.postValue(selected)
        }
        list.postValue(sites)
        return sites
    }

    private companion object {
        const val SELECTED = "selected_site"
    }
}
