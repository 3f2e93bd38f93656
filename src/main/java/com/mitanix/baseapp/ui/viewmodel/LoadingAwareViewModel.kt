package com.mitanix.baseapp.ui.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * A view model with one loading flag, observed by BaseFragment/BaseDialogFragment (bound to the
 * screen's lifecycle as an observer).
 */
interface LoadingAwareViewModel : DefaultLifecycleObserver {

    val loading: MutableLiveData<Boolean>

    /**
     * Makes [loading] follow the given sources, with those of earlier calls: true while any of them
     * is true. Call on the main thread (the sources are observed for the view model's lifetime).
     */
    fun observeAll(vararg sources: LiveData<Boolean>) {
        val all = sourcesOf.getOrPut(loading) { mutableListOf() }.apply { addAll(sources) }
        val update = Observer<Boolean?> { loading.value = all.any { it.value == true } }
        sources.forEach { it.observeForever(update) }
    }

    companion object {
        /** The sources each view model's loading flag follows. */
        private val sourcesOf = java.util.WeakHashMap<MutableLiveData<Boolean>, MutableList<LiveData<Boolean>>>()

        /** The fragment's view model from Koin, made with the fragment's arguments (a Bundle?) as its parameter. */
        inline fun <reified VM : ViewModel> Fragment.viewModelWithArguments(): Lazy<VM> =
            viewModel(parameters = { parametersOf(arguments) })
    }
}
