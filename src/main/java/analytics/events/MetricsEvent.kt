/*
 * Declares one contextual event; its context reads the private constructor name, metric, while
 * toString returns Metrics.
 */
package analytics.events

import tracking.ContextualEvent

sealed class MetricsEvent(private val name: String) : ContextualEvent {
    data object Metrics : MetricsEvent("metric") {
        override fun toString(): String = "Metrics"
    }

    override val context: String
        get() = name

}
