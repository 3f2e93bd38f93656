package rc

/** Which items a list shows. */
enum class Filter(val value: String) { ALL("all") }

/** How a list is shown. */
enum class ViewMode(val value: String) { LIST("list"), MAP("map") }

enum class SortOrder(val value: String) { ASCENDING("asc"), DESCENDING("desc") }

/** Parameter values the lists report. */
enum class ParamValue(val value: String) {
    SORT_ORDER_DEFAULT("default"),
    STATUS_DEFAULT("default"),
    CANTEENS("canteens"),
}
