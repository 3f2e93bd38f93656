/*
 * Maps the tutorial features in settings to positioned icons, finishes the tutorial through the
 * analytics action, and saves settings when the lifecycle stops.
 */
package com.mitanix.feature_tutorial.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.analytics.SkipAnalyticsAction
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import com.mitanix.component_settings.domain.entity.TutorialFeature
import settings.SettingsRepository
import tj.TutorialNavigator

class NewTutorialViewModel(
    private val tutorialNavigator: TutorialNavigator,
    private val finishTutorialUseCase: SkipAnalyticsAction,
    private val settingsRepository: SettingsRepository,
) : ViewModel(), LoadingAwareViewModel {
    override val loading = MutableLiveData(false)
    internal val featureUpdates = MutableLiveData<List<FeatureIcon>>()

    /**
     * Each settings value is mapped to one icon per tutorial feature, all starting at (0,0); the
     * list is null when the settings or any nested part of them is null.
     */
    internal val featureIcons =
        settingsRepository
            .observeSettings()
            .map { settings ->
                settings?.modules?.tutorial?.features?.map { tutorialFeature ->
                    FeatureIcon(
                        tutorialFeature = tutorialFeature,
                        xPos = 0f,
                        yPos = 0f,
                    )
                }
            }

    fun completeTutorial() {
        // false marks the finish as not skipped; only a Success result navigates, and any other
        // result is ignored.
        finishTutorialUseCase(SkipAnalyticsAction.Input(false)) { result ->
            when (result) {
                is SkipAnalyticsAction.Result.Success -> tutorialNavigator.openHomeLanding()
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super<LoadingAwareViewModel>.onStop(owner)
        settingsRepository.save()
    }

    /**
     * The positions are var, so an icon's coordinates can be changed after it is created.
     */
    internal data class FeatureIcon(
        val tutorialFeature: TutorialFeature,
        var xPos: Float,
        var yPos: Float,
    )
}
