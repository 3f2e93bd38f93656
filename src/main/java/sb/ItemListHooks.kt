package sb

import access.card.issuance.SingleLiveEvent
import fb.ListItem

/** A list screen whose actions work on the row the user selected. */
interface ItemListHooks<T> {
    var selectedItem: ListItem<T>?
    val refreshEvent: SingleLiveEvent<Unit>

    /** Asks the screen to reload its list (callable from any thread). */
    fun refresh() {
        refreshEvent.postValue(Unit)
    }

    /** The action on the selected row is done: the selection is dropped and the list reloads. */
    fun onFinish() {
        selectedItem = null
        refresh()
    }
}
