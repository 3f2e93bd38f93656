package com.mitanix.base.domain.entity

/**
 * An error the backend reports: its error code and the message meant for the user (either may be
 * missing).
 */
data class ApiError(
    val code: Int? = null,
    val user_message: String? = null,
) {
    /** The message meant for the user. */
    fun getError(): String? = user_message

    /** The HTTP status the error came with (the backend's code is its status). */
    fun getHttpResponseCode(): Int? = code
}
