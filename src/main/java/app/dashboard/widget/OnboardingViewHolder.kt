/*
 * Builds an onboarding carousel row on top of PagedWidgetHolder. The class supplies its title,
 * pager, dots indicator and more icon through overridden properties, along with the onboarding
 * widget type and a pager adapter created for that type. bind lets the parent bind first. It then
 * sets the header title and, when the header is clickable, adds a click that reports a header
 * event.
 */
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
import dashboard.widget.DashboardWidget
import resources.ViewIds
import access.card.issuance.SingleLiveEvent

class OnboardingViewHolder(
    item: View,
    lifecycleOwnerCallback: () -> LifecycleOwner?,
    onActionClickListener: DashboardAdapter.DashboardListener,
    outerRecycledViewPool: RecyclerView.RecycledViewPool,
    widgetScrollStates: MutableMap<String, Parcelable>,
    sendAnalyticsEvent: SingleLiveEvent<Boolean>
) : PagedWidgetHolder(item, widgetScrollStates, lifecycleOwnerCallback, sendAnalyticsEvent) {

    private val titleView: TextView = item.findViewById(ViewIds.txtWidgetTitle)
    private val pager: ViewPager2 = item.findViewById(ViewIds.viewPager)
    private val dots: SwpWormDotsIndicator = item.findViewById(ViewIds.dotsIndicator)
    private val icon: ImageView = item.findViewById(ViewIds.imageViewMore)

    override val moreButton get() = icon
    override val pagerAdapter get() = innerAdapter
    override val viewPager get() = pager
    override val dotsIndicator get() = dots

    /**
     * This must stay declared before innerAdapter. Kotlin initializes properties in order, and the
     * adapter's initializer reads widgetType, which would still be null if this line were moved
     * below it.
     */
    override val widgetType = WidgetTypeJson.ONBOARDING

    private val innerAdapter = WidgetPagerAdapter(widgetType, outerRecycledViewPool, onActionClickListener)

    override fun bind(widget: DashboardWidget, data: List<Any?>, onHeaderClickListener: (HeaderClickEvent) -> Unit) {
        super.bind(widget, data, onHeaderClickListener)

        // With no title resource, both the text and the click listener are left untouched.
        widget.widgetType.nameResId?.let {
            titleView.setText(it)

            if (widget.widgetType.isHeaderClickable) {
                titleView.setOnClickListener {
                    notifyHeaderClick(onHeaderClickListener, widget, it)
                }
            }
        }
    }

    private fun notifyHeaderClick(onHeaderClickListener: (HeaderClickEvent) -> Unit, widget: DashboardWidget, view: View) {
        // The event carries only the widget type; the other two arguments are fixed at null and
        // false.
        onHeaderClickListener.invoke(HeaderClickEvent(widget.widgetType, null, false))
    }
}
