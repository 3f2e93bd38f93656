/*
 * Configures the paged lunch menu widget for the PagedWidgetHolder base. It supplies the view
 * pager, the dots indicator and the LUNCHMENU widget type. It also supplies a
 * DashboardPagerAdapter built from the dashboard type, the lifecycle owner callback, the shared
 * outer view pool and the action listener. The scroll state map and the analytics event go
 * straight to the base constructor.
 */
package app.dashboard.widget

import android.os.Parcelable
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator
import accesscard.pager.DashboardAdapter.DashboardListener
import accesscard.pager.DashboardPagerAdapter
import access.card.issuance.SingleLiveEvent
import resources.ViewIds

class LunchMenuHolder(
    item: View,
    dashboardType: DashboardType,
    lifecycleOwnerCallback: () -> LifecycleOwner?,
    onActionClickListener: DashboardListener,
    outerRecycledViewPool: RecyclerView.RecycledViewPool,
    widgetScrollStates: MutableMap<String, Parcelable>,
    sendAnalyticsEvent: SingleLiveEvent<Boolean>
) : PagedWidgetHolder(
    item,
    widgetScrollStates,
    lifecycleOwnerCallback,
    sendAnalyticsEvent
) {
    override val viewPager: ViewPager2 = item.findViewById(ViewIds.viewPager)
    override val pagerAdapter = DashboardPagerAdapter(
        dashboardType,
        lifecycleOwnerCallback,
        outerRecycledViewPool,
        onActionClickListener
    )
    /**
     * The widget type is fixed for this holder, whatever data it is bound to.
     */
    override val widgetType: WidgetTypeJson = WidgetTypeJson.LUNCHMENU
    override val dotsIndicator: SwpWormDotsIndicator =
        item.findViewById(ViewIds.dotsIndicator)
}
