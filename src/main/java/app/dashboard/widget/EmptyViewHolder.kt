/*
 * Binds nothing, so the row keeps whatever its inflated layout shows, whatever widget or data is
 * passed in.
 */
package app.dashboard.widget

import accesscard.pager.HeaderClickEvent
import android.view.View
import dashboard.widget.DashboardWidget

class EmptyViewHolder(item: View) : BaseWidgetViewHolder(item) {

    private val rootView: View = item

    override fun bind(widget: DashboardWidget, data: List<Any?>, onHeaderClickListener: (HeaderClickEvent) -> Unit) {
        // do nothing
    }
}
