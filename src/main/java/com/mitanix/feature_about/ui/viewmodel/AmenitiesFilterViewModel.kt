/*
 * Keeps a working selection of amenity category ids apart from the repository's applied ids.
 * Checkbox changes edit only the working set, and onApply alone copies it to the applied ids, logs
 * an analytics event and navigates back. The derived flags and count update through LiveData map,
 * and each resume refreshes the repository.
 */
package com.mitanix.feature_about.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import ef.AnalyticsAction
import ef.AnalyticsEventType
import ef.AnalyticsFeature
import ef.AnalyticsScreen
import gf.AboutNavigator
import tracking.logEvent
import wb.PlacesRepository

class AmenitiesFilterViewModel(
  private val navigator: AboutNavigator,
  private val placesRepository: PlacesRepository,
  private val analytics: FirebaseAnalytics
) : ViewModel(), LoadingAwareViewModel {
  override val loading = MutableLiveData(false)
  val categories = placesRepository.categories
  val selectedCategoryIds = placesRepository.selectedCategoryIds

  /**
   * Counts the applied ids, not the working selection, so it changes only after onApply.
   */
  val categoryCount = placesRepository.appliedCategoryIds.map(SelectionSizeMapper::countOf)
  val allSelected = selectedCategoryIds.map {
    it?.size == categories.value?.size
  }
  val noneSelected = selectedCategoryIds.map(EmptySelectionMapper::isEmpty)
  /**
   * Fills the selection with every loaded category id, e.g. categories 4, 7, 9 give {4, 7, 9}.
   */
  fun syncSelectedIds() = selectedCategoryIds.setValue(
      categories.value?.map { it.id }?.toSet()
  )

  fun selectAll() = selectedCategoryIds.setValue(emptySet())
  fun onApply() {
    this.analytics.logEvent(
        screen = AnalyticsScreen.AmenitiesFilter,
        feature = AnalyticsFeature.Amenities,
        eventType = AnalyticsEventType.Interaction,
        action = AnalyticsAction.ApplyFilter
    )
    // A null working selection applies nothing, but navigation back still happens.
    selectedCategoryIds.value?.let { placesRepository.appliedCategoryIds.postValue(it) }
    navigator.navigateBack()
  }

  fun onCategoryChecked(categoryId: Long, isChecked: Boolean) {
    // Edits a copy and posts it as a new set; with no current value the tap is dropped.
    selectedCategoryIds.value?.let {
      selectedCategoryIds.postValue(it.toMutableSet().apply {
        if (isChecked) {
          if (!it.contains(categoryId)) add(categoryId)
        } else {
          if (it.contains(categoryId)) remove(categoryId)
        }
      })
    }
  }

  override fun onResume(owner: LifecycleOwner) {
    super.onResume(owner)
    placesRepository.refresh()
  }
}
