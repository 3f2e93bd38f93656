package dashboard.widget

import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson

/**
 * One widget of a dashboard. Boards sort by [position], highest first; [key] ties a content-block
 * widget to its blocks. Equality covers the constructor values only, so the paging state and card
 * status written later keep a widget's place as a map key.
 */
data class DashboardWidget(
    val widgetType: WidgetTypeJson,
    val layout: WidgetLayoutJson,
    val position: Int = 0,
    val key: String? = null,
    val title: String? = null,
) {
    var hasMore: Boolean = false
    var count: Int = 0
    var status: Int = 0
}

/** The widgets of one dashboard, as loaded and arranged by DashboardRepository. */
class DashboardWidgets(var widgets: List<DashboardWidget> = emptyList())
