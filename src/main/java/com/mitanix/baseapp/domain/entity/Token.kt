package com.mitanix.baseapp.domain.entity

/** The session's OAuth tokens; [expires] is the ISO date-time the access token expires at. */
data class Token(
    val access: String?,
    val refreshToken: String?,
    val expires: String?,
)
