package metrics

/** One building metric. */
data class Metrics(val id: Long)
