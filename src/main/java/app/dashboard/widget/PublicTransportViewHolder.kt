/*
 * Shows live public-transport departures in a nested list. Each bind creates a fresh departure
 * adapter. It then connects two LiveData sources to that adapter under the owner from
 * lifecycleOwnerProvider. The view model's transport list replaces the departures, and the shared
 * update event prunes them.
 */
package app.dashboard.widget

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.component_transport.ui.viewmodel.PublicTransportViewModel
import dashboard.R
import dashboard.widget.DashboardWidget
import accesscard.pager.DepartureAdapter
import accesscard.pager.HeaderClickEvent
import access.card.issuance.SingleLiveEvent

class PublicTransportViewHolder(item: View,
    private val lifecycleOwnerProvider: () -> Any,
    private val updateTimesEvent: SingleLiveEvent<Boolean>
) : BaseWidgetViewHolder(item) {

    private val recyclerView = item.findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * Passed to each new DepartureAdapter created in bind.
     */
    private val itemCount = 5

    override fun bind(
        widget: DashboardWidget,
        data: List<Any?>,
        onHeaderClickListener: (HeaderClickEvent) -> Unit
    ) {
        // Resolved from Koin on first access, which is the removeObservers call below.
        val viewModel by lazy { getKoin().get<PublicTransportViewModel>() }
        // Replacing the adapter on every bind drops rows shown by an earlier bind until transports
        // emits again to the new observer.
        recyclerView.adapter = DepartureAdapter(itemCount)
        // lifecycleOwnerProvider must return a LifecycleOwner, or the cast throws. The observers of
        // an earlier bind are removed first, so each update runs once.
        viewModel.transports.removeObservers(lifecycleOwnerProvider() as LifecycleOwner)
        updateTimesEvent.removeObservers(lifecycleOwnerProvider() as LifecycleOwner)
        viewModel.transports.observe(lifecycleOwnerProvider() as LifecycleOwner) { departures ->
            (recyclerView.adapter as? DepartureAdapter)?.setDepartures(departures)
        }
        // The event's Boolean is passed to pruneDepartures as isVisible.
        updateTimesEvent.observe(lifecycleOwnerProvider() as LifecycleOwner) { isVisible ->
            (recyclerView.adapter as? DepartureAdapter)?.pruneDepartures(isVisible)
        }
    }
}
