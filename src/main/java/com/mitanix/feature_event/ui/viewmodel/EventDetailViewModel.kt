/*
 * Turns the repository's event stream into LiveData for a detail screen and records analytics for
 * that event. Mapping `event` also passes the event key to the custom link filter repository,
 * whose list is exposed as customLinks. onStart refreshes the repository and logs a screen view,
 * while addToCalendar and trackAction read whatever event is current when they are called.
 */
package com.mitanix.feature_event.ui.viewmodel

import ab.CustomLinkFilterRepository
import ad.AnalyticsAction
import ad.AnalyticsCategory
import ad.AnalyticsContext
import ad.ListSources
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import cl.MarkdownRenderer
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import com.mitanix.component_event.domain.entity.EventSourceType
import app.util.CalendarHelper
import ua.logAnalyticsEvent
import wg.EventRepository
import yg.EventNavigator

class EventDetailViewModel(
    private val repository: EventRepository,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val customLinkFilterRepository: CustomLinkFilterRepository,
    val navigator: EventNavigator,
    markdown: MarkdownRenderer,
) : ViewModel(),
    LoadingAwareViewModel {
    override val loading = MutableLiveData(false)

    /**
     * The key is set as a side effect of this mapping. It only runs while `event`, or a LiveData
     * mapped from it, has an active observer. A null event or null key keeps the previous key.
     */
    val event = repository.event.map { event ->
        // Pass the event key on to the custom link filter.
        event?.eventKey?.let {
            customLinkFilterRepository.eventKey = it
        }
        event
    }

    val customLinks = customLinkFilterRepository.getList()

    /**
     * Maps repository.event directly, so observing only this does not update the filter's event
     * key.
     */
    val markdownDescription = repository.event.map { event ->
        event?.description?.let { markdown.render(it) }
    }

    val hasTitle = event.map { it?.titleText?.isNotBlank() == true }
    val hasDescription = event.map { it?.descriptionText?.isNotBlank() == true }
    val hasImage = event.map { it?.imageUrl != null }

    // A non-blank link qualifies when the source check holds.
    val hasFacebookLink = event.map {
        val link = it?.link
        link != null && link.isNotBlank() && (it?.sourceType == EventSourceType.FACEBOOK)
    }
    /**
     * This is the complement of hasFacebookLink for non-blank links. Both are false for a null
     * event or a blank link, and a non-blank link with a null sourceType counts here.
     */
    val hasNonFacebookLink = event.map {
        val link = it?.link
        link != null && link.isNotBlank() && (it?.sourceType != EventSourceType.FACEBOOK)
    }
    val tags = event.map { it?.tags }

    init {
        observeAll(
            repository.loadingState,
            customLinkFilterRepository.getFilterState(),
        )
    }

    fun addToCalendar(context: Context) {
        // With no event loaded, every argument is null and is passed on to CalendarHelper
        // unchanged.
        val startTime = event.value?.startTime?.millis
        val endTime = event.value?.endTime?.millis
        val title = event.value?.title
        val description = event.value?.description
        val location = event.value?.location
        CalendarHelper.addEvent(context, startTime, endTime, title, description, location)
    }

    fun trackAction(action: AnalyticsAction) {
        firebaseAnalytics.logAnalyticsEvent(
            itemId = event.value?.id?.toString(),
            eventName = action,
            context = AnalyticsContext.Event,
            category = AnalyticsCategory.Event,
            source = ListSources.EventDetail,
        )
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // The refresh is only requested here, so the logged itemId belongs to the event already
        // held, or is null before the first load.
        repository.refresh()

        firebaseAnalytics.logAnalyticsEvent(
            itemId = event.value?.id?.toString(),
            eventName = AnalyticsAction.DetailScreen,
            context = AnalyticsContext.Event,
            category = AnalyticsCategory.Event,
            source = ListSources.EventDetail,
        )
    }
}
