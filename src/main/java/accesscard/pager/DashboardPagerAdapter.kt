/*
 * Pages a lunch-menu widget by canteen. The widget holder sets the items on the base adapter. Each
 * bind reads the CanteenDetail at that position, fills the shared two-text page layout, and
 * reports a tap to the dashboard listener.
 */
package accesscard.pager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import canteen.CanteenDetail
import com.mitanix.baseapp.domain.entity.DashboardType
import dashboard.widget.WidgetContent
import eu.sharry.swp.port7.R
import fb.CanteenListItem

/**
 * The lunch-menu widget's pages: one canteen each, with its name and today's menu. A tap opens the
 * canteen.
 */
class DashboardPagerAdapter(
    private val dashboardType: DashboardType,
    private val lifecycleOwnerCallback: () -> LifecycleOwner?,
    private val outerRecycledViewPool: RecyclerView.RecycledViewPool,
    private val listener: DashboardAdapter.DashboardListener,
) : BaseCardPagerAdapter<DashboardPagerAdapter.PageHolder>() {

    /**
     * The name depends on the dashboard type: a type named X gives LUNCHMENU_X.
     */
    override fun getWidgetName(): String = "LUNCHMENU_" + dashboardType.name

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(LayoutInflater.from(parent.context).inflate(R.layout.dashui_page, parent, false))

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        // Runs first, so the page's tag is set even when the bind stops below.
        super.onBindViewHolder(holder, position)
        // Items of another type, or a position past the end, return here and leave the page's
        // texts and click listener unchanged.
        val canteen = items?.getOrNull(position) as? CanteenDetail ?: return
        holder.title.text = canteen.name
        // Menus without a title are dropped and the rest go one per line. A null menu list sets
        // null, which a TextView shows as empty.
        holder.text.text = canteen.lunchMenus?.mapNotNull { it.title }?.joinToString("\n")
        holder.itemView.setOnClickListener {
            // Wraps the canteen as a canteen widget item with its page position, the same shape
            // the inner section list sends.
            listener.onCanteenClick(CanteenListItem(WidgetContent.CanteenItem(canteen), position))
        }
    }

    class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.txtTitle)
        val text: TextView = view.findViewById(R.id.txtSubtitle)
    }
}
