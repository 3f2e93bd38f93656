/*
 * Streams tutorial features from settings and finishes the tutorial automatically when the list is
 * empty; it navigates either to the next tutorial screen or, after a successful finish action, to
 * the home landing, and it saves settings on stop.
 */
package com.mitanix.feature_tutorial.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.analytics.SkipAnalyticsAction
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import settings.SettingsRepository
import tj.TutorialNavigator

class TutorialViewModel(
    private val tutorialNavigator: TutorialNavigator,
    private val finishTutorialUseCase: SkipAnalyticsAction,
    private val settingsRepository: SettingsRepository,
) : ViewModel(), LoadingAwareViewModel {
    override val loading = MutableLiveData(false)

    internal val tutorialFeatures =
        settingsRepository
            .observeSettings()
            .map {
                // apply returns the list unchanged, and an empty list still calls
                // finishTutorial(false) as a side effect each time it is emitted while observed.
                it?.modules?.tutorial?.features?.apply {
                    if (isEmpty()) {
                        finishTutorial(false)
                    }
                }
            }

    fun navigateToNext() {
        tutorialNavigator.openTutorial()
    }

    fun finishTutorial(isSkipped: Boolean) {
        // Only a Success result opens the home landing; other results are ignored.
        finishTutorialUseCase(SkipAnalyticsAction.Input(isSkipped)) { result ->
            when (result) {
                is SkipAnalyticsAction.Result.Success -> tutorialNavigator.openHomeLanding()
            }
        }
    }

    fun persistSettings() {
        settingsRepository.save()
    }

    override fun onStop(owner: LifecycleOwner) {
        super<LoadingAwareViewModel>.onStop(owner)
        persistSettings()
    }

    init {
        observeAll(settingsRepository.loading)
    }
}
