package com.mitanix.feature_profile.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import fi.ListAction
import fi.ListType
import fi.ViewSourceType
import oi.ProfileNavigator
import pe.MyReservationListRepository
import re.DeleteReservationUseCase
import sb.ViewLifecycleHooks
import tracking.ListState
import tracking.ListViewSource

/**
 * Unlike the invitation list, this does not implement ItemListHooks. The delete use case is only
 * registered with the loading-aware base.
 */
class MyReservationListViewModel(
    val navigator: ProfileNavigator,
    private val listRepository: MyReservationListRepository,
    deleteReservationUseCase: DeleteReservationUseCase,
    private val firebaseAnalytics: FirebaseAnalytics
) : ViewModel(), LoadingAwareViewModel,
    ViewLifecycleHooks {

    override var listState: ListState? = null
        private set
    override val loading = MutableLiveData(false)
    override val screen = ListAction.View
    override val viewSource: ListViewSource = ViewSourceType.Reservation
    override val listType = ListType.Reservation
    override val repository: MyReservationListRepository
        get() = listRepository
    override val analytics: FirebaseAnalytics
        get() = firebaseAnalytics

    init {
        observeAll(deleteReservationUseCase.isRunning)
    }

    fun navigateBack() {
        // Back goes to the reservations screen through the navigator, not a plain back navigation.
        navigator.openReservationOverview()
    }
}
