package selection

import access.card.issuance.SingleLiveEvent
import androidx.lifecycle.DefaultLifecycleObserver
import dashboard.widget.WidgetContent
import fb.ListItem

/**
 * A screen whose actions (delete, view, edit, ...) work on the item the user selected, e.g. from
 * a widget row's menu. [onSelected] hands the selection to the screen through [eventLiveData] (it
 * shows the item's actions); [dismissSelection] drops it once its action has been started.
 */
interface SelectionHolder : DefaultLifecycleObserver {
    var selected: ListItem<WidgetContent>?
    val eventLiveData: SingleLiveEvent<Any>

    /** A selection was made: the screen is told, to show its actions. */
    fun onSelected() {
        selected?.let { eventLiveData.postValue(it) }
    }

    /** The selection is done with. */
    fun dismissSelection() {
        selected = null
    }
}
