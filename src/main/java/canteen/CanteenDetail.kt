package canteen

/** A restaurant or canteen of the building. */
data class CanteenDetail(val id: Long, val name: String, val orderUrl: String? = null)
