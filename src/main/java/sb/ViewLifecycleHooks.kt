package sb

import com.google.firebase.analytics.FirebaseAnalytics
import fi.ItemType
import fi.ListAction
import fi.ListType
import la.ListDataSource
import tracking.ListState
import tracking.ListViewSource
import ua.logListEvent

/**
 * A list screen's view model: each time the screen starts, its list is loaded again and the list
 * view is logged.
 */
interface ViewLifecycleHooks : LifecycleAware {
    val screen: ListAction
    val listType: ListType
    val viewSource: ListViewSource
    val listState: ListState?
    val repository: ListDataSource<*>
    val analytics: FirebaseAnalytics

    override fun refresh() {
        repository.refresh(force = true)
        refreshEvent.postValue(Unit)
    }

    /** The list screen started. */
    fun onStart() {
        repository.refresh()
        analytics.logListEvent(null, listState as? ListAction ?: screen, listType, ItemType.Default, viewSource)
    }
}
