package com.mitanix.component_metrics.domain.entity

/** How a metric's value is shown; EMPTY has no value, NUMBER_ONLY a bare number. */
enum class MetricsType {
    NUMBER_ONLY,
    EMPTY
}
