package yb

import tracking.ContextualEvent
import tracking.EventAction
import tracking.EventCategory
import tracking.EventLabel
import tracking.ListViewSource

/** The part of the app a parking event comes from. */
object ScreenContext {
    data object ParkingScreen : EventAction, ContextualEvent {
        override val action = "parking"
        override val context = "parking"
    }
}

/** The category of a parking event. */
object ScreenParams {
    data object LicensePlateParams : EventCategory {
        override val category = "license_plate"
    }

    data object ReservationListParams : EventCategory {
        override val category = "parking_reservations"
    }
}

/** The label of a parking event. */
object ScreenSource {
    data object ParkingSource : EventLabel {
        override val label = "parking"
    }
}

/** The parking screens, as analytics names them. */
object ScreenLocation {
    data object ReservationListSource : ListViewSource {
        override val screenName = "parking_reservation_list"
    }

    const val LicensePlateList = "license_plate_list"
}
