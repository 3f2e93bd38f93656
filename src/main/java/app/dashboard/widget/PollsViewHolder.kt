package app.dashboard.widget

import accesscard.pager.DashboardAdapter
import accesscard.pager.HeaderClickEvent
import accesscard.pager.WidgetPagerAdapter
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator
import access.card.issuance.SingleLiveEvent
import dashboard.widget.DashboardWidget
import resources.ViewIds

/** The building's open polls as pages (POLLS), with the widget's title and a more button. */
class PollsViewHolder(
    item: View,
    lifecycleOwnerCallback: () -> LifecycleOwner?,
    onActionClickListener: DashboardAdapter.DashboardListener,
    outerRecycledViewPool: RecyclerView.RecycledViewPool,
    widgetScrollStates: MutableMap<String, Parcelable>,
    sendAnalyticsEvent: SingleLiveEvent<Boolean>
) : PagedWidgetHolder(item, widgetScrollStates, lifecycleOwnerCallback, sendAnalyticsEvent) {

    private val titleView: TextView = item.findViewById(ViewIds.txtWidgetTitle)

    override val widgetType = WidgetTypeJson.POLLS

    override val viewPager: ViewPager2 = item.findViewById(ViewIds.viewPager)

    override val dotsIndicator: SwpWormDotsIndicator = item.findViewById(ViewIds.dotsIndicator)

    override val moreButton: ImageView? = item.findViewById(ViewIds.imageViewMore)

    override val pagerAdapter = WidgetPagerAdapter(widgetType, outerRecycledViewPool, onActionClickListener)

    override fun bind(widget: DashboardWidget, data: List<Any?>, onHeaderClickListener: (HeaderClickEvent) -> Unit) {
        super.bind(widget, data, onHeaderClickListener)
        titleView.text = widget.title ?: widget.widgetType.nameResId?.let(titleView.context::getString)
        if (widget.widgetType.isHeaderClickable) {
            titleView.setOnClickListener { onHeaderClickListener(HeaderClickEvent(widget.widgetType, null, false)) }
        }
    }
}
