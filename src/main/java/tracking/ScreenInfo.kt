package tracking

/** A screen as analytics names it (the screenInfo of a BaseFragment or BaseDialogFragment). */
interface ScreenInfo : ListViewSource {

    enum class Screen(override val screenName: String) : ScreenInfo {
        SIGN_IN("SignIn"),
    }

    /** For screens that are not told apart. */
    data object Default : ScreenInfo {
        override val screenName = "Default"
    }
}
