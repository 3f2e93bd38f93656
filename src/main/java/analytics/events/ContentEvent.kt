/*
 * Declares one content analytics category; categoryName returns the constructor name, while
 * toString returns Content.
 */
package analytics.events

import tracking.NamedContent

sealed class ContentEvent(val name: String) : NamedContent {
    override fun categoryName() = name

    data object Content : ContentEvent("ContentEvents") {
        override fun toString(): String = "Content"

    }
}
