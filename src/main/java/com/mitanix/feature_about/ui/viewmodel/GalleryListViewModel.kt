/*
 * Supplies the gallery list screen with its repository, analytics and loading flag, and names the
 * gallery category as its list source; the list handling comes from the implemented interfaces,
 * which read these overridden properties.
 */
package com.mitanix.feature_about.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import ld.GalleryCategoryParams
import sb.LifecycleAware
import sb.ViewLifecycleHooks
import tracking.ContextualEvent
import tracking.ListState
import tracking.ListViewSource
import wb.GalleryListRepository

/**
 * ViewModel for the gallery list.
 *
 * @param listRepository Repository providing the gallery items.
 * @param firebaseAnalytics [FirebaseAnalytics] interface.
 */
internal class GalleryListViewModel(
    override val listRepository: GalleryListRepository,
    override val firebaseAnalytics: FirebaseAnalytics
) : ViewModel(), LoadingAwareViewModel, LifecycleAware, ViewLifecycleHooks {

    override val loading: MutableLiveData<Boolean> = MutableLiveData(false)
    override val listViewSource: ListViewSource = GalleryCategoryParams.Gallery
    /**
     * Null here, unlike the guide and retailer lists, so this list gives no analytics context or
     * list-state actions.
     */
    override val contextualEvent: ContextualEvent? = null
    override val listState: ListState? = null
    override val emptyListState: ListState? = null

}
