package com.mitanix.feature_dashboard.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/** One dashboard: its type's name and its widgets (names as WidgetTypeJson / WidgetLayoutJson spell them). */
@JsonClass(generateAdapter = true) @Keep
data class DashboardJson(
    val type: String?,
    val widgets: List<DashboardWidgetJson>
)

/** One widget of a dashboard; order counts from 1 at the top. */
@JsonClass(generateAdapter = true) @Keep
data class DashboardWidgetJson(
    val type: String,
    val layout: String?,
    val order: Int?,
    val title: String?
)
