/*
 * Derives which event list types to offer from the app's sign-in state. EVENT_ALL always comes
 * first, and MY_COMPANY is added when signed in, giving [EVENT_ALL, MY_COMPANY] or just
 * [EVENT_ALL].
 */
package com.mitanix.feature_event.ui.viewmodel

import ab.AppStateRepository
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import com.mitanix.component_event.domain.entity.EventListType

class EventListsViewModel(
    appStateRepository: AppStateRepository,
) : ViewModel(),
    LoadingAwareViewModel {
    /**
     * A plain field starting at the first list type. It is not linked to listTypes.
     */
    var selectedIndex = 0
    override val loading: MutableLiveData<Boolean> = MutableLiveData(false)

    private val isSignedIn = appStateRepository.observeAppState().map { it.isSignedIn }
    val listTypes = isSignedIn.map { isSignedIn ->
        val result = arrayListOf(EventListType.EVENT_ALL)
        if (isSignedIn) {
            // event my company is available only to signed-in users.
            result.add(EventListType.MY_COMPANY)
        }
        result
    }
}
