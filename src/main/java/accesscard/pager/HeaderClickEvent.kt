package accesscard.pager

import com.mitanix.baseapp.data.json.entity.WidgetTypeJson

/**
 * A tap inside a widget that the dashboard handles: the widget's type, what was tapped (an id, a
 * key, or null) and whether the widget was empty.
 */
data class HeaderClickEvent(
    val widgetType: WidgetTypeJson,
    val payload: Any?,
    val isEmpty: Boolean,
)
