/*
 * Backs the dashboard screen. It exposes repository LiveData for the UI, hands navigation requests
 * to DashboardNavigator and restarts background refresh work when the screen becomes active. The
 * constructor starts the push-token and user updates, and merges two loading flags into
 * dashboardMediator. onResume repeats those updates and also refreshes settings, access, canteens
 * and custom links. changeSite runs the same refreshes after selecting the new site.
 * accessCardPosition is the one value that these refreshes write back into the view model.
 */
package com.mitanix.feature_dashboard.ui.viewmodel

import ab.SignInUserRepository
import repository.CustomLinkRepository
import repository.SitesRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.navigation.fragment.FragmentNavigator
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.Site
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import com.mitanix.component_access.data.repository.AccessRepository
import com.mitanix.component_settings.domain.entity.Settings
import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import com.mitanix.library_access.domain.entity.CardProvider
import app.dashboard.DashboardViewModel2 as DashboardWidgetRepository
import og.DashboardNavigator
import user.UpdateUserUseCase
import gb.SignOutUseCase
import push.UpdatePushTokenUseCase
import settings.SettingsRepository
import re.DeleteReservationUseCase
import reservation.MyReservationListRepository
import cc.AcsUserPhotoRepository
import uc.CanteenListRepository
import access.card.issuance.SingleLiveEvent
import observing.LifecycleAware
import coroutines.launchAsync
import tracking.AnalyticsLogger as AnalyticsIds
import tracking.UserProperties

class DashboardViewModel(
    signedInUserRepository: SignInUserRepository,
    private val dashboardRepository: DashboardRepository,
    private val dashboardWidgetRepository: DashboardWidgetRepository,
    private val dashboardNavigator: DashboardNavigator,
    private val accessRepository: AccessRepository,
    private val updateUserUseCase: UpdateUserUseCase,
    private val sitesRepository: SitesRepository,
    private val signOutUseCase: SignOutUseCase,
    private val updatePushTokenUseCase: UpdatePushTokenUseCase,
    private val settingsRepository: SettingsRepository,
    private val deleteReservationUseCase: DeleteReservationUseCase,
    private val myReservationListRepository: MyReservationListRepository,
    private val acsUserPhotoRepository: AcsUserPhotoRepository,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val canteenListRepository: CanteenListRepository,
    private val customLinkRepository: CustomLinkRepository
) : ViewModel(),
    LifecycleAware,
    LoadingAwareViewModel {

    override val loading = MutableLiveData(false)
    override val snackbarQueue = SingleLiveEvent<Any>()
    val dashboardLiveData = dashboardRepository.item()
    private val settingsLiveData: LiveData<Settings?> = settingsRepository.observeSettings()
    val accessList = accessRepository.list
    val isDashboardFeatureEnabled = BuildingConfig.features.isDashboardEnabled
    private var selectedIndex: Int = 0
    /**
     * Read once here and read again in refreshSettingsAndAccess, so it holds the repository's
     * value as of construction, the last resume or the last site change; only this class can
     * assign it.
     */
    var accessCardPosition: DashboardRepository.AccessCardPosition =
        dashboardRepository.getAccessCardPosition()
        private set
    val sitesList = sitesRepository.list
    val refreshing = MutableLiveData(true)
    /**
     * Holds true while the dashboard or its widgets are loading. It has no value until one of the
     * two sources first emits.
     */
    val dashboardMediator = MediatorLiveData<Boolean>()
    /**
     * For each non-null user this sets the analytics user properties as a side effect of the
     * mapping, then passes the user through unchanged. A null user is passed on without touching
     * analytics.
     */
    val signedInUserLiveData: LiveData<User?> = signedInUserRepository.user().map { user ->
        user?.let {
            setAnalyticsUserProperties(it)
        }
        user
    }
    /**
     * Observation of the delete use case's running flag is set up before the push-token and user
     * updates are started.
     */
    init {
        observeAll(deleteReservationUseCase.isRunning)
        observePushTokenUpdate()
        observeUserUpdate()
        with(dashboardMediator) {
            // Both sources call the same recompute, which reads the current value of each flag
            // rather than only the value just emitted.
            addSource(dashboardRepository.loading) { updateDashboardRefreshing() }
            addSource(dashboardWidgetRepository.loadingLiveData) { updateDashboardRefreshing() }
        }
    }

    override fun setSelectedIndex(position: Int) {
        selectedIndex = position
    }

    /**
     * Both LifecycleAware and LoadingAwareViewModel supply onResume, so each is called explicitly
     * by qualified super before the refresh work starts.
     */
    override fun onResume(owner: LifecycleOwner) {
        super<LifecycleAware>.onResume(owner)
        super<LoadingAwareViewModel>.onResume(owner)
        refreshSettingsAndAccess()
        observePushTokenUpdate()
        observeUserUpdate()
        refreshCanteenAndCustomLinks()
    }

    fun openAccessCards() = dashboardNavigator.openAccessControl()
    fun openCardProvider(accessCardProvider: CardProvider) =
        dashboardNavigator.openCardDetails(accessCardProvider)
    fun openReservations() = dashboardNavigator.openReservationOverview()

    fun openWithExtras(extras: FragmentNavigator.Extras?)
    {
        dashboardNavigator.navigateWithExtras(extras)
    }

    fun openCardProviderWithExtras(accessCardProvider: CardProvider, extras: FragmentNavigator.Extras?)
    {
        dashboardNavigator.openAccessCardSelection(accessCardProvider,extras)
    }

    fun openCardProviderDetails(accessCardProvider: CardProvider, extras: FragmentNavigator.Extras?)
    {
        dashboardNavigator.openAccessCardOrder(accessCardProvider,extras)
    }

    fun openSettings()
    {
        dashboardNavigator.openSettingsOverview()
    }

    /**
     * The site is selected first, then the user update and both refresh groups are started, and
     * onStopObserving is called last.
     */
    fun changeSite(site: Site)
    {
        sitesRepository.selectSite(site)
        observeUserUpdate()
        refreshSettingsAndAccess()
        refreshCanteenAndCustomLinks()
        onStopObserving()
    }

    fun refreshDashboard() {
        dashboardRepository.refresh()
    }

    fun deleteReservation(reservationId: Long, dialogMessageSuccessCallback: (Boolean) -> Unit) {
        launchAsync {
            // The callback gets true only on Success; Failure and Error both report false. The
            // reservation list is reloaded after the callback, and only on success.
            deleteReservationUseCase.execute(DeleteReservationUseCase.Params(reservationId)) { result ->
                when (result) {
                    is DeleteReservationUseCase.Result.Success -> {
                        dialogMessageSuccessCallback.invoke(true)
                        myReservationListRepository.refresh()
                    }
                    is DeleteReservationUseCase.Result.Failure -> dialogMessageSuccessCallback.invoke(
                        false
                    )
                    is DeleteReservationUseCase.Result.Error -> dialogMessageSuccessCallback.invoke(
                        false
                    )
                }
            }
        }
    }

    /**
     * The access state is updated only when settings have already been delivered, have
     * accessEnabled set and the build enables the access feature. If settingsLiveData holds no
     * value yet, this step is skipped, while the dashboard refresh still runs.
     */
    private fun refreshSettingsAndAccess() {
        accessCardPosition = dashboardRepository.getAccessCardPosition()
        refreshDashboard()
        settingsLiveData.value?.let {
            if (it.accessEnabled && BuildingConfig.isAccessFeatureEnabled) {
                accessRepository.updateAccessState()
            }
        }
    }
    /**
     * The user id is passed through AnalyticsIds.sanitize before it is stored. A user without a
     * company sends a null company title.
     */
    private fun setAnalyticsUserProperties(signedInUser: User) =
        with(firebaseAnalytics) {
            setUserProperty(
                UserProperties.UserId.key,
                AnalyticsIds.sanitize(signedInUser.id.toString()).toString()
            )
            setUserProperty(UserProperties.Company.key, signedInUser.company?.title)
            setUserProperty(UserProperties.Role.key, signedInUser.role)
        }

    private fun refreshCanteenAndCustomLinks() {
        canteenListRepository.refresh()
        customLinkRepository.load()
    }

    private fun observePushTokenUpdate() {
        // This is called with null params. On Success the dashboard is refreshed again, so on a
        // resume the dashboard can be refreshed twice, once here and once in
        // refreshSettingsAndAccess.
        updatePushTokenUseCase.execute(null) {
            when (it) {
                is UpdatePushTokenUseCase.Result.Success -> {
                    refreshDashboard()
                }
                is UpdatePushTokenUseCase.Result.Failure -> {
                    // The push token could not be stored, so the user is signed out.
                    signOutUseCase.execute(null) { result -> result is SignOutUseCase.Result.Error }
                }
            }
        }
    }

    private fun observeUserUpdate() {
        // When BuildingConfig.isUserCheckDisabled is true, every result is ignored. Otherwise,
        // terms, missing site and privacy results each open their own screen, SitesChanged reloads
        // the site list, and any other result does nothing.
        updateUserUseCase.execute(UpdateUserUseCase.Params(false)) { result ->
            if(!BuildingConfig.isUserCheckDisabled)
            {
                when {
                    result == UpdateUserUseCase.Result.TermsNotAccepted -> {
                        dashboardNavigator.openTerms()
                    }
                    result == UpdateUserUseCase.Result.NoSiteAssigned -> {
                        dashboardNavigator.openNoSiteInfo()
                    }
                    result == UpdateUserUseCase.Result.PrivacyNotAccepted -> {
                        dashboardNavigator.openPrivacy()
                    }
                    result == UpdateUserUseCase.Result.SitesChanged -> {
                        sitesRepository.load()
                    }
                }

            }
        }
        // The settings refresh is started through launchAsync. The photo check below reads
        // settingsRepository.settings as it stands at that point.
        launchAsync { settingsRepository.refresh() }
        settingsRepository.settings?.let {
            if (it.accessEnabled && BuildingConfig.isAccessFeatureEnabled) {
                acsUserPhotoRepository.refresh()
            }
        }
    }
    // Refreshing while either the dashboard or its widgets are loading.
    private fun updateDashboardRefreshing() {
        // Comparing with true treats a missing value as not loading. For example, dashboard false
        // and widgets null give false, while dashboard null and widgets true give true.
        val isRefreshing = (dashboardRepository.loading.value == true) ||
                (dashboardWidgetRepository.loadingLiveData.value == true)
        dashboardMediator.value = isRefreshing
    }
}
