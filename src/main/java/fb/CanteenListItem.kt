package fb

/**
 * A row of one of the app's lists (dashboard widgets, canteens, places, guides, events): the item
 * it shows, which the navigator reads when the row is opened, and the position selected in it.
 */
open class CanteenListItem(open val item: Any?, open val selectedPosition: Int = 0)
