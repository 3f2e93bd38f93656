/*
 * Defines the shared contract for dashboard widget rows: each holder fills its views in bind from
 * a widget and its content list.
 */
package app.dashboard.widget

import accesscard.pager.HeaderClickEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import dashboard.widget.DashboardWidget
import org.koin.core.component.KoinComponent

abstract class BaseWidgetViewHolder(item: View) : RecyclerView.ViewHolder(item), KoinComponent {

    abstract fun bind(widget: DashboardWidget, data: List<Any?>, onHeaderClickListener: (event: HeaderClickEvent) -> Unit)

    /**
     * Does nothing unless a subclass overrides it.
     */
    open fun recycle() = Unit
}
