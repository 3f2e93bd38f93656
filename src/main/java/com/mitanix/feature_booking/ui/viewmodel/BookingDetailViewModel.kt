/*
 * Exposes one booking, its asset list and a tag filter to the detail screen. Assets are filtered
 * by the selected tags. Changing the selection pushes the current asset list back into its own
 * LiveData so the filtering map runs again. refresh reloads both the booking and its assets.
 */
package com.mitanix.feature_booking.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import com.mitanix.feature_booking.data.json.entity.AssetInstance
import com.mitanix.feature_booking.data.json.entity.Tag
import booking.loader.AssetBookingsLoader
import booking.loader.BookingLoader
import navigation.BookingNavigator

class BookingDetailViewModel(
    private val bookingDetailRepository: BookingLoader,
    private val bookingAssetListRepository: AssetBookingsLoader,
    private val bookingNavigator: BookingNavigator,
    private val bookingId: String,
) : ViewModel(), LoadingAwareViewModel {

    val bookings = bookingDetailRepository.item()

    val selectedTags = MutableLiveData<MutableSet<Tag>>(mutableSetOf())

    /**
     * An asset stays only if its tags contain every selected tag. Example: selecting A and B keeps
     * an asset tagged A, B, C but drops one tagged only A; an empty selection keeps all.
     */
    val filteredAssets = bookingAssetListRepository.list.map { list ->
        list?.filter { item ->
            selectedTags.value?.let { selected ->
                selected.isEmpty() || (item.tags?.containsAll(selected) == true)
            } ?: true
        }
    }

    /**
     * Distinct tags across all assets, in the order first met, since toSet keeps insertion order;
     * assets with null tags add nothing.
     */
    val availableTags = bookingAssetListRepository.list.map { list ->
        list?.flatMap { it.tags ?: emptyList() }?.toSet()?.toList()
    }

    val pendingTags = MutableLiveData<MutableSet<Tag>>()

    /**
     * Relies on the loader's list being a MutableLiveData, otherwise the cast throws when the
     * selection first emits.
     */
    init {
        // Re-emit the asset list so the tag filter is applied again.
        selectedTags.observeForever {
            (bookingAssetListRepository.list as MutableLiveData).value =
                bookingAssetListRepository.list.value
        }
    }

    override val loading = MutableLiveData(false)

    fun refresh() {
        bookingDetailRepository.refresh()
        bookingAssetListRepository.refresh()
    }

    fun onAssetSelected(bookingAsset: AssetInstance) = Unit

    /**
     * A new set is built each time so the LiveData gets a fresh instance; if the value were null
     * it would stay null.
     */
    fun toggleTag(selectedTag: Tag) {
        selectedTags.value = selectedTags.value?.toMutableSet()?.also {
            if (it.contains(selectedTag)) {
                it.remove(selectedTag)
            } else {
                it.add(selectedTag)
            }
        }
    }
}
