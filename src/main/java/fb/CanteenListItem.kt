package fb

/**
 * A row of one of the app's lists (dashboard widgets, canteens, places, guides, events): the item
 * it shows, which the navigator reads when the row is opened.
 */
open class CanteenListItem(open val item: Any?)
