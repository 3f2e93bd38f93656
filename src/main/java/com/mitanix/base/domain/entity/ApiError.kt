package com.mitanix.base.domain.entity

/**
 * An error the backend reports: its error code and the message meant for the user (either may be
 * missing).
 */
data class ApiError(
    val code: Int? = null,
    val user_message: String? = null,
)
