package com.mitanix.feature_dashboard.data.json.entity

/** How a dashboard section lays out its widgets (the backend sends the names as they are). */
enum class WidgetLayoutJson {
    HORIZONTAL,
    HORIZONTAL_FULL,
    HORIZONTAL_SMALL,
    VERTICAL_FULL,
    GROUPED
}
