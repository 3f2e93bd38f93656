/*
 * Pages the guides, onboarding and polls widgets from the items held by the base adapter. Each
 * bind picks the page's texts and tap handling by the item's runtime type, using the same two-text
 * layout as the lunch-menu pager. Taps are wrapped with their page position before reaching the
 * dashboard listener.
 */
package accesscard.pager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.component_about.domain.entity.GuideDetail
import eu.sharry.swp.port7.R
import fb.CanteenListItem
import feed.FeedItem

/**
 * The pages of the guides, onboarding and polls widgets: a guide (title and description, a tap
 * opens it) or a feed item such as a poll (its title, a tap selects it).
 */
class WidgetPagerAdapter(
    private val widgetType: WidgetTypeJson,
    private val outerRecycledViewPool: RecyclerView.RecycledViewPool,
    private val listener: DashboardAdapter.DashboardListener,
) : BaseCardPagerAdapter<WidgetPagerAdapter.PageHolder>() {

    /**
     * Unlike the lunch-menu pager, the widget name is the widget type's name alone, with no
     * prefix.
     */
    override fun getWidgetName(): String = widgetType.name

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(LayoutInflater.from(parent.context).inflate(R.layout.dashui_page, parent, false))

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        // The base call sets the page's tag first, whatever the item turns out to be.
        super.onBindViewHolder(holder, position)
        when (val item = items?.getOrNull(position)) {
            is GuideDetail -> {
                holder.title.text = item.title
                holder.text.text = item.description
                holder.itemView.setOnClickListener { listener.onGuideClick(CanteenListItem(item, position)) }
            }
            is FeedItem -> {
                holder.title.text = item.title
                // Cleared because pages are reused: a page that last showed a guide would
                // otherwise keep that guide's description.
                holder.text.text = null
                holder.itemView.setOnClickListener { listener.onItemClick(CanteenListItem(item, position)) }
            }
            else -> {
                // Unknown items and out-of-range positions blank both texts and remove the click
                // listener, so a reused page shows nothing from its previous item and ignores
                // taps.
                holder.title.text = null
                holder.text.text = null
                holder.itemView.setOnClickListener(null)
            }
        }
    }

    class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.txtTitle)
        val text: TextView = view.findViewById(R.id.txtSubtitle)
    }
}
