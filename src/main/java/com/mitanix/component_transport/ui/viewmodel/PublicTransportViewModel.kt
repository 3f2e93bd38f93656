/*
 * Screen state for public transport: it exposes the repository's list and asks the repository to
 * refresh each time the observed lifecycle resumes.
 */
package com.mitanix.component_transport.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import transport2.PublicTransportRepository

class PublicTransportViewModel(
    private val repository: PublicTransportRepository
) : ViewModel(),
    LoadingAwareViewModel {

    /**
     * Starts false and is never changed in this class.
     */
    override val loading = MutableLiveData(false)

    val transports = repository.list


    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Refresh is triggered on every resume, not only the first one, so returning to the screen
        // reloads the data.
        repository.refresh()
    }
}
