package com.mitanix.baseapp.domain.entity

/** The app's own state, kept across starts by AppStateRepository. */
data class AppState(
    val authState: AuthState = AuthState.DEFAULT,
    val tutorialState: TutorialState = TutorialState.DEFAULT,
    val token: Token? = null,
    val fcmToken: String? = null,
    val devMode: Boolean = false,
    /** The dashboards of the bottom menu, in order. */
    val menu: List<DashboardType> = listOf(DashboardType.MAINBOARD, DashboardType.AMENITIES, DashboardType.PROFILE),
) {
    val isSignedIn: Boolean get() = authState.isSignedIn()
}
