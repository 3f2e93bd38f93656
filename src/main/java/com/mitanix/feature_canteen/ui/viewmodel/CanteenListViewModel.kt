/*
 * Backs the canteen list screen. It exposes a loading flag, a list-state event and fixed filter,
 * view-mode, sort and status values through overridden members. When a canteen is tapped, it logs
 * the click to Firebase Analytics and then asks the navigator to open that canteen's detail.
 */
package com.mitanix.feature_canteen.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel

import eg.Navigator

import fb.ListItem

import access.card.issuance.SingleLiveEvent

import rc.Filter
import rc.ParamValue
import rc.SortOrder
import rc.ViewMode

import sb.LifecycleAware
import sb.ViewLifecycleHooks

import ua.logListItemClick

import uc.CanteenListRepository

import canteen.CanteenDetail

class CanteenListViewModel(
    private val navigator: Navigator,
    override val listRepository: CanteenListRepository,
    override val firebaseAnalytics: FirebaseAnalytics
) : ViewModel(),
    LoadingAwareViewModel,
    ViewLifecycleHooks,
    LifecycleAware {

    /**
     * Starts as false, so the screen begins in the non-loading state.
     */
    override val loading = MutableLiveData(false)
    override val listState = SingleLiveEvent<Any>()

    /**
     * These four values are constants, not changeable state; viewMode is also the value
     * openCanteen reports in its analytics event.
     */
    override val filter = Filter.ALL
    override val viewMode = ViewMode.MAP
    override val sortOrder = ParamValue.SORT_ORDER_DEFAULT
    override val status = ParamValue.STATUS_DEFAULT

    /**
     * The analytics call runs before navigation starts, and the item id is sent as the string form
     * of canteen.item.id.
     */
    fun openCanteen(canteen: ListItem<CanteenDetail>) {
        firebaseAnalytics
            .logListItemClick(
                listItemId = canteen.item.id.toString(),
                listType = ParamValue.CANTEENS,
                filter = Filter.ALL,
                sortOrder = SortOrder.ASCENDING,
                viewMode = viewMode
            )
        navigator.openCanteenItemDetail(canteen)
    }

}
