/*
 * Drives the guide list screen by providing the repository and analytics tags that the implemented
 * list interfaces read, and by handling taps on rows. A tap first logs a guide-selected event
 * tagged with this list's source and context. It then hands the row to the navigator to open the
 * guide detail.
 */
package com.mitanix.feature_about.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import com.mitanix.component_about.domain.entity.GuideDetail
import ef.AnalyticsAction
import ef.AnalyticsCategoryParams
import ef.AnalyticsContext
import ef.AnalyticsParams
import fb.ListItem
import gf.AboutNavigator
import access.card.issuance.SingleLiveEvent
import sb.LifecycleAware
import sb.ViewLifecycleHooks
import tracking.ListViewSource
import ua.log
import wb.GuideListRepository

/**
 * ViewModel for the guide list.
 *
 * @param aboutNavigator [AboutNavigator] implementation.
 * @param listRepository Provides list of [GuideDetail]s.
 * @param firebaseAnalytics [FirebaseAnalytics] interface.
 */
internal class GuideListViewModel(
    private val aboutNavigator: AboutNavigator,
    override val listRepository: GuideListRepository,
    override val firebaseAnalytics: FirebaseAnalytics
) : ViewModel(), LoadingAwareViewModel, LifecycleAware, ViewLifecycleHooks {

    override val loading: MutableLiveData<Boolean> = MutableLiveData(false)
    override val singleLiveEvent: SingleLiveEvent<Unit> = SingleLiveEvent()

    override val contextualEvent = AnalyticsContext.Guide
    override val listViewSource: ListViewSource = AnalyticsCategoryParams.GuideList
    /**
     * Actions used as the list-state tags for a loaded list and for an empty list.
     */
    override val listState = AnalyticsAction.ListStateLoaded
    override val emptyListState = AnalyticsAction.ListStateEmpty

    /**
     * Starts the detail navigation for the provided [guideItem].
     */
    fun onGuideClick(guideItem: ListItem<*>) {
        // Expects the row to hold a GuideDetail; any other item makes the cast throw before
        // anything is logged or opened. The id is sent as text, so id 42 becomes "42".
        firebaseAnalytics.log(
            action = AnalyticsAction.GuideSelected,
            category = listViewSource,
            context = contextualEvent,
            params = AnalyticsParams.Default,
            contentId = (guideItem.item as GuideDetail).id.toString()
        )

        aboutNavigator.openGuideDetail(guideItem)
    }
}
