package com.mitanix.library_logger.entity

/** The part of the app an event comes from. */
enum class LogComponent {
    ACCESS,
    NOTIFICATIONS
}
