/*
 * Shows a parking availability card. bind reads the first entry as a parking item and turns
 * available and total places into a whole percentage. That percentage picks a color and state
 * string, which tint the state text and a badge showing the available count. The badge drawable
 * depends on a building-level setting.
 */
package app.dashboard.widget

import accesscard.pager.HeaderClickEvent
import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mitanix.base.domain.BuildingConfig
import dashboard.widget.DashboardWidget
import dashboard.widget.WidgetContent
import res.ColorIds
import resources.DrawableRes
import resources.StringIds
import resources.ViewIds
import colors.resolveColor

class ProgressStateViewHolder(item: View) : BaseWidgetViewHolder(item) {

    private val rootView: View = item

    private val titleView: TextView = item.findViewById(ViewIds.txtTitle)
    private val stateText: TextView = item.findViewById(ViewIds.txtSubtitle)

    private val badgeView: TextView = item.findViewById(ViewIds.txtBadge)

    override fun bind(widget: DashboardWidget, data: List<Any?>, onHeaderClickListener: (HeaderClickEvent) -> Unit) {
        val parkingItem = data.first() as WidgetContent.ParkingItem
        val parking = parkingItem.value

        // Clears any click listener on the content layout, so the row does not react to taps.
        rootView.findViewById<ConstraintLayout>(ViewIds.layoutContent).setOnClickListener(null)

        val totalPlaces = parking.total
        val available = parking.available

        // Computes available places as a whole percentage of the total, truncated: 8 of 40 gives
        // 20, and 7 of 40 gives 17. A null total or a null available count yields 0.
        val fullness = if (totalPlaces == null) {
            0
        } else {
            val floatAvailable = available?.toFloat()
            val percentage = floatAvailable?.div(totalPlaces?.toFloat() ?: 0f)
            (percentage?.times(100))?.toInt() ?: 0
        }

        // A value of 0 or below maps to full, 1 to 24 maps to limited, and 25 and up maps to
        // available.
        val (color, text) = when {
            fullness <= 0 -> ColorIds.stateFull to StringIds.parkingStateFull
            fullness < 25 -> ColorIds.stateLimited to StringIds.parkingStateLimited
            else -> ColorIds.stateAvailable to StringIds.parkingStateAvailable
        }
        val parkingColor = itemView.context.getColor(color)

        stateText.setText(text)
        stateText.setTextColor(stateText.context.resolveColor(color))
        badgeView.setBackgroundResource(if (BuildingConfig.useAltBadge()) DrawableRes.badgeAlt else DrawableRes.badgeDefault)
        badgeView.backgroundTintList = ColorStateList.valueOf(parkingColor)

        // A null available count leaves the badge text null.
        badgeView.text = available?.toString()
    }
}
