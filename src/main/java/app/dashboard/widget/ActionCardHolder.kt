/*
 * Binds a two-card action widget that ignores the widget data and only wires clicks: the primary
 * card sends a fixed, empty set of navigation extras to the listener, and the secondary card asks
 * it to open feedback.
 */
package app.dashboard.widget

import android.view.View
import androidx.navigation.fragment.FragmentNavigator
import com.google.android.material.card.MaterialCardView
import accesscard.pager.DashboardAdapter.DashboardListener
import accesscard.pager.HeaderClickEvent
import dashboard.widget.DashboardWidget
import resources.ViewIds

class ActionCardHolder(
    private val item: View,
    private val actionListener: DashboardListener
) : BaseWidgetViewHolder(item) {

    private val primaryCard: MaterialCardView = item.findViewById(ViewIds.cardPrimaryAction)
    private val secondaryCard: MaterialCardView = item.findViewById(ViewIds.cardSecondaryAction)

    /**
     * Built once per holder with no shared elements, so every primary click passes this same
     * instance.
     */
    private val navigationExtras: FragmentNavigator.Extras = FragmentNavigator.Extras
        .Builder()
        .build()

    override fun bind(
        widget: DashboardWidget,
        data: List<Any?>,
        onHeaderClickListener: (HeaderClickEvent) -> Unit
    ) {
        primaryCard.setOnClickListener { actionListener.onAccessExtrasChanged(navigationExtras) }
        secondaryCard.setOnClickListener { actionListener.onSendFeedbackClick() }
    }
}
