package feed

/** An item of the building's feed (a poll, a post) as a dashboard page shows it. */
data class FeedItem(val id: Long, val title: String? = null)
