/*
 * Gives the booking-success screen the loaded booking and its id, and clears the navigation stack
 * when leaving.
 */
package com.mitanix.feature_booking.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import booking.loader.BookingLoader
import navigation.BookingNavigator

class BookingSuccessViewModel(
    private val bookingNavigator: BookingNavigator,
    bookingDetailRepository: BookingLoader,
) : ViewModel(), LoadingAwareViewModel {

    override val loading = MutableLiveData(false)

    val booking = bookingDetailRepository.item()

    /**
     * Null whenever the booking itself is null; otherwise it follows the booking's id on every
     * emission.
     */
    val uid = booking.map { it?.id }

    fun navigateBack() {
        bookingNavigator.clearAndNavigateBackTo()
    }
}
