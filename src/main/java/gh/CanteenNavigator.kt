/*
 * Declares navigation to canteen details, canteen selection, the menu and retailers.
 */
package gh

import fb.CanteenListItem

/**
 * Navigation of canteens, menus and retailers.
 */
interface CanteenNavigator {
    fun openCanteenItemDetail(canteen: CanteenListItem)

    fun openCanteenSelection(canteen: CanteenListItem)

    fun openCanteenMenu()

    fun openRetailer(retailer: CanteenListItem)

    fun openMenuLanding()
}
