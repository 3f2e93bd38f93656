package sb

import com.google.firebase.analytics.FirebaseAnalytics
import fi.ItemType
import fi.ListAction
import fi.ListType
import loader.AsyncItemLoader
import tracking.ContextualEvent
import tracking.ListState
import tracking.ListViewSource
import ua.logListEvent

/**
 * A list screen's view model: each time the screen starts, its list is loaded (if stale) and the
 * list view is logged. The list screens name their list source, analytics and list parameters
 * differently; each gives the ones it has.
 */
interface ViewLifecycleHooks {
    val repository: AsyncItemLoader<*>? get() = null
    val listRepositoryProvider: Any? get() = null
    val analytics: FirebaseAnalytics? get() = null
    val firebaseAnalyticsProvider: FirebaseAnalytics? get() = null

    /** The list's state for analytics (an action, or a screen's own state holder). */
    val listState: Any? get() = null
    val screen: ListAction get() = ListAction.View
    val listType: ListType? get() = null
    val viewSource: ListViewSource? get() = null
    val listAnalyticsMode: ListState? get() = null
    val listTypeMode: ListState? get() = null
    val listMode: ListViewSource? get() = null
    val analyticsContext: ContextualEvent? get() = null
    val filter: Any? get() = null
    val viewMode: Any? get() = null
    val sortOrder: Any? get() = null
    val status: Any? get() = null
    val contextualEvent: ContextualEvent? get() = null
    val listViewSource: ListViewSource? get() = null
    val emptyListState: ListState? get() = null

    val listSource: AsyncItemLoader<*>?
        get() = repository ?: (listRepositoryProvider ?: (this as? LifecycleAware)?.listRepository ?: (this as? ReservationSelectable)?.listRepository) as? AsyncItemLoader<*>

    /** The list screen started: the list is loaded (if stale) and the view logged. */
    fun onStart() {
        listSource?.refresh()
        val source = viewSource ?: listMode ?: listViewSource ?: return
        val type = listType ?: ListType.Of((analyticsContext ?: contextualEvent)?.context ?: return)
        (analytics ?: firebaseAnalyticsProvider ?: (this as? LifecycleAware)?.firebaseAnalytics)
            ?.logListEvent(null, listState as? ListState ?: listAnalyticsMode ?: screen, type, ItemType.Default, source)
    }

    /** The list screen stopped. */
    fun onStop() {}
}
