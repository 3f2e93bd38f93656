package analytics

import tracking.NamedContent

/** The events logged about push notifications. */
enum class NotificationEvents(private val eventName: String) : NamedContent {
    RECEIVED("notification_received");

    override fun categoryName() = eventName
}
