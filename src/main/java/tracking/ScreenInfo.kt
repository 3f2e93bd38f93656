package tracking

/** The screens that report themselves to analytics by a fixed name. */
object ScreenInfo {
    enum class Screen(override val screenName: String) : ListViewSource {
        SIGN_IN("sign_in"),
    }

    /** A screen with no name of its own. */
    object Default : ListViewSource {
        override val screenName = "default"
    }
}
