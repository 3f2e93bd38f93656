/*
 * Shows one retailer place, picked by id from the places repository's list, and logs analytics for
 * it. Every exposed field is mapped from the single place LiveData, so they update together and
 * all become null when no place matches. Each action is logged with the place id as content id.
 */
package com.mitanix.feature_about.ui.viewmodel

import android.text.Spanned
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import cl.MarkdownRenderer
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import com.mitanix.component_about.domain.entity.Place
import analytics.AnalyticsEvent
import ef.AnalyticsAction
import ef.AnalyticsCategoryParams
import ef.AnalyticsContext
import ef.AnalyticsParams
import ua.log
import wb.PlacesRepository

/**
 * ViewModel for the retailer detail.
 *
 * @param placeId Identifier for the place to show the detail for.
 * @param placesRepository Repository for the list of places.
 * @param firebaseAnalytics [FirebaseAnalytics] interface.
 * @param markdown Converts Markdown to text.
 */
internal class RetailerDetailViewModel(
    private val placeId: Long,
    placesRepository: PlacesRepository,
    private val firebaseAnalytics: FirebaseAnalytics,
    markdown: MarkdownRenderer
) : ViewModel(), LoadingAwareViewModel {

    override val loading: MutableLiveData<Boolean> = MutableLiveData(false)
    val place: LiveData<Place?> = placesRepository.getList().map {
        // The first entry whose id equals placeId wins; a null list or no match yields null.
        it?.firstOrNull { place -> place.id == placeId }
    }

    val placeName: LiveData<String?> = place.map {
        // Holds the opening-hour texts joined with ", ", so entries "Mon 9-17" and "Tue 9-17" give
        // "Mon 9-17, Tue 9-17". An empty list gives an empty string.
        it?.openingHours?.joinToString {
             openingHour -> openingHour.text
        }
    }

    val placeDescription: LiveData<Spanned?> = place.map {
        it?.description?.let { description ->
            markdown.render(description)
        }
    }

    /**
     * Each flag is true for a non-blank field and false for an empty or whitespace-only one. It is
     * null when the place or the field is null.
     */
    val placeLinks: LiveData<Boolean?> = place.map { it?.link?.isNotBlank() }
    val placeWebsite: LiveData<Boolean?> = place.map { it?.website?.isNotBlank() }
    val placeEmail: LiveData<Boolean?> = place.map { it?.email?.isNotBlank() }
    val placePhone: LiveData<Boolean?> = place.map { it?.phone?.isNotBlank() }

    /**
     * Logs [action] for the place item with opened detail.
     */
    fun onAction(action: AnalyticsAction) {
        firebaseAnalytics.log(
            event = AnalyticsEvent.SubmitSucceeded,
            context = AnalyticsContext.Retailer,
            params = AnalyticsParams.Default,
            category = AnalyticsCategoryParams.RetailerDetail,
            action = action,
            contentId = placeId.toString()
        )
    }

    override fun onResume(owner: LifecycleOwner) {
        super<LoadingAwareViewModel>.onResume(owner)

        // Logs on every resume, so returning to the screen logs the opening again.
        onAction(AnalyticsAction.PlaceOpened)
    }
}
