package app.dashboard.widget

import accesscard.pager.DashboardAdapter
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import access.card.issuance.SingleLiveEvent

/** The building's open polls as pages (POLLS), with the widget's title and a more button, as the guides show. */
class PollsViewHolder(
    item: View,
    lifecycleOwnerCallback: () -> LifecycleOwner?,
    onActionClickListener: DashboardAdapter.DashboardListener,
    outerRecycledViewPool: RecyclerView.RecycledViewPool,
    widgetScrollStates: MutableMap<String, Parcelable>,
    sendAnalyticsEvent: SingleLiveEvent<Boolean>
) : AboutGuidesViewHolder(item, lifecycleOwnerCallback, onActionClickListener, outerRecycledViewPool, widgetScrollStates, sendAnalyticsEvent, WidgetTypeJson.POLLS)
