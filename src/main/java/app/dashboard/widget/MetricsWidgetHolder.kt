/*
 * Shows one metric: its title, value and description, a text colour, and a status icon. The colour
 * and icon are chosen from the metric's type and status. bind reads only the first element of
 * data.
 */
package app.dashboard.widget

import accesscard.pager.HeaderClickEvent
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import colors.resolveColor
import com.mitanix.component_metrics.domain.entity.MetricsStatus
import com.mitanix.component_metrics.domain.entity.MetricsType
import dashboard.widget.DashboardWidget
import dashboard.widget.WidgetContent
import extensions.hide
import extensions.setVisible
import extensions.show
import res.ColorIds
import resources.DrawableRes
import resources.ViewIds

class MetricsWidgetHolder(item: View) : BaseWidgetViewHolder(item) {

    private val titleText = item.findViewById<TextView>(ViewIds.txtTitle)
    private val valueText = item.findViewById<TextView>(ViewIds.txtValue)
    private val descriptionText = item.findViewById<TextView>(ViewIds.txtDescription)
    private val stateImage = item.findViewById<ImageView>(ViewIds.imgState)

    override fun bind(
        widget: DashboardWidget,
        data: List<Any?>,
        onHeaderClickListener: (HeaderClickEvent) -> Unit
    ) {
        // data.first() throws on an empty list, and the cast throws if the first element is not a
        // MetricsItem.
        val metricsItem = (data.first() as WidgetContent.MetricsItem).value
        titleText.setText(metricsItem.title)
        // An EMPTY metric always shows a dash, whatever its value holds.
        valueText.setText(
            if (metricsItem.type == MetricsType.EMPTY) "-"
            else metricsItem.value
        )
        descriptionText.setText(metricsItem.description)
        // An EMPTY metric shows its "-"; others show only a value that is not blank.
        valueText.setVisible(metricsItem.type == MetricsType.EMPTY || metricsItem.value.let { it != null && it.isNotBlank() })

        // NUMBER_ONLY and EMPTY metrics ignore their status. For example, a NUMBER_ONLY metric
        // with status RED still gets the neutral colour and no icon.
        val typeIsText = metricsItem.type in listOf(MetricsType.NUMBER_ONLY, MetricsType.EMPTY)
        val (textColorRes, drawableRes) = when {
            typeIsText -> ColorIds.statusNeutral to null

            // For other types the status picks a colour and icon pair. A status other than RED,
            // ORANGE or GREEN falls back to neutral with no icon.
            metricsItem.status == MetricsStatus.RED -> ColorIds.statusRed to DrawableRes.icStatusRed
            metricsItem.status == MetricsStatus.ORANGE -> ColorIds.statusOrange to DrawableRes.icStatusOrange
            metricsItem.status == MetricsStatus.GREEN -> ColorIds.statusGreen to DrawableRes.icStatusGreen

            else -> ColorIds.statusNeutral to null
        }
        // One colour resource tints the value, the description and the icon. The icon tint uses
        // getColor directly rather than resolveColor.
        valueText.setTextColor(valueText.context.resolveColor(textColorRes))
        descriptionText.setTextColor(descriptionText.context.resolveColor(textColorRes))
        stateImage.imageTintList = ColorStateList.valueOf(itemView.context.getColor(textColorRes))
        // When no drawable was chosen, the icon is hidden and cleared, so a reused holder does not
        // keep a previous metric's icon.
        drawableRes?.let {
            stateImage.show()
            stateImage.setImageResource(it)
        } ?: run {
            stateImage.hide()
            stateImage.setImageDrawable(null)
        }
    }
}
