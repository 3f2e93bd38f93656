package yf

import androidx.navigation.fragment.FragmentNavigator

/**
 * Navigation of support and help.
 */
interface SupportNavigator {
    fun openSupport()

    fun openFeedback()

    fun openHelp(extras: FragmentNavigator.Extras?)
}
