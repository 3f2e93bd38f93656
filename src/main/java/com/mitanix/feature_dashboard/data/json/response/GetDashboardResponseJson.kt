package com.mitanix.feature_dashboard.data.json.response

import androidx.annotation.Keep
import com.mitanix.feature_dashboard.data.json.entity.DashboardJson
import com.squareup.moshi.JsonClass

/** GET dashboard?type= : the dashboard's widgets as the backend arranges them. */
@JsonClass(generateAdapter = true) @Keep
data class GetDashboardResponseJson(
    val dashboard: DashboardJson
)
