/*
 * Binds a paged dashboard widget whose type is ABOUT_GUIDES unless a subclass passes another, as
 * the polls holder passes POLLS. The constructor finds the title, pager, dots indicator and
 * optional more button in the root view. It feeds the pager a WidgetPagerAdapter built for that
 * type and sharing the outer recycled view pool. Paging, scroll state and analytics belong to
 * PagedWidgetHolder; bind adds only the title and its click.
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
import access.card.issuance.SingleLiveEvent
import dashboard.widget.DashboardWidget
import resources.ViewIds

/**
 * The building's guides as pages (ABOUT_GUIDES), in the onboarding widget's layout: the widget's
 * title (or its type's name), and a more button when the type has more items. The polls show the
 * same way (PollsViewHolder).
 */
open class AboutGuidesViewHolder(
    root: View,
    lifecycleOwner: () -> LifecycleOwner?,
    listener: DashboardAdapter.DashboardListener,
    recycledViewPool: RecyclerView.RecycledViewPool,
    widgetScrollStates: MutableMap<String, Parcelable>,
    sendAnalyticsEvent: SingleLiveEvent<Boolean>,
    final override val widgetType: WidgetTypeJson = WidgetTypeJson.ABOUT_GUIDES
) : PagedWidgetHolder(root, widgetScrollStates, lifecycleOwner, sendAnalyticsEvent) {

    private val titleView: TextView = root.findViewById(ViewIds.txtWidgetTitle)

    override val viewPager: ViewPager2 = root.findViewById(ViewIds.viewPager)

    override val dotsIndicator: SwpWormDotsIndicator = root.findViewById(ViewIds.dotsIndicator)

    /**
     * Nullable because findViewById returns null when the layout has no such view.
     */
    override val moreButton: ImageView? = root.findViewById(ViewIds.imageViewMore)

    /**
     * Built from widgetType, so each subclass gets pages of its own type from this same code.
     */
    override val pagerAdapter = WidgetPagerAdapter(widgetType, recycledViewPool, listener)

    override fun bind(widget: DashboardWidget, data: List<Any?>, onHeaderClickListener: (HeaderClickEvent) -> Unit) {
        // The base binding runs first with the same arguments; only the title is handled here.
        super.bind(widget, data, onHeaderClickListener)
        // The widget's own title wins, else the type's string resource; when both are null the
        // text is cleared.
        titleView.text = widget.title ?: widget.widgetType.nameResId?.let(titleView.context::getString)
        if (widget.widgetType.isHeaderClickable) {
            // The event carries only the widget type, with null and false for its other fields.
            titleView.setOnClickListener { onHeaderClickListener(HeaderClickEvent(widget.widgetType, null, false)) }
        }
    }
}
