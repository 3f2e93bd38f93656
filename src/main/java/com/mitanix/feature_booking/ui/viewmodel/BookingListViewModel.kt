/*
 * Drives the booking list screen. It filters the loader's bookings by selected tags and lists the
 * tags available for filtering. Changing the selection re-posts the current list into its own
 * LiveData so the filter recomputes. Opening a booking is passed to the navigator.
 */
package com.mitanix.feature_booking.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import com.mitanix.feature_booking.data.json.entity.Tag
import booking.loader.BookingsLoader
import navigation.BookingNavigator

class BookingListViewModel(
    private val bookingListRepository: BookingsLoader,
    private val bookingNavigator: BookingNavigator,
) : ViewModel(), LoadingAwareViewModel {

    /**
     * Unlike the asset filter, one shared tag is enough. Example: selecting A and B keeps a
     * booking tagged only B; bookings with null tags are dropped unless nothing is selected.
     */
    val filteredBookings = bookingListRepository.list.map { list ->
        list?.filter { book ->
            selectedTags.value.isNullOrEmpty() || book.tags?.any { selectedTags.value?.contains(it) == true } == true
        }
    }

    val availableTags = bookingListRepository.list.map { list ->
        list?.flatMap { it.tags ?: emptyList() }?.toSet()?.toList()
    }

    val selectedTags = MutableLiveData<MutableSet<Tag>>(mutableSetOf())

    val pendingTags = MutableLiveData<MutableSet<Tag>>()

    override val loading = MutableLiveData(false)

    /**
     * The cast assumes the loader's list is a MutableLiveData; setting it to its own value makes
     * every map over it run again.
     */
    init {
        // Re-emit the booking list so the tag filter is applied again.
        selectedTags.observeForever {
            (bookingListRepository.list as MutableLiveData).value =
                bookingListRepository.list.value
        }
        observeAll(bookingListRepository.loading)
    }

    fun refresh() {
        bookingListRepository.refresh()
    }

    fun openBooking(bookingId: String) {
        bookingNavigator.openBooking(bookingId)
    }

    fun toggleTag(selectedTag: Tag) {
        // Copies the set before toggling, so the set an observer already received is never changed
        // in place.
        selectedTags.value = selectedTags.value?.toMutableSet()?.also {
            if (it.contains(selectedTag)) {
                it.remove(selectedTag)
            } else {
                it.add(selectedTag)
            }
        }
    }
}
