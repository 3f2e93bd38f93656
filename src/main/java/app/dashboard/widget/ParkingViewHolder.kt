/*
 * Fills a parking reservation card. bind reads the first entry as a reservation item and shows a
 * progress bar while it loads. It builds a subtitle from the plate and location name, highlighting
 * both in one color. The state line depends on the reservation type: a formatted time range for
 * short-term, an active label or start date for long-term, and empty text for any other type.
 */
package app.dashboard.widget

import accesscard.pager.HeaderClickEvent
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.mitanix.component_access.domain.entity.ParkingReservationType
import dashboard.widget.DashboardWidget
import dashboard.widget.WidgetContent
import res.ColorIds
import resources.StringIds
import resources.ViewIds
import lb.ParkingTextFormatter
import oa.formatDate
import oa.toParkingDateTime
import extensions.setVisible

class ParkingViewHolder(item: View) : BaseWidgetViewHolder(item) {

    private val titleView: TextView = item.findViewById(ViewIds.txtLabel)
    private val progressBar: ProgressBar = item.findViewById(ViewIds.progress)
    private val subtitleView: TextView = item.findViewById(ViewIds.txtTitle)
    private val stateView: TextView = item.findViewById(ViewIds.txtSubtitle)

    override fun bind(widget: DashboardWidget, data: List<Any?>, onHeaderClickListener: (HeaderClickEvent) -> Unit) {
        val parkingReservationItem = data.first() as WidgetContent.ParkingReservationItem
        val parkingReservation = parkingReservationItem.value

        progressBar.setVisible(parkingReservation.isLoading)

        val locationName = parkingReservation.spot.location?.name

        subtitleView.apply {
            val text = SpannableString(
                context.getString(
                    StringIds.parkingReservationInfo,
                    parkingReservation.plate,
                    locationName ?: ""
                )
            )
            val color = ForegroundColorSpan(
                context.getColor(ColorIds.highlight)
            )
            // The span covers the first occurrence of the plate in the formatted text. For
            // example, plate "AB12" found at index 10 spans 10 to 14. The flags argument is 0.
            text.setSpan(color, text.indexOf(parkingReservation.plate), text.indexOf(parkingReservation.plate) + parkingReservation.plate.length, 0)

            // Only a non-null name is searched for. If the same text appears earlier in the
            // string, that earlier occurrence is the one highlighted.
            if (locationName != null) {
                val color2 = ForegroundColorSpan(
                    context.getColor(ColorIds.highlight)
                )
                text.setSpan(color2, text.indexOf(locationName), text.indexOf(locationName) + locationName.length, 0)
            }
            this.text = text
        }

        stateView.text =
            when (parkingReservation.type) {
                ParkingReservationType.EMPLOYEE_SHORT_TERM -> {
                    // The end time is optional and is passed as null when missing. The range text
                    // is then passed through decorate with the same context.
                    ParkingTextFormatter.decorate(
                        ParkingTextFormatter.range(
                            stateView.context,
                            parkingReservation.startTime.toParkingDateTime(),
                            parkingReservation.endTime?.toParkingDateTime(),
                        ),
                        stateView.context,
                    )
                }

                ParkingReservationType.EMPLOYEE_LONG_TERM -> {
                    // Active means the start time is already before the current moment. A
                    // reservation that starts later shows the starts-on string with its start
                    // date.
                    val isActive = parkingReservation.startTime.toParkingDateTime().isBeforeNow
                    if (isActive) {
                        stateView.context.getString(StringIds.parkingActive)
                    } else {
                        ParkingTextFormatter.decorate(
                            stateView.context.getString(
                                StringIds.parkingStartsOn,
                                formatDate(parkingReservation.startTime.toParkingDateTime().toLocalDate())
                            ),
                            stateView.context,
                        )
                    }
                }

                else -> ""
            }
    }

}
