package com.mitanix.component_metrics.domain.entity

/** The traffic-light status of a metric. */
enum class MetricsStatus {
    GREEN,
    ORANGE,
    RED
}
