package com.mitanix.feature_dashboard.data.repository

import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.feature_dashboard.data.json.entity.DashboardJson
import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson
import dashboard.widget.DashboardWidget
import dashboard.widget.DashboardWidgets

/** The dashboard's name in the API (GET dashboard?type=). */
val DashboardType.apiType: String get() = name.lowercase()

/**
 * The backend's widgets in its order: order 1 gets the highest position (-1), so it is drawn first
 * under the boards' highest-first sort; a widget without an order keeps its place in the list.
 * Widgets of a type or layout this app does not know are left out. Null when there is no dashboard.
 */
fun mapDashboard(json: DashboardJson?): DashboardWidgets? {
    json ?: return null
    val widgets = json.widgets.mapIndexedNotNull { index, widget ->
        val type = WidgetTypeJson.values().firstOrNull { it.name == widget.type } ?: return@mapIndexedNotNull null
        val layout = widget.layout?.let { l -> WidgetLayoutJson.values().firstOrNull { it.name == l } ?: return@mapIndexedNotNull null }
            ?: WidgetLayoutJson.HORIZONTAL
        DashboardWidget(type, layout, -(widget.order ?: (index + 1)), title = widget.title)
    }
    return DashboardWidgets(widgets)
}
