/*
 * Sets the single action label from the first data item, which must be a WhatNowItem; an empty
 * list or another item type throws.
 */
package app.dashboard.widget

import android.view.View
import android.widget.TextView
import accesscard.pager.HeaderClickEvent
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.component_what_now.domain.entity.WhatNow
import dashboard.widget.DashboardWidget
import dashboard.widget.WidgetContent
import resources.StringIds
import resources.ViewIds

class WhatNowHolder(item: View) : BaseWidgetViewHolder(item) {
    private val txtAction: TextView = item.findViewById(ViewIds.txtAction)

    override fun bind(
        widget: DashboardWidget,
        data: List<Any?>,
        onHeaderClickListener: (HeaderClickEvent) -> Unit
    ) {
        with((data.first() as WidgetContent.WhatNowItem).value) {
            when (this) {
                // Only NAVIGATION gets a formatted string with the building name filled in; every
                // other value uses its own labelResId, and a null one leaves the earlier text
                // unchanged.
                WhatNow.NAVIGATION -> txtAction.setText(
                    txtAction.context.getString(
                        StringIds.whatNowNavigationLabel,
                        BuildingConfig.buildingName
                    )
                )

                else -> labelResId?.let { txtAction.setText(it) }
            }
        }
    }
}
