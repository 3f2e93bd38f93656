/*
 * Binds one dashboard section: the header title, an optional count, a "more" button and a nested
 * RecyclerView of the section's items. On each bind with content, it builds a layout manager
 * chosen from the widget layout and a new WidgetContentAdapter. It also restores the scroll
 * position saved in the shared widgetScrollStates map, keyed by widget title or type name.
 * Scrolling saves the position back into that map. Each scroll callback and each
 * sendAnalyticsEvent emission reports the fully visible items through
 * BaseFragment.addWidgetAction. The nested lists of all sections share the outer recycled view
 * pool.
 */
package app.dashboard.widget

import accesscard.pager.DashboardAdapter
import accesscard.pager.HeaderClickEvent
import accesscard.pager.WidgetContentAdapter
import android.graphics.Rect
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.view.FocusLayoutManager
import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson
import dashboard.widget.DashboardWidget
import dashboard.widget.WidgetContent
import access.card.issuance.SingleLiveEvent
import numbers.NumberChecks
import res.ColorIds
import res.DimenIds
import resources.ViewIds
import snap.EdgeSnapHelper
import viewutils.ViewVisibility

// ViewHolder de uma seção da dashboard: título, contador, botão de mais itens e lista de conteúdos do widget
class WidgetSectionViewHolder(
    item: View,
    private val onActionClickListener: DashboardAdapter.DashboardListener,
    private val outerRecycledViewPool: RecyclerView.RecycledViewPool,
    private val widgetScrollStates: MutableMap<String, Parcelable>,
    private val dashboardType: DashboardType,
    lifecycleOwnerCallback: () -> LifecycleOwner,
    sendAnalyticsEvent: SingleLiveEvent<Boolean>
) : BaseWidgetViewHolder(item) {

    private val titleView = item.findViewById<TextView?>(ViewIds.widgetTitle)
    private val countView = item.findViewById<TextView?>(ViewIds.widgetCount)
    private val moreButton = item.findViewById<ImageView?>(ViewIds.widgetMore)
    private val recyclerView: RecyclerView = item.findViewById(ViewIds.widgetRecyclerView)
    private val container = item.findViewById<FrameLayout?>(ViewIds.widgetContainer)
    private val layoutManager: FocusLayoutManager = FocusLayoutManager.Builder()
        .spacing(item.context.resources.getDimension(DimenIds.focusItemSpacing))
        .enabled(true)
        .orientation(1)
        .build()
    /**
     * The current listener is kept so the next bind can remove it before adding a new one;
     * otherwise listeners for earlier widgets would pile up and keep writing states under their
     * own keys.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    companion object {
        private fun onHeaderClicked(
            onHeaderClickListener: (HeaderClickEvent) -> Unit,
            widget: DashboardWidget,
            data: List<WidgetContent>,
            v: View,
        ) {
            val json = widget.widgetType
            // Content blocks report their widget's key (the category their section opens), other
            // items the first item's itemId. Empty data gives null.
            val dashboardId =
                if (data.firstOrNull() is WidgetContent.ContentBlockItem) widget.key
                else data.firstOrNull()?.itemId
            onHeaderClickListener(HeaderClickEvent(json, dashboardId, false))
        }

        private fun onMoreClicked(
            onHeaderClickListener: (HeaderClickEvent) -> Unit,
            widget: DashboardWidget,
            v: View
        ) {
            // A "more" click sends id 0 (a content block its key) with the flag set to true.
            onHeaderClickListener(HeaderClickEvent(widget.widgetType, if (widget.widgetType == WidgetTypeJson.CONTENT_BLOCK) widget.key else 0, true))
        }
    }

    /**
     * The lifecycle owner is fetched once at construction. Each analytics emission observed under
     * it reports the visible items again.
     */
    init {
        lifecycleOwnerCallback().let {
            sendAnalyticsEvent.observe(it) {
                reportVisibleItems()
            }
        }
    }

    override fun bind(
        widget: DashboardWidget,
        data: List<Any?>,
        onHeaderClickListener: (HeaderClickEvent) -> Unit
    ) {
        // The cast is unchecked, so an element that is not a WidgetContent fails only when it is
        // used as one.
        @Suppress("UNCHECKED_CAST")
        val data = data as List<WidgetContent>
        // A section has a title if it has an explicit title or its widget type has a name
        // resource.
        val hasTitle = (widget.title ?: widget.widgetType.nameResId) != null
        // The count is shown only on the profile dashboard, only for invitations, active
        // reservations and parking reservations, and only when the title is shown.
        val isMyContentActionVisible =
            hasTitle && widget.widgetType in listOf(
                WidgetTypeJson.INVITATIONS,
                WidgetTypeJson.RESERVATIONS_ACTIVE,
                WidgetTypeJson.PARKING_USER_RESERVATIONS
            ) && dashboardType == DashboardType.PROFILE

        titleView?.run {
            text = widget.title ?: widget.widgetType.nameResId?.let(itemView.context::getString)
            // A content block header is clickable only with more than one item; for example, two
            // items make it clickable and one does not. Other types use the type's
            // isHeaderClickable.
            isClickable = if (widget.widgetType == WidgetTypeJson.CONTENT_BLOCK) data.size > 1 else widget.widgetType.isHeaderClickable
            ViewVisibility.setVisible(this, hasTitle)
            // The left padding is wider when the count is visible; top, right (taken from
            // paddingEnd) and bottom keep their current values.
            val horizontalPadding = if(isMyContentActionVisible) DimenIds.titlePaddingWithCount else DimenIds.titlePadding
            setPadding(
                context.resources.getDimension(horizontalPadding).toInt(),
                paddingTop,
                paddingEnd,
                paddingBottom
            )
        }
        titleView?.let {
            // A non-clickable title gets no listener and the title background colour instead.
            if (it.isClickable) {
                it.setOnClickListener { onHeaderClicked(onHeaderClickListener, widget, data, it) }
            } else {
                it.setBackgroundColor(it.context.getColor(ColorIds.titleBackground))
            }
        }
        countView?.run {
            ViewVisibility.setVisible(this, isMyContentActionVisible)
            // The count text is set even when the count is hidden.
            text = widget.count.toString()
        }
        moreButton?.run {
            // Content blocks use the same rule as the title: more than one item means there are
            // more items.
            val hasMoreItems = if (widget.widgetType == WidgetTypeJson.CONTENT_BLOCK) {
                data.size > 1
            } else {
                widget.widgetType.hasMoreItem
            }
            if (hasMoreItems) {
                setOnClickListener { onMoreClicked(onHeaderClickListener, widget, it) }
            }
            // GONE rather than INVISIBLE, so a section without more items takes no space for the
            // button.
            visibility = if (hasMoreItems) View.VISIBLE else View.GONE
        }
        // With no content the list is hidden and no adapter or layout manager is set up.
        if (data.isNotEmpty()) {
            ViewVisibility.show(recyclerView)
            setupRecyclerView(widget, data, onHeaderClickListener)
        } else {
            recyclerView.run(ViewVisibility::hide)
        }

    }

    /**
     * Clearing the adapter detaches the nested list's items when the holder is recycled; the next
     * bind with content sets a new adapter.
     */
    override fun recycle() {
        recyclerView.adapter = null
    }

    // Registra os itens do widget que estão totalmente visíveis na tela
    fun reportVisibleItems() {
        val layout = recyclerView.layoutManager

        // GridLayoutManager extends LinearLayoutManager, so grouped sections pass this check too.
        if (layout is LinearLayoutManager) {
            val first = layout.findFirstVisibleItemPosition()
            val last = layout.findLastVisibleItemPosition()
            // The positions are compared with -1, the value LinearLayoutManager returns when no
            // item is visible.
            if (NumberChecks.differs(first, -1) && NumberChecks.differs(last, -1)) {
                for (i in first..last) {
                    val rect = Rect()
                    val view = layout.findViewByPosition(i)
                    // An item counts only if its on-screen rectangle has the view's full size. For
                    // example, a 200×100 view showing 200×60 is skipped.
                    if (view != null && view.getGlobalVisibleRect(rect) &&
                        view.height == rect.height() &&
                        view.width == rect.width()
                    ) {
                        (recyclerView.adapter as WidgetContentAdapter).currentItems().getOrNull(i)?.let {
                            BaseFragment.addWidgetAction(it.widgetType, it.itemId ?: 0L)
                        }
                    }
                }
            }
        }
    }

    private fun setupRecyclerView(
        widget: DashboardWidget,
        list: List<WidgetContent>,
        function: (HeaderClickEvent) -> Unit
    ) {
        // A shared pool lets the nested lists of different sections reuse each other's item views.
        recyclerView.setRecycledViewPool(outerRecycledViewPool)
        // VERTICAL_FULL gives a vertical list. GROUPED gives a grid with 2 columns for 2 or more
        // items and 1 column for a single item. Every other layout gives a horizontal list.
        recyclerView.layoutManager = when (widget.layout) {
            WidgetLayoutJson.VERTICAL_FULL -> LinearLayoutManager(
                recyclerView.context,
                LinearLayoutManager.VERTICAL,
                false
            )

            WidgetLayoutJson.GROUPED -> GridLayoutManager(
                recyclerView.context,
                if (list.size > 1) 2 else 1
            )

            else -> LinearLayoutManager(
                recyclerView.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        }

        // Only the three horizontal layouts get an EdgeSnapHelper with START gravity; a new helper
        // is created on each bind.
        if (widget.layout in listOf(WidgetLayoutJson.HORIZONTAL, WidgetLayoutJson.HORIZONTAL_FULL, WidgetLayoutJson.HORIZONTAL_SMALL)) {
            EdgeSnapHelper(Gravity.START).attachToRecyclerView(recyclerView)
        }

        // A new adapter is built on each bind; it receives the list both in its constructor and
        // through submitItems.
        WidgetContentAdapter(widget, dashboardType, function, list, onActionClickListener).let {
            it.submitItems(list)
            recyclerView.adapter = it
        }

        // Sections with the same title, or untitled sections of the same type, share one saved
        // scroll state.
        val scrollKey = widget.title ?: widget.widgetType.name
        widgetScrollStates[scrollKey]?.let {
            // The state is restored into the layout manager just created above, so a rebound
            // section returns to its saved position.
            recyclerView.layoutManager?.onRestoreInstanceState(it)
        }

        scrollListener?.let { recyclerView.removeOnScrollListener(it) }
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // setupRecyclerView only assigns Linear or Grid layout managers, so the
                // LinearLayoutManager branch is what matches here.
                val layoutManager =
                    (this@WidgetSectionViewHolder.recyclerView.layoutManager as? FocusLayoutManager)
                        ?: this@WidgetSectionViewHolder.recyclerView.layoutManager as? LinearLayoutManager

                // The position is saved on every scroll callback, under the same key that
                // setupRecyclerView reads on the next bind.
                val state = layoutManager?.onSaveInstanceState()
                state?.let {
                    val key = widget.title ?: widget.widgetType.name
                    widgetScrollStates[key] = it
                }
                reportVisibleItems()
            }
        }.also { recyclerView.addOnScrollListener(it) }
    }
}
