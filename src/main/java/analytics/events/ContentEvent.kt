package analytics.events

import analytics.NamedContent

sealed class ContentEvent(override val name: String) : NamedContent {
    /**
     * Exposed name is "ContentEvents"; toString prints "Content".
     */
    data object Content : ContentEvent("ContentEvents") {
        override fun toString(): String = "Content"

    }
}
