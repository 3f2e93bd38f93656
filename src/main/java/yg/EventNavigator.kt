/*
 * Declares the navigation calls that open the events list and one event.
 */
package yg

import fb.CanteenListItem

/**
 * Navigation of events.
 */
interface EventNavigator {
    fun openEvents()

    fun openEventDetail(event: CanteenListItem)

    fun openEventItem(event: CanteenListItem)
}
