package repository

import ab.CustomLinkFilterRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The building's custom links, loaded from the backend into the links the content screens
 * (events, guides) show, each with the content whose key it names.
 */
class CustomLinkRepository(
    private val customLinkApi: CustomLinkApi,
    private val customLinkFilterRepository: CustomLinkFilterRepository,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Reloads the links in the background; a failed load keeps the ones known. */
    fun load() {
        scope.launch {
            val links = try {
                val array = JSONObject(customLinkApi.getCustomLinks().string()).getJSONArray("custom_links")
                (0 until array.length()).map { array.getJSONObject(it) }.map {
                    CustomLinkFilterRepository.CustomLink(
                        key = if (it.isNull("key")) null else it.getString("key"),
                        title = it.getString("title"),
                        url = it.getString("url"),
                    )
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                return@launch
            }
            customLinkFilterRepository.addLinks(links)
        }
    }
}
