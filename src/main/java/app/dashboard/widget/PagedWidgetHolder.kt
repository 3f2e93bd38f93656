/*
 * Base holder for dashboard widgets that show their items as cards in a ViewPager2 with a dots
 * indicator. Subclasses supply the widget type, pager, indicator and adapter. bind fills the
 * adapter from a ListWidgetItem, restores the last page saved in widgetScrollStates under the
 * widget type's name, and then registers a callback that writes each newly selected page back into
 * that map. Visible-item analytics go out on page selection and whenever sendAnalyticsEvent emits,
 * but only while the whole widget is on screen. recycle undoes bind by detaching the adapter and
 * the callback.
 */
package app.dashboard.widget

import accesscard.pager.BaseCardPagerAdapter
import accesscard.pager.HeaderClickEvent
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import canteen.CanteenDetail
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator
import com.mitanix.component_about.domain.entity.GuideDetail as AboutGuide
import concurrency.delayedExecute
import dashboard.widget.DashboardWidget
import dashboard.widget.WidgetContent
import extensions.setVisible
import feed.FeedItem
import access.card.issuance.SingleLiveEvent
import kotlin.math.abs
import kotlin.time.Duration.Companion.milliseconds

abstract class PagedWidgetHolder(
    item: View,
    private val widgetScrollStates: MutableMap<String, Parcelable>,
    lifecycleOwnerCallback: () -> LifecycleOwner?,
    sendAnalyticsEvent: SingleLiveEvent<Boolean>,
) : BaseWidgetViewHolder(item) {

    /**
     * Kept so that reportVisibleItem can measure how much of the widget is on screen.
     */
    private val rootView: View = item

    abstract val widgetType: WidgetTypeJson

    abstract val viewPager: ViewPager2

    abstract val dotsIndicator: SwpWormDotsIndicator

    abstract val pagerAdapter: BaseCardPagerAdapter<*>

    open val offscreenLimitEnabled: Boolean = false

    /**
     * Optional header button. bind shows it only for widget types with hasMoreItem.
     */
    open val moreButton: ImageView? = null

    /**
     * A single callback instance per holder, so recycle unregisters the same object that bind
     * registered.
     */
    private val pageChangeListener = PageChangeCallback()

    init {
        // The lifecycle owner is fetched once, at construction. If it is null, this holder never
        // gets an analytics observer. The observer follows the owner's lifecycle rather than
        // binding, so it reports for whatever is bound when the event fires.
        lifecycleOwnerCallback()?.also { observer ->
            sendAnalyticsEvent.observe(observer, FunctionObserver {
                reportVisibleItem()
            })
        }
    }

    override fun bind(
        widget: DashboardWidget,
        data: List<Any?>,
        onHeaderClickListener: (HeaderClickEvent) -> Unit
    ) {
        // This is null when data is empty or its first element is null. A first element of any
        // other type makes the cast throw.
        val actualItemsCount = (data.firstOrNull() as WidgetContent.ListWidgetItem?)?.size
        val viewPager = viewPager

        if (offscreenLimitEnabled && actualItemsCount != null)
            // When enabled, all pages are kept alive off-screen (ViewPager2 takes no limit below 1, as for no pages).
            viewPager.offscreenPageLimit = actualItemsCount.coerceAtLeast(1)

        val adapter = pagerAdapter
        adapter.items = (data.firstOrNull() as WidgetContent.ListWidgetItem?)?.value
        viewPager.setAdapter(adapter)

        // Restores the saved page and registers the callback once the pager has been laid out
        fun OnPageChangeCallback.addToNonRenderedViewPager() {
            viewPager.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself at once, so the restore and registration run
                    // only on the first layout instead of adding the callback again on every
                    // relayout.
                    view.removeOnLayoutChangeListener(this)
                    widgetScrollStates[widgetType.name]?.let {
                        viewPager.setCurrentItem((it as Bundle).getInt(widgetType.name))
                    }
                    // Registering after setCurrentItem keeps the restore from firing
                    // onPageSelected, which would overwrite the saved state and send an analytics
                    // event.
                    viewPager.registerOnPageChangeCallback(this@addToNonRenderedViewPager)
                }
            })
        }

        // If the pager has not been laid out or has a layout pending, the restore waits for its
        // next layout. Otherwise the same two steps run immediately.
        if (!viewPager.isLaidOut || viewPager.isLayoutRequested) {
            pageChangeListener.addToNonRenderedViewPager()
        } else {
            // Saved state is a Bundle with one int under the widget type's name. With no map
            // entry, the pager stays on its current page.
            widgetScrollStates[widgetType.name]?.let {
                viewPager.setCurrentItem((it as Bundle).getInt(widgetType.name))
            }
            viewPager.registerOnPageChangeCallback(pageChangeListener)
        }

        // Pages shrink vertically with their distance from the centre. Position 0 gives scale 1.0,
        // position ±1 gives 0.75, and position 2 gives 0.5.
        viewPager.setPageTransformer { page, position ->
            page.scaleY = 0.75f + (1 - abs(position)) * 0.25f
        }

        // ViewPager2 holds its pages in an internal RecyclerView child. Turning off that child's
        // nested scrolling stops it from passing scrolls to an enclosing scrolling parent.
        viewPager.children.firstOrNull { it is RecyclerView }?.let {
            (it as RecyclerView).isNestedScrollingEnabled = false
        }

        dotsIndicator.setViewPager2(viewPager)

        moreButton?.apply {
            // The click listener is set only when the button will be visible. A GONE button keeps
            // any listener from an earlier bind.
            visibility = widget.widgetType.takeIf { it.hasMoreItem }?.let {
                setOnClickListener {
                    onHeaderClickListener(HeaderClickEvent(widget.widgetType, 0, true))
                }
                View.VISIBLE
            } ?: View.GONE
        }
        // Dots appear only when there is more than one item. A missing list hides them.
        dotsIndicator.setVisible(actualItemsCount?.let { it > 1 } ?: false)
    }

    /**
     * Once the callback is unregistered, page changes on the reused pager no longer write
     * positions into the shared map.
     */
    override fun recycle() {
        viewPager.also {
            it.adapter = null
            it.unregisterOnPageChangeCallback(pageChangeListener)
        }
    }

    private inner class PageChangeCallback : OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Each selection replaces the widget's entry, so the map holds only the latest page
            // per widget type name.
            widgetScrollStates[widgetType.name] = bundleOf(
                widgetType.name to position
            )
            reportVisibleItem()
            // The page's adapter callback is looked up and run after 350 ms. A position with no
            // callback does nothing.
            350.milliseconds.delayedExecute {
                pagerAdapter.onPageSelectedCallbacks[position]?.invoke()
            }
        }
    }

    // Reports the current page only while the whole widget is visible
    fun reportVisibleItem() {
        val scrollBounds = Rect()

        // getGlobalVisibleRect returns false when nothing is visible. Matching height and width
        // also exclude a clipped widget. For example, a 400 px tall widget with 300 px on screen
        // reports nothing.
        if (rootView.getGlobalVisibleRect(scrollBounds)
            .and(rootView.height == scrollBounds.height())
            .and(rootView.width == scrollBounds.width())
        ) pagerAdapter.items
            ?.getOrNull(viewPager.currentItem)
            ?.let {
                // FeedItem, AboutGuide and CanteenDetail items report their id, and any other item
                // reports 0. Nothing is reported if the current page has no item.
                BaseFragment.addWidgetAction(widgetType, when (it) {
                    is FeedItem -> it.id
                    is AboutGuide -> it.id
                    is CanteenDetail -> it.id
                    else -> 0L
                })
            }
    }
}
