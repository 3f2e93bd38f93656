/*
 * Backs one event list screen whose list type is fixed at construction. It supplies
 * ViewLifecycleHooks with the list repository, the analytics client, and the actions, source and
 * context used for list analytics. An item click is logged with its Event id and then passed to
 * the navigator. onStart and onStop only call the ViewLifecycleHooks implementations.
 */
package com.mitanix.feature_event.ui.viewmodel

import ad.AnalyticsAction
import ad.AnalyticsCategory
import ad.AnalyticsContext
import ad.ListSources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import com.mitanix.component_event.domain.entity.Event
import com.mitanix.component_event.domain.entity.EventListType
import fb.CanteenListItem
import sb.ViewLifecycleHooks
import tracking.ListViewSource
import ua.logAnalyticsEvent
import wg.EventListRepository
import yg.EventNavigator

class EventListViewModel(
    val eventListType: EventListType,
    listRepository: EventListRepository,
    private val navigator: EventNavigator,
    firebaseAnalytics: FirebaseAnalytics,
) : ViewModel(),
    LoadingAwareViewModel,
    ViewLifecycleHooks {
    override val loading: MutableLiveData<Boolean> = MutableLiveData(false)

    override val listRepositoryProvider: EventListRepository = listRepository
    override val firebaseAnalyticsProvider: FirebaseAnalytics = firebaseAnalytics
    override val listAnalyticsMode = AnalyticsAction.ListScreen
    override val listTypeMode = AnalyticsAction.ListOpen
    override val listMode: ListViewSource = ListSources.Events
    /**
     * Computed from eventListType on first access and reused after that.
     */
    override val analyticsContext: AnalyticsContext by lazy { eventListType.analyticsContext }

    /**
     * The clicked item must hold an Event. Any other item makes the cast throw ClassCastException,
     * so nothing is logged and no navigation happens.
     */
    fun onItemClicked(clickedItem: CanteenListItem) {
        firebaseAnalyticsProvider.logAnalyticsEvent(
            itemId = (clickedItem.item as Event).id.toString(),
            eventName = AnalyticsAction.ItemClick,
            context = analyticsContext,
            category = AnalyticsCategory.Event,
            source = listMode,
        )

        navigator.openEventItem(clickedItem)
    }

    override fun onStart() {
        super<ViewLifecycleHooks>.onStart()
    }

    override fun onStop() {
        super<ViewLifecycleHooks>.onStop()
    }
}
