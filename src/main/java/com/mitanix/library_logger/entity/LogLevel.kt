package com.mitanix.library_logger.entity

/** Severity of a logged event. */
enum class LogLevel {
    INFO,
    WARNING,
    ERROR
}
