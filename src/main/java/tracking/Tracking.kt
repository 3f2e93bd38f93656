package tracking

/** A screen (or other source) that analytics events are reported from. */
interface ListViewSource {
    val screenName: String
    val screenClass: String get() = screenName
}

/** An action (tap, load, ...) reported as the "action" parameter. */
interface ListState {
    fun actionName(): String
}

/** An event name reported to analytics. */
interface NamedContent {
    fun categoryName(): String
}

/** A context reported as the "context" parameter. */
interface ContextualEvent {
    val context: String
}

object ScreenViewEvent : NamedContent {
    override fun categoryName() = "screen_view"
}

object DefaultEventParams : NamedContent {
    override fun categoryName() = "widget_action"
}

object ListItemActionEvent : NamedContent {
    override fun categoryName() = "list_item_action"
}

/** Actions on a list row of a dashboard widget. */
sealed class ListItemAction(private val name: String) : ListState {
    data object ItemTap : ListItemAction("ItemTap")

    override fun actionName() = name
}

/** Actions on a widget as a whole. */
sealed class WidgetAction(private val name: String) : ListState {
    data object WidgetTap : WidgetAction("WidgetTap")

    override fun actionName() = name
}
