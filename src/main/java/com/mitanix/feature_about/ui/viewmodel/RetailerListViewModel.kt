package com.mitanix.feature_about.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import ef.AnalyticsAction
import ef.AnalyticsCategoryParams
import ef.AnalyticsContext
import fb.ListItem
import gf.AboutNavigator
import access.card.issuance.SingleLiveEvent
import sb.LifecycleAware
import sb.ViewLifecycleHooks
import tracking.ListViewSource
import wb.PlacesRepository

/**
 * ViewModel for the retailer list.
 *
 * @param aboutNavigator [AboutNavigator] implementation.
 * @param listRepository Provides the list of places.
 * @param firebaseAnalytics [FirebaseAnalytics] interface.
 */
internal class RetailerListViewModel(
    private val aboutNavigator: AboutNavigator,
    override val listRepository: PlacesRepository,
    override val firebaseAnalytics: FirebaseAnalytics
) : ViewModel(), LoadingAwareViewModel, LifecycleAware, ViewLifecycleHooks {

    override val loading: MutableLiveData<Boolean> = MutableLiveData(false)
    override val singleLiveEvent: SingleLiveEvent<Unit> = SingleLiveEvent()

    /**
     * Fixed analytics values for this list, where the loaded and empty actions tell the two
     * outcomes apart.
     */
    override val contextualEvent = AnalyticsContext.Retailer
    override val listViewSource: ListViewSource = AnalyticsCategoryParams.RetailerList
    override val listState = AnalyticsAction.ListStateLoaded
    override val emptyListState = AnalyticsAction.ListStateEmpty

    /**
     * Starts the detail navigation for the provided [place].
     */
    fun onPlaceClick(place: ListItem<*>) {
        // Unlike the guide list, a click here logs no analytics event before navigating. The rows
        // hold places, which openPlaceInfo opens by their id.
        aboutNavigator.openPlaceInfo(place)
    }
}
