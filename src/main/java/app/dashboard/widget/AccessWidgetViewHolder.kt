package app.dashboard.widget

import accesscard.pager.AccessCardWidgetPagerAdapter
import accesscard.pager.BaseCardPagerAdapter
import accesscard.pager.DashboardAdapter
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator
import access.card.issuance.SingleLiveEvent
import resources.ViewIds

/**
 * The access widget (ACCESS): the user's cards (wallet, access, plastic, parking) as pages of the
 * card pager, all kept alive off-screen; the cards' taps go to the dashboard's listener.
 */
class AccessWidgetViewHolder(
    root: View,
    lifecycleOwner: () -> LifecycleOwner?,
    listener: DashboardAdapter.DashboardListener,
    widgetScrollStates: MutableMap<String, Parcelable>,
    dashboardType: DashboardType,
    sendAnalyticsEvent: SingleLiveEvent<Boolean>
) : PagedWidgetHolder(root, widgetScrollStates, lifecycleOwner, sendAnalyticsEvent) {

    override val widgetType = WidgetTypeJson.ACCESS

    override val viewPager: ViewPager2 = root.findViewById(ViewIds.viewPager)

    override val dotsIndicator: SwpWormDotsIndicator = root.findViewById(ViewIds.dotsIndicator)

    override val offscreenLimitEnabled: Boolean = true

    override val pagerAdapter: BaseCardPagerAdapter<*> = AccessCardWidgetPagerAdapter(widgetType, listener)
}
