/*
 * Binds a single button that, when tapped, sends one fixed header event to the listener passed to
 * bind, whatever widget is shown.
 */
package app.dashboard.widget

import accesscard.pager.HeaderClickEvent
import android.view.View
import com.google.android.material.button.MaterialButton
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import dashboard.widget.DashboardWidget
import resources.ViewIds

// Botão de ação para abrir o mapa
class MapsButtonViewHolder(item: View) : BaseWidgetViewHolder(item) {

    private val rootView: View = item
    private val openMapsButton: MaterialButton = item.findViewById(ViewIds.btnOpenMaps)

    companion object {
        private fun onOpenMapsClicked(onHeaderClickListener: (HeaderClickEvent) -> Unit, view: View) {
            // The event always carries the AMENITIES_EMPTY type, a null id and a false flag.
            onHeaderClickListener(HeaderClickEvent(WidgetTypeJson.AMENITIES_EMPTY, null, false))
        }
    }

    override fun bind(
        widget: DashboardWidget,
        data: List<Any?>,
        onHeaderClickListener: (HeaderClickEvent) -> Unit
    ) {
        // Setting the listener again on each bind replaces the previous one, so a reused holder
        // only calls the latest listener.
        openMapsButton.setOnClickListener { onOpenMapsClicked(onHeaderClickListener, it) }
    }

}
