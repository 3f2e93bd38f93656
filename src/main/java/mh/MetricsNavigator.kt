package mh

import fb.CanteenListItem

/**
 * Navigation of metrics and reports.
 */
interface MetricsNavigator {
    fun openMetrics(metrics: CanteenListItem)

    fun openReports()
}
