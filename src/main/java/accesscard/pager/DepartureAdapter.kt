/*
 * Shows upcoming public transport departures in a RecyclerView. It shows at most visibleLimit
 * departure rows, plus an optional summary row at the end. setDepartures copies the list and
 * recomputes pendingCount, the number of hidden departures that leave within a day. getItemCount
 * and getItemViewType read that count to decide whether the last row becomes the summary row.
 * pruneDepartures drops departures whose time has passed from the front of the list. Every change
 * to the list is followed by updatePendingCount and a data-set notification, so the row count and
 * the summary text stay in step.
 */
package accesscard.pager

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import extensions.hide
import extensions.show
import org.joda.time.DateTime
import org.joda.time.Minutes
import transport.PublicTransport
import transportui.R
import kotlin.math.max
import kotlin.math.min

class DepartureAdapter(private val visibleLimit: Int) :
    RecyclerView.Adapter<DepartureAdapter.DepartureViewHolder>() {

    /**
     * A private mutable copy, so pruneDepartures can remove entries without touching the caller's
     * list; null shows zero rows.
     */
    private var departures: MutableList<PublicTransport>? = null
    /**
     * Hidden departures leaving within 24 hours; when above zero it adds the summary row and is
     * the number that row displays.
     */
    private var pendingCount = 0

    fun setDepartures(departures: List<PublicTransport>?) {
        this.departures = departures?.toMutableList()
        updatePendingCount()
        notifyDataSetChanged()
    }

    // Counts the departures beyond the visible ones that leave within the next day
    private fun updatePendingCount() {
        val oneDayFromNow = DateTime.now().plusDays(1)
        pendingCount = if (departures == null) {
            0
        } else {
            // Example: 8 departures with visibleLimit 5 give takeLast(3), and if two of those
            // three leave before this time tomorrow, pendingCount is 2. Entries without a
            // departure time are not counted, and max keeps the argument at zero when the list is
            // shorter than the limit.
            departures!!.takeLast(max(0, departures!!.count() - visibleLimit))
                .count { it.departureTime?.isBefore(oneDayFromNow) ?: false }
        }
    }

    /**
     * Common base so the adapter binds both row types through bind; the summary row ignores the
     * item it is given.
     */
    abstract class DepartureViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: PublicTransport?)
    }

    inner class DepartureItemViewHolder(view: View) : DepartureViewHolder(view) {
        private val cardView = view.findViewById<MaterialCardView>(R.id.cardView)
        private val imgTransportIcon = view.findViewById<ImageView>(R.id.iconTransport)
        private val titleView = view.findViewById<TextView>(R.id.textViewTitle)
        private val subtitleView = view.findViewById<TextView>(R.id.textViewSubTitle)
        private val platformView = view.findViewById<TextView>(R.id.textViewPlatform)
        private val minutesView = view.findViewById<TextView>(R.id.textViewDepartsIn)

        override fun bind(item: PublicTransport?) {
            // A null item or null colours fall back to the blue card background and white text and
            // icon tint.
            val color = item?.backgroundColor ?: itemView.context.getColor(R.color.access_card_blue_80)
            cardView.setCardBackgroundColor(color)

            val textColor = item?.textColor ?: itemView.context.getColor(R.color.white)
            titleView.setTextColor(textColor)
            imgTransportIcon.imageTintList = ColorStateList.valueOf(textColor)
            val type = item?.type
            if (type != null) {
                imgTransportIcon.setImageResource(type.transportIcon)
                imgTransportIcon.show()
            } else {
                imgTransportIcon.hide()
            }
            titleView.text = item?.lineName
            subtitleView.text = item?.destinationStation
            platformView.text = item?.departureStation
            val departs = item?.departureTime
            // Joda counts whole minutes, so a departure 7 min 40 s away reads 7; anything at or
            // before now gives zero or less and is shown as departing now.
            val minutes = departs?.let { Minutes.minutesBetween(DateTime.now(), it).minutes }
            val timeText = when {
                minutes == null -> null
                minutes <= 0 -> itemView.context.getString(R.string.departing_now)
                else -> itemView.context.getString(R.string.departs_in_x_minute, minutes)
            }
            minutesView.text = timeText
        }
    }

    inner class MoreViewHolder(view: View) : DepartureViewHolder(view) {
        private val textView = view.findViewById<TextView>(R.id.textViewMore)

        override fun bind(item: PublicTransport?) {
            textView.text = textView.context.getString(R.string.more_departures, pendingCount)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DepartureViewHolder {
        return if (viewType == 2) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_departure_more, parent, false)
            MoreViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_departure, parent, false)
            DepartureItemViewHolder(itemView)
        }
    }

    override fun onBindViewHolder(holder: DepartureViewHolder, position: Int) {
        // When the summary row is shown it sits at position visibleLimit, which still indexes a
        // real departure, so get stays in range; MoreViewHolder ignores that item.
        holder.bind(departures?.get(position))
    }

    /**
     * Example: 8 departures, limit 5, pendingCount 2 gives min(8, 6) = 6 rows, the last being the
     * summary row; with pendingCount 0 it gives min(8, 5) = 5.
     */
    override fun getItemCount(): Int =
        min(departures?.count() ?: 0, visibleLimit + (if (pendingCount > 0) 1 else 0))

    override fun getItemViewType(position: Int): Int {
        // View type 2 marks the summary row and must match the check in onCreateViewHolder.
        return if (pendingCount > 0 && position == itemCount - 1) {
            2
        } else {
            1
        }
    }

    fun pruneDepartures(force: Boolean) {
        val minutes = DateTime.now().minuteOfHour
        // Unless forced, a full sweep runs only at minute 20 or 40 of the hour; the first test
        // excludes minute 0.
        if (force || (minutes != 0 && minutes % 20 == 0)) {
            departures?.let {
                val iterator = it.iterator()
                // Removes expired departures from the front only and stops at the first one that
                // is still upcoming or has no time, so later entries are never examined.
                while (iterator.hasNext()) {
                    val departure = iterator.next()
                    val departureTime = departure.departureTime
                    if (departureTime?.isBeforeNow == true) {
                        iterator.remove()
                        notifyItemRemoved(0)
                        continue
                    }
                    break
                }
            }
            updatePendingCount()
            notifyDataSetChanged()
        } else {
            // Outside sweep minutes at most one departure, the first, is dropped per call.
            val firstDeparture = departures?.firstOrNull()
            val departureTime = firstDeparture?.departureTime
            if (departureTime?.isBeforeNow == true) {
                departures?.removeAt(0)
                updatePendingCount()
                notifyDataSetChanged()
            }
        }
    }
}
