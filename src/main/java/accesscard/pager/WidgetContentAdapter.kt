/*
 * Turns a section's content list into rows: a list of contacts or documents becomes one row, and
 * any other list becomes one row per item. Each row's first item picks a layout resource, which
 * serves as the view type that onCreateViewHolder maps back to a holder class, so the two when
 * blocks must stay in step. Binding hands the whole row to the holder. Taps are routed by content
 * type to the dashboard listener or, for a more tile, to the header callback.
 */
package accesscard.pager

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.widget.AboutCardHolder
import app.dashboard.widget.ActionCardHolder
import app.dashboard.widget.BaseWidgetViewHolder
import app.dashboard.widget.CompanyViewHolder
import app.dashboard.widget.ContactsViewHolder
import app.dashboard.widget.DocumentsViewHolder
import app.dashboard.widget.EventViewHolder
import app.dashboard.widget.ForumViewHolder
import app.dashboard.widget.ImageCardHolder
import app.dashboard.widget.ImageTitleViewHolder
import app.dashboard.widget.MetricsWidgetHolder
import app.dashboard.widget.ParkingViewHolder
import app.dashboard.widget.PlaceholderViewHolder
import app.dashboard.widget.ProgressStateViewHolder
import app.dashboard.widget.ReservationViewHolder
import app.dashboard.widget.WhatNowHolder
import app.dashboard.widget.WidgetImagesHolder
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.domain.entity.DashboardType
import dashboard.widget.DashboardWidget
import dashboard.widget.WidgetContent
import eu.sharry.swp.port7.R
import fb.CanteenListItem

/**
 * The inner list of a dashboard section: one row per content item, each shown by the item holder
 * of its content type. The contacts and the documents of a section share one row (their holders
 * list them all). A tap on a row goes to the listener call of its content, a "more" tile to the
 * section's header callback.
 */
class WidgetContentAdapter(
    private val widget: DashboardWidget,
    private val dashboardType: DashboardType,
    private val onHeaderClickListener: (HeaderClickEvent) -> Unit,
    list: List<WidgetContent>,
    private val listener: DashboardAdapter.DashboardListener,
) : RecyclerView.Adapter<BaseWidgetViewHolder>() {

    /**
     * toRows never yields an empty row, because an empty list gives no rows at all. This keeps the
     * first() calls in getItemViewType and onBindViewHolder from throwing.
     */
    private var rows: List<List<WidgetContent>> = toRows(list)

    /** The content items shown, in order. */
    fun currentItems(): List<WidgetContent> = rows.flatten()

    /**
     * Rebuilds every row and redraws the whole list, with no per-item diff.
     */
    fun submitItems(list: List<WidgetContent>) {
        rows = toRows(list)
        notifyDataSetChanged()
    }

    /**
     * Only the first item decides. A list starting with a contact or document becomes a single row
     * that also holds any later items of other types. For example, [Contact, Contact, Event] gives
     * one contacts row, while [Event, Contact] gives two single rows.
     */
    private fun toRows(list: List<WidgetContent>): List<List<WidgetContent>> =
        if (list.firstOrNull() is WidgetContent.ContactItem || list.firstOrNull() is WidgetContent.DocumentItem) listOf(list)
        else list.map { listOf(it) }

    override fun getItemCount(): Int = rows.size

    /**
     * The layout id is the view type. Content types not listed, such as a canteen item, fall back
     * to the placeholder layout.
     */
    override fun getItemViewType(position: Int): Int = when (rows[position].first()) {
        is WidgetContent.EventItem -> R.layout.dashui_item_event
        is WidgetContent.ForumItem -> R.layout.dashui_item_forum
        is WidgetContent.PlaceItem -> R.layout.dashui_item_image_card
        is WidgetContent.AboutBuildingItem -> R.layout.dashui_item_about_card
        is WidgetContent.AboutAppItem -> R.layout.dashui_item_action_card
        is WidgetContent.ContentBlockItem -> R.layout.dashui_item_image_title
        is WidgetContent.CompanyItem -> R.layout.dashui_item_company
        is WidgetContent.ContactItem -> R.layout.dashui_item_contacts
        is WidgetContent.DocumentItem -> R.layout.dashui_item_documents
        is WidgetContent.MetricsItem -> R.layout.dashui_item_metrics
        is WidgetContent.ReservationProductItem -> R.layout.dashui_item_reservation
        is WidgetContent.ParkingItem -> R.layout.dashui_item_progress_state
        is WidgetContent.ParkingReservationItem -> R.layout.dashui_item_parking_reservation
        is WidgetContent.MoreItem -> R.layout.dashui_item_widget_images
        is WidgetContent.WhatNowItem -> R.layout.dashui_item_what_now
        else -> R.layout.dashui_item_placeholder
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseWidgetViewHolder {
        // The view type is inflated directly as a layout resource, so it must be one of the ids
        // that getItemViewType returns.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.dashui_item_event -> EventViewHolder(view)
            R.layout.dashui_item_forum -> ForumViewHolder(view)
            R.layout.dashui_item_image_card -> ImageCardHolder(view)
            // Only the about, action, contacts and documents holders receive the listener. These
            // are the same rows that onBindViewHolder leaves without a row click.
            R.layout.dashui_item_about_card -> AboutCardHolder(view, listener)
            R.layout.dashui_item_action_card -> ActionCardHolder(view, listener)
            R.layout.dashui_item_image_title -> ImageTitleViewHolder(view)
            R.layout.dashui_item_company -> CompanyViewHolder(view)
            R.layout.dashui_item_contacts -> ContactsViewHolder(view, listener)
            R.layout.dashui_item_documents -> DocumentsViewHolder(view, listener)
            R.layout.dashui_item_metrics -> MetricsWidgetHolder(view)
            R.layout.dashui_item_reservation -> ReservationViewHolder(view)
            R.layout.dashui_item_progress_state -> ProgressStateViewHolder(view)
            R.layout.dashui_item_parking_reservation -> ParkingViewHolder(view)
            R.layout.dashui_item_widget_images -> WidgetImagesHolder(view)
            R.layout.dashui_item_what_now -> WhatNowHolder(view)
            else -> PlaceholderViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: BaseWidgetViewHolder, position: Int) {
        val row = rows[position]
        // The holder gets the whole row and the header callback, so a contacts or documents row
        // can draw all of its items.
        holder.bind(widget, row, onHeaderClickListener)
        // Only the row's first item chooses where a tap goes.
        val item = row.first()
        // Rows whose holders handle their own taps (contacts, documents, about and action cards)
        // get no row click.
        if (item is WidgetContent.ContactItem || item is WidgetContent.DocumentItem ||
            item is WidgetContent.AboutBuildingItem || item is WidgetContent.AboutAppItem
        ) return
        // The position is read when the row is tapped, not when it is bound, so it reflects any
        // inserts or moves since the bind.
        holder.itemView.setOnClickListener { onItemClick(item, holder.bindingAdapterPosition) }
    }

    override fun onViewRecycled(holder: BaseWidgetViewHolder) {
        // Hands RecyclerView's recycle signal to the holder before its view is reused for another
        // row.
        holder.recycle()
    }

    private fun onItemClick(item: WidgetContent, position: Int) {
        // Every routed tap carries its content and position, including taps that end in the
        // listener's generic onItemClick.
        val row = CanteenListItem(item, position)
        // A more tile goes to the header callback with the section's widget type, a null payload
        // and isEmpty false. Types not listed go to the listener's onItemClick.
        when (item) {
            is WidgetContent.WhatNowItem -> listener.onWhatNowClick(row)
            is WidgetContent.CompanyItem -> listener.onCompanyClick(row)
            is WidgetContent.CanteenItem -> listener.onCanteenClick(row)
            is WidgetContent.PlaceItem -> listener.onRetailerClick(row)
            is WidgetContent.ContentBlockItem -> listener.onContentBlockClick(row)
            is WidgetContent.MoreItem -> onHeaderClickListener(HeaderClickEvent(widget.widgetType, null, false))
            else -> listener.onItemClick(row)
        }
    }
}
