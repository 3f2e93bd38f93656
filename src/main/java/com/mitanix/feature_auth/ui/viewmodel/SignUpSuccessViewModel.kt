/*
 * Backs the sign-up success screen. Its loading flag follows the settings repository's loading
 * state, and every resume asks that repository to notify its observers again. Continuing goes to
 * the main part of the app with the back stack cleared.
 */
package com.mitanix.feature_auth.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel

import tf.AuthNavigator
import settings.SettingsRepository

/**
 * ViewModel for the sign-up success screen.
 */
class SignUpSuccessViewModel(
    private val authNavigator: AuthNavigator,
    private val settingsRepository: SettingsRepository
) : ViewModel(), LoadingAwareViewModel {

    override val loading = MutableLiveData<Boolean>(false)

    init {
        observeAll(settingsRepository.loading)
    }

    /**
     * Continues to the main part of the app.
     */
    fun onContinue() {
        authNavigator.toMainAndClearStack()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        settingsRepository.triggerObservers()
    }

}
