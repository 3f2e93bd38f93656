package app.navigation

/**
 * The navigation the app shell asks for outside the current screen's own flow.
 */
interface ActivityNavigator {
    fun openOnboarding()

    fun openSsoResult(uuid: String?)

    /** The bookings (the menu's entry, "menu_books"). */
    fun openBookingList()
}
