package accessscreens

import tracking.ScreenInfo

/** The access part's card screens, as analytics names them. */
enum class AccessScreens(override val screenName: String) : ScreenInfo {
    SingleBadge("single_badge"),
}
