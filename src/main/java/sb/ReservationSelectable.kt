package sb

import fb.CanteenListItem
import loader.AsyncItemLoader
import tracking.EventCategory

/** A list screen's view model whose rows can be selected to act on (delete, release, edit). */
interface ReservationSelectable {
    /** The row acted on (set by the screen when a row's menu opens). */
    var selectedReservation: CanteenListItem?

    val listRepository: AsyncItemLoader<*>

    /** The list's analytics category. */
    val listScreenParams: EventCategory? get() = null

    /** The action is done or dropped: no row stays selected. */
    fun refreshState() {
        selectedReservation = null
    }

    /** Loads the list again. */
    fun reloadData() {
        listRepository.refresh(force = true)
    }
}
