/*
 * Checks DepartureAdapter under Robolectric by building its rows by hand. Each test fills an
 * adapter with departures timed relative to now, then creates and binds a holder for one position
 * and reads a single TextView's text. No RecyclerView is attached, so row creation depends only on
 * the adapter's item count and view types.
 */
package dashboard

import accesscard.pager.DepartureAdapter
import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import eu.sharry.swp.port7.R
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import transport.PublicTransport

/** Departure rows: five shown, a "more" row counting the rest of the day, past ones pruned. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DepartureAdapterTest {
    /**
     * The themed parent gives each created row the app theme; rows are inflated against it but
     * never added to it.
     */
    private val parent = FrameLayout(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Swp))

    /**
     * A negative minutes value gives a departure that is already past, and null gives one with no
     * time at all; the id, as text, is the fifth argument, which the title row shows.
     */
    private fun departure(id: Long, minutes: Int?) =
        PublicTransport(id, "Stop", minutes?.let { DateTime.now().plusMinutes(it) }, null, "End", "$id", null, null, null)

    private fun rowText(adapter: DepartureAdapter, position: Int, id: Int): String {
        val holder = adapter.createViewHolder(parent, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return holder.itemView.findViewById<TextView>(id).text.toString()
    }

    @Test
    fun prunedDepartureUpdatesTheMoreRow() {
        val adapter = DepartureAdapter(5)
        // Seven departures: id 1 one minute ago, then ids 2 to 7 at 6, 9, 12, 15, 18 and 21
        // minutes. With a limit of five, the count of 6 is five rows plus the more row, which
        // counts the 2 left over.
        adapter.setDepartures(listOf(departure(1, -1)) + (2L..7L).map { departure(it, it.toInt() * 3) })
        assertEquals(6, adapter.itemCount)
        assertEquals(parent.context.getString(R.string.more_departures, 2), rowText(adapter, 5, R.id.textViewMore))
        // Pruning drops the past departure, so id 2 moves to the top and the more row counts only
        // one.
        adapter.pruneDepartures(false)
        assertEquals("2", rowText(adapter, 0, R.id.textViewTitle))
        assertEquals(parent.context.getString(R.string.more_departures, 1), rowText(adapter, 5, R.id.textViewMore))
    }

    @Test
    fun departureWithoutTimeShowsNoMinutes() {
        val adapter = DepartureAdapter(5)
        adapter.setDepartures(listOf(departure(1, null)))
        assertEquals("", rowText(adapter, 0, R.id.textViewDepartsIn))
    }
}
