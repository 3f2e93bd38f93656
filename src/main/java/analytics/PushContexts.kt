package analytics

import tracking.ContextualEvent

/** The kind of push notification, reported as the "context" parameter of its analytics event. */
enum class PushContexts(override val context: String) : ContextualEvent {
    NEWS("news"),
    POST("post"),
    MARKET("market"),
    OFFER("offer"),
    EVENT("event"),
    RESERVATION("reservation"),
    VIRTUAL_ACCESS("virtual_access"),
    INVITATION("invitation"),
    POLL_OR_ELEVATOR("poll_or_elevator"),
    LICENSE_PLATE("license_plate"),
    OPEN_MENU("open_menu"),
}
