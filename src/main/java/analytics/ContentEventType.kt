/*
 * A single content event category whose categoryName() returns the fixed string ContentEvents.
 */
package analytics

import tracking.NamedContent

sealed class ContentEventType(private val name: String) : NamedContent {
    data object Content : ContentEventType("ContentEvents")

    override fun categoryName() = name
}
