package restaurantanalytics

import tracking.ContextualEvent
import tracking.ListState
import tracking.NamedContent

/** What is logged about restaurants: the action taken, the content it was taken on and where. */
sealed class RestaurantsAction(private val value: String) : ListState {
    data object More : RestaurantsAction("MoreTap")

    override fun actionName() = value
}

sealed class RestaurantsContent(private val value: String) : NamedContent {
    data object Restaurants : RestaurantsContent("restaurants")

    override fun categoryName() = value
}

sealed class RestaurantsContext(private val value: String) : ContextualEvent {
    data object Dashboard : RestaurantsContext("dashboard")

    override val context get() = value
}
