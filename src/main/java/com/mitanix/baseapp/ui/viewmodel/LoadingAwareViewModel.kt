package com.mitanix.baseapp.ui.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A view model with one loading flag, observed by BaseFragment/BaseDialogFragment (bound to the
 * screen's lifecycle as an observer).
 */
interface LoadingAwareViewModel : DefaultLifecycleObserver {

    val loading: MutableLiveData<Boolean>

    /**
     * Makes [loading] follow the given sources: true while any of them is true. Call on the main
     * thread (the sources are observed for the view model's lifetime).
     */
    fun observeAll(vararg sources: LiveData<Boolean>) {
        val update = Observer<Boolean?> { loading.value = sources.any { it.value == true } }
        sources.forEach { it.observeForever(update) }
    }
}
