/*
 * Declares the list UI actions CardTap and OpenOnWeb; actionName returns each constructor name.
 */
package analytics.events

import tracking.ListState

sealed class UiAction(val name: String) : ListState {
    override fun actionName() = name

    data object CardTap : UiAction("CardTap") {
        override fun toString(): String = "CardTap"
    }

    data object OpenOnWeb : UiAction("OpenOnWeb") {
        /**
         * toString gives OpenWeb, while actionName gives OpenOnWeb.
         */
        override fun toString(): String = "OpenWeb"
    }


}
