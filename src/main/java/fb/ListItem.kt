package fb

/** A row of a list that holds an item of a known type. */
class ListItem<T>(override val item: T) : CanteenListItem(item)
