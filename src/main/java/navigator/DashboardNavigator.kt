/*
 * Contract for opening dashboard content in response to a NavigationEvent.
 */
package navigator

import com.mitanix.baseapp.ui.view.view.NavigationEvent

/** Opens dashboard content. */
interface DashboardNavigator {
    fun navigate(event: NavigationEvent)
}
