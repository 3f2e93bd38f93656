package analytics

import tracking.ListViewSource

/** The app's screens as analytics names them. */
object AnalyticsCategoryParams {
    enum class Screen(override val screenName: String) : ListViewSource {
        ABOUT_APP("AboutApp"),
    }
}
