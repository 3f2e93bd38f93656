package com.mitanix.feature_about.ui.viewmodel

import ab.AppStateRepository
import ab.SignInUserRepository
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import messaging.MessageBus
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import df.AboutMessage
import df.post
import ef.AnalyticsAction
import ef.AnalyticsEventType
import ef.AnalyticsFeature
import ef.AnalyticsScreen
import gf.AboutNavigator
import tracking.logEvent
import settings.SettingsRepository

class AboutAppViewModel(
  private val navigator: AboutNavigator,
  private val appStateRepository: AppStateRepository,
  private val analytics: FirebaseAnalytics,
  settingsRepository: SettingsRepository,
  signedInUserRepository: SignInUserRepository
) : ViewModel(), LoadingAwareViewModel {
  override val loading = MutableLiveData(false)
  /**
   * Null when the settings or their general section are absent.
   */
  val generalLabel = settingsRepository.observeSettings().map {
    it?.general?.developerName
  }
  val settings = settingsRepository.observeSettings()
  val signedInUser = signedInUserRepository.user()
  val ownerLogo = Image.fromBuildingImageType(BuildingConfig.BuildingImageType.PROPERTY_OWNER_LOGO)
  // Remaining taps on the version before developer mode is switched on
  private var versionTapCount = 10

  /**
   * Each tap counts down from 10. A hint posts after 3 taps (7 left), and again at 3, 2 and 1
   * left. The tenth tap turns developer mode on and opens its screen.
   */
  fun onVersionClicked() {
    // Once developer mode is on, a tap opens its screen: the count stops at 0 and no more messages
    // post.
    if (appStateRepository.currentState().devMode) {
      navigator.openDeveloperMode()
      return
    }

    versionTapCount -= 1
    when (versionTapCount) {
      0 -> {
        // Set devMode to on
        MessageBus.post(AboutMessage.DEV_MODE_ENABLED)
        // Reads the current state and copies it, so only devMode changes and all other fields keep
        // their values.
        val state = appStateRepository.currentState()
        appStateRepository.save(state.copy(devMode = true))
        navigator.openDeveloperMode()
      }
      1 -> MessageBus.post(AboutMessage.DEV_MODE_ONE_TAP_LEFT)
      2 -> MessageBus.post(AboutMessage.DEV_MODE_TWO_TAPS_LEFT)
      3 -> MessageBus.post(AboutMessage.DEV_MODE_THREE_TAPS_LEFT)
      7 -> MessageBus.post(AboutMessage.DEV_MODE_HINT)
    }
  }

  fun openPrivacyPolicy() = navigator.openPrivacy()
  fun openLicenses() = navigator.openLicenseScreen()
  fun logAboutEvent() = this.analytics.logEvent(
      screen = AnalyticsScreen.About,
      feature = AnalyticsFeature.About,
      eventType = AnalyticsEventType.Interaction,
      action = AnalyticsAction.ViewAbout
  )
}
