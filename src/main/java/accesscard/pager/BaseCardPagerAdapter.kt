package accesscard.pager

import androidx.recyclerview.widget.RecyclerView
import org.koin.core.component.KoinComponent

/**
 * The adapter of a paged dashboard widget: one page per item of [items]. The widget holder hands
 * the items in and reads them back for analytics; [onPageSelectedCallbacks] holds what to run once
 * the page at a position has been selected.
 */
abstract class BaseCardPagerAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>(), KoinComponent {

    @get:JvmName("currentItems")
    @set:JvmName("replaceItems")
    var items: List<Any>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun getItems(): List<Any>? = items

    /** The widget the pages belong to, by name. */
    abstract fun getWidgetName(): String

    open val onPageSelectedCallbacks: Map<Int, () -> Unit> = emptyMap()

    override fun getItemCount(): Int = items?.size ?: 0

    /** Pages bind their own item; the base keeps the page's item as the view's tag. */
    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.itemView.tag = items?.getOrNull(position)
    }
}
