package sb

import fb.ListItem

/** A list screen whose actions work on the row the user selected. */
interface ItemListHooks<T> : LifecycleAware {
    var selectedItem: ListItem<T>?

    /** The action on the selected row is done: the selection is dropped and the list reloads. */
    fun onFinish() {
        selectedItem = null
        refresh()
    }
}
