package fi

import tracking.ListState
import tracking.ListViewSource

/** What the user did with a list or one of its rows. */
sealed class ListAction(private val name: String) : ListState {
    data object View : ListAction("View")
    data object Click : ListAction("Click")

    override fun actionName() = name
}

/** Which list an event is about. */
sealed class ListType(val name: String) {
    data object Invitation : ListType("invitation")
    data object Reservation : ListType("reservation")

    /** A list named by its analytics context. */
    class Of(name: String) : ListType(name)
}

/** The kind of row. */
sealed class ItemType(val name: String) {
    data object Default : ItemType("default")
}

/** The screen the list is shown on. */
sealed class ViewSourceType(override val screenName: String) : ListViewSource {
    data object Invitation : ViewSourceType("MyInvitations")
    data object Reservation : ViewSourceType("MyReservations")
}
