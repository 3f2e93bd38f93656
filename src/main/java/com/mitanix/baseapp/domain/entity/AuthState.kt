package com.mitanix.baseapp.domain.entity

/** Where the user stands with sign-in. */
enum class AuthState {
    DEFAULT,
    ANONYMOUS,
    SIGNED_IN,
    MANUAL_VERIFICATION_WAITING,
    VERIFIED;

    /** Signed in with an account (a user still waiting for manual verification counts too). */
    fun isSignedIn(): Boolean = this == SIGNED_IN || this == VERIFIED || this == MANUAL_VERIFICATION_WAITING
}
