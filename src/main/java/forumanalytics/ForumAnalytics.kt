package forumanalytics

import tracking.ContextualEvent
import tracking.ListState
import tracking.NamedContent

/** What is logged about the forum lists: the action taken, the content it was taken on and where. */
sealed class ForumAction(private val value: String) : ListState {
    data object More : ForumAction("MoreTap")

    override fun actionName() = value
}

sealed class ForumContent(private val value: String) : NamedContent {
    data object News : ForumContent("news")
    data object Market : ForumContent("market")
    data object SpecialOffers : ForumContent("special_offers")
    data object Forum : ForumContent("forum")

    override fun categoryName() = value
}

sealed class ForumContext(private val value: String) : ContextualEvent {
    data object Dashboard : ForumContext("dashboard")

    override val context get() = value
}
