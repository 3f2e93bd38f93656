package eg

import fb.CanteenListItem

/**
 * Navigation of the canteen list.
 */
interface Navigator {
    fun openCanteenItemDetail(canteen: CanteenListItem)

    fun openCanteenSelection(canteen: CanteenListItem)

    fun openCanteenMenu()

    fun openMenu()
}
