package metrics

/** One building metric. */
data class Metrics(
    val id: Long,
    val title: String? = null,
    val value: String? = null,
    val description: String? = null,
    val type: com.mitanix.component_metrics.domain.entity.MetricsType? = null,
    val status: com.mitanix.component_metrics.domain.entity.MetricsStatus? = null,
)
