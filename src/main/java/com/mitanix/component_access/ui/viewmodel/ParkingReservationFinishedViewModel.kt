/*
 * Backs the screen shown after a parking reservation finishes; finish hands control to the
 * navigator, and loading starts false with nothing here changing it.
 */
package com.mitanix.component_access.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import navigation.AccessNavigator

class ParkingReservationFinishedViewModel(
    private val accessNavigator: AccessNavigator
) : ViewModel(), LoadingAwareViewModel {

    override val loading = MutableLiveData(false)

    fun finish() {
        accessNavigator.finishReservation()
    }
}
