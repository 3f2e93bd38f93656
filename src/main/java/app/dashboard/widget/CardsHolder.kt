/*
 * Binds the parking cards widget: a header title and item count taken from the widget type and the
 * data, plus card callbacks routed to the dashboard listener.
 */
package app.dashboard.widget

import android.view.View
import android.widget.TextView
import accesscard.pager.DashboardAdapter.DashboardListener
import accesscard.pager.HeaderClickEvent
import access.ui.ParkingCardView
import dashboard.widget.DashboardWidget
import resources.ViewIds

class CardsHolder(
    item: View,
    private val listener: DashboardListener
) : BaseWidgetViewHolder(item) {
    private val titleText: TextView = item.findViewById(ViewIds.textViewWidgetTitle)
    private val countText: TextView = item.findViewById(ViewIds.textViewCount)
    private val cardView: ParkingCardView = item.findViewById(ViewIds.parkingCardView)

    override fun bind(
        widget: DashboardWidget,
        data: List<Any?>,
        onHeaderClickListener: (HeaderClickEvent) -> Unit
    ) {
        // The title, header click and count are set only when the widget type has a name resource;
        // otherwise these views keep whatever an earlier bind left in them.
        widget.widgetType.nameResId?.let {
            titleText.setText(it)
            if (widget.widgetType.isHeaderClickable) {
                titleText.setOnClickListener { _ ->
                    onHeaderClickListener.invoke(HeaderClickEvent(widget.widgetType, null, false))
                }
            }
            // The count is the number of data entries, so three items show "3".
            countText.setText(data.size.toString())
        }
        cardView.onCardClicked = { _, _ -> listener.onParkingCardClick() }
        cardView.onIssueCardClicked = { listener.onAddLicensePlateClick() }
    }
}
