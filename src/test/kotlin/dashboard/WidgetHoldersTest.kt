/*
 * Binds two dashboard view holders straight to their inflated layouts, with no adapter or Koin,
 * and then checks the views and callbacks. The promo card takes its text and its close action from
 * an AccessItem wrapped in a MessageItem. The maps button reports a click through bind's callback
 * as a HeaderClickEvent.
 */
package dashboard

import accesscard.pager.HeaderClickEvent
import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import app.dashboard.widget.MapsButtonViewHolder
import app.dashboard.widget.PromoCardViewHolder
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.component_access.domain.entity.AccessItem
import com.mitanix.component_access.domain.entity.StatusStyle
import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson
import dashboard.widget.DashboardWidget
import dashboard.widget.WidgetContent
import eu.sharry.swp.port7.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The message card and the amenities empty state, as the dashboard binds them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetHoldersTest {
    private val parent = FrameLayout(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Swp))
    /**
     * With attachToRoot false the parent only supplies the theme and the layout params; the
     * inflated view stays detached.
     */
    private fun inflate(layout: Int) = LayoutInflater.from(parent.context).inflate(layout, parent, false)

    @Test
    fun messageWithoutActionShowsTextAndClosesButHasNoButton() {
        var closed = false
        val root = inflate(R.layout.item_promotional_message)
        // An item with no action set; its close handler only flips the flag the test checks
        // afterwards.
        val item = AccessItem(StatusStyle.Info, R.string.amenities_empty, onClose = { closed = true })
        PromoCardViewHolder(root).bind(DashboardWidget(WidgetTypeJson.MESSAGE, WidgetLayoutJson.HORIZONTAL), listOf(WidgetContent.MessageItem(item))) {}
        assertEquals(parent.context.getString(R.string.amenities_empty), root.findViewById<TextView>(R.id.txtMessage).text.toString())
        // Without an action the button is hidden rather than left empty.
        assertEquals(View.GONE, root.findViewById<View>(R.id.btnAction).visibility)
        root.findViewById<View>(R.id.imgCloseButton).performClick()
        assertEquals(true, closed)
    }

    @Test
    fun emptyAmenitiesButtonAsksForTheMap() {
        val events = mutableListOf<HeaderClickEvent>()
        val root = inflate(R.layout.item_open_maps_empty_horizontal)
        // Bound with no content; each event passed to the callback is collected for the check
        // below.
        MapsButtonViewHolder(root).bind(DashboardWidget(WidgetTypeJson.AMENITIES_EMPTY, WidgetLayoutJson.VERTICAL_FULL), emptyList()) { events += it }
        root.findViewById<View>(R.id.btnOpenMaps).performClick()
        // The event carries the widget type, a null and false, and exactly one event is expected
        // from a single click.
        assertEquals(listOf(HeaderClickEvent(WidgetTypeJson.AMENITIES_EMPTY, null, false)), events)
    }
}
