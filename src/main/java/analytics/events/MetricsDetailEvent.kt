/*
 * Declares one list view source whose screen name is Metrics_Detail; toString returns
 * MetricsDetail instead.
 */
package analytics.events

import tracking.ListViewSource

sealed class MetricsDetailEvent(override val screenName: String) : ListViewSource {
    data object MetricsDetail : MetricsDetailEvent("Metrics_Detail") {
        override fun toString(): String = "MetricsDetail"
    }

}
