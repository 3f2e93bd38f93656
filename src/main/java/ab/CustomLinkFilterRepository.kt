package ab

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

/**
 * The custom links of the building's content (events, guides): each is shown only with the
 * content whose key it names; a link with no key is shown everywhere.
 */
class CustomLinkFilterRepository {

    /** A link the building added to its content. */
    data class CustomLink(val key: String?, val title: String, val url: String)

    private val links = MutableLiveData<List<CustomLink>>(emptyList())
    private var latestLinks: List<CustomLink> = emptyList()
    private val key = MutableLiveData<String?>(null)
    private val filtering = MutableLiveData(false)

    /** The key of the content on screen now. */
    var eventKey: String?
        get() = key.value
        set(value) = key.postValue(value)

    fun addLink(link: CustomLink) = addLinks(listOf(link))

    /** Adds [new] in one update: a posted value arrives later, so one post per link would keep only the last. */
    fun addLinks(new: List<CustomLink>) {
        synchronized(this) {
            latestLinks = new.fold(latestLinks) { all, link -> all.filter { it != link } + link }
            links.postValue(latestLinks)
        }
    }

    /** The links of the content on screen. */
    fun getList(): LiveData<List<CustomLink>> = MediatorLiveData<List<CustomLink>>().apply {
        fun update() {
            value = links.value.orEmpty().filter { it.key == null || it.key == key.value }
        }
        addSource(links) { update() }
        addSource(key) { update() }
    }

    /** True while links are being added (never for long: they are held in memory). */
    fun observeLinks(): LiveData<Boolean> = filtering

    /** True while the links are being filtered (never for long: they are held in memory). */
    fun getFilterState(): LiveData<Boolean> = filtering
}
