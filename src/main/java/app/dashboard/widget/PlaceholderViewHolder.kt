/*
 * Holder for widget types with nothing to fill in; bind ignores its widget, data and header
 * listener.
 */
package app.dashboard.widget

import accesscard.pager.HeaderClickEvent
import android.view.View
import dashboard.widget.DashboardWidget

class PlaceholderViewHolder(item: View) : BaseWidgetViewHolder(item) {

    override fun bind(
        widget: DashboardWidget,
        data: List<Any?>,
        onHeaderClickListener: (HeaderClickEvent) -> Unit
    ) {
        // No data binding needed
    }
}
