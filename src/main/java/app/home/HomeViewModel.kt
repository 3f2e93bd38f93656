/*
 * Holds the state and actions behind the home screen. It exposes repository streams for settings,
 * user, sites, menu items and access messages, along with a toolbar flag derived from the current
 * navigation destination. handleIntent sends an incoming intent to SSO login, onboarding or an
 * open-door access action, depending on the intent data and the saved auth and tutorial state.
 * refreshSession renews the stored token through the auth API once its expiry plus 48 hours has
 * passed. Every path through refreshSession ends in runCallback, which runs the caller's callback
 * on the main thread and then clears loadingState.
 */
package app.home

import ab.AppStateRepository
import ab.SignInUserRepository
import repository.SitesRepository
import access.card.issuance.AccessCardAction
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDestination
import app.navigation.ActivityNavigator
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.data.json.request.RefreshTokenRequestJson
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.library_access.SharryAccess
import com.mitanix.library_access.domain.entity.CardProvider
import analytics.AnalyticsEvent
import menu.MenuItemRepository
import dashboardanalytics.ClickEventParams
import dashboardanalytics.DashboardEventParams
import dashboardanalytics.ScreenEventParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import config.ApiConfig
import datetime.parseDateTime
import android.content.Intent
import tracking.logEvent
import logging.logIntent
import eu.sharry.swp.port7.R
import settings.SettingsRepository
import auth.BaseAuthApi
import network.handle

class HomeViewModel(
    private val appStateRepository: AppStateRepository,
    private val activityNavigator: ActivityNavigator,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val baseAuthApi: BaseAuthApi,
    private val accessMessageRepository: AccessMessageRepository,
    settingsRepository: SettingsRepository,
    signedInUserRepository: SignInUserRepository,
    sitesRepository: SitesRepository,
    menuItemRepository: MenuItemRepository
) :
    ViewModel() {

    // Region Fields
    private val destinationId = MutableLiveData<Int?>(null)
    /**
     * Set true when a token refresh starts and set back to false by runCallback after the callback
     * has run.
     */
    private val loadingState = MutableLiveData<Boolean>()
    private val settings = settingsRepository.observeSettings()
    private val userMessage = SharryAccess.userMessage
    private val signedInUser = signedInUserRepository.user()

    /**
     * Read once when the view model is created, so getCardProvider and the open-door action both
     * use that captured value.
     */
    private val cardProvider = signedInUserRepository.cardProvider
    private val accessMessages = accessMessageRepository.bluetoothEvent
    private val sites = sitesRepository.observeSites()
    private val menuItems = menuItemRepository.getList()
    /**
     * The toolbar appears only on these four destinations, and a null id, the initial value, maps
     * to false. This class never writes destinationId itself; it changes through the
     * MutableLiveData handed out by getDestinationId.
     */
    private val showToolbar = destinationId.map {
        it in listOf(R.id.navDashboard, R.id.navAmenities, R.id.navAbout, R.id.navMyProfile)
    }

    // endregion

    // Region Dependencies

    fun getAppState(): AppStateRepository {
        return appStateRepository
    }

    fun getActivityNavigator(): ActivityNavigator {
        return activityNavigator
    }

    fun getAnalytics(): FirebaseAnalytics {
        return firebaseAnalytics
    }

    // endregion

    // Region Getters

    fun getLoadingState():MutableLiveData<Boolean> {
        // Returned as mutable, so callers can post to it as well as observe it.
        return loadingState
    }

    fun getShowToolbar(): LiveData<Boolean> {
        return showToolbar
    }

    fun getDestinationId(): MutableLiveData<Int?> {
        return destinationId
    }

    fun getMenuItems() = menuItems

    fun getAccessMessages() = accessMessages

    fun getSettings() = settings

    fun getSignedInUser() = signedInUser

    fun getCardProvider(): CardProvider? {
        return cardProvider
    }

    fun getSites() = sites


    fun getUserMessage() = userMessage

    // endregion

    // Region Actions

    fun handleIntent(intent: Intent?) {
        logIntent(firebaseAnalytics, intent)
        // A deep link whose host is sso-login opens SSO login for the portal named by its last
        // path segment and skips all other handling. An empty or missing segment falls through to
        // the checks below.
        if (intent?.data?.host == "sso-login") {
            val portal = intent.data?.pathSegments?.lastOrNull()
            if (portal?.isNotEmpty() == true) {
                openSsoLogin(portal)
                return
            }
        }

        // Users who are not signed in (DEFAULT or ANONYMOUS) go to onboarding until the tutorial
        // is finished, and then to SSO login without a portal. Other tutorial states do nothing.
        if (appStateRepository.currentState().authState in listOf(
                AuthState.DEFAULT,
                AuthState.ANONYMOUS
            )
        ) {
            when (appStateRepository.currentState().tutorialState) {
                TutorialState.DEFAULT -> activityNavigator.openOnboarding()
                TutorialState.FINISHED -> {
                    openSsoLogin()
                }

                else -> Unit
            }
        } else if (intent?.action == "action_open_door") {
            // The open-door action is carried out only for signed-in users, and only when a card
            // provider was captured.
            cardProvider?.let {
                SharryAccess.performAccessAction(it, AccessCardAction.OpenDoorAction)
            }
        }
    }

    fun openSsoLogin(portal: String? = null) {
        activityNavigator.openSsoResult(portal)
    }

    fun onDestinationChanged(destination: NavDestination) {
        // Every destination change is logged as the same dashboard event; only the screen value
        // differs.
        firebaseAnalytics.logEvent(
            AnalyticsEvent.SubmitSucceeded,
            null,
            DashboardEventParams.Dashboard,
            ClickEventParams.Dashboard,
            ScreenEventParams.Dashboard,
            when (destination.id) {
                // Any destination not listed here is reported as the main dashboard.
                R.id.navAbout -> DashboardType.ABOUT
                R.id.navAmenities -> DashboardType.AMENITIES
                R.id.navMyProfile -> DashboardType.PROFILE
                else -> DashboardType.MAINBOARD
            }.analyticsScreen,
        )
    }

    fun clearAccessMessage() {
        accessMessageRepository.dismissWifiWarning()
    }

    fun setAccessEnabled(accessEnabled: Boolean) {
        // Posted rather than set, so this may be called from any thread.
        accessMessageRepository.wifiWarningShown.postValue(accessEnabled)
    }

    fun refreshSession(callback: () -> Unit) {
        val state = appStateRepository.currentState()
        // The stored expiry is extended by 48 hours, so with expires at 10:00 on one day, a
        // refresh is attempted only from 10:00 two days later. A missing expiry, or one that
        // parseDateTime turns into null, counts as expired.
        val tokenExpiry = state.token?.run {
            expires?.parseDateTime()?.plusHours(48)
        }

        when {
            tokenExpiry == null || tokenExpiry.isBeforeNow -> {
                // Without a non-blank refresh token no request is made, and the callback runs at
                // once through the final runCallback.
                state.token?.refreshToken?.let { token ->
                    if (token.isNotBlank()) {
                        val request = RefreshTokenRequestJson(
                            ApiConfig.getDefault().clientId,
                            token
                        )
                        // The request runs on the Default dispatcher, which is why loadingState is
                        // updated with postValue here.
                        viewModelScope.launch(Dispatchers.Default) {
                            loadingState.postValue(true)
                            baseAuthApi.refresh(request).handle(
                                onSuccess = {
                                    it.body()?.run {
                                        // A successful response without a body keeps the old token
                                        // but still runs the callback.
                                        appStateRepository.save(
                                            appStateRepository.currentState().copy(
                                                token = Token(
                                                    access_token,
                                                    refresh_token,
                                                    expires
                                                )
                                            )
                                        )
                                    }
                                    runCallback(callback)
                                },
                                onFailure = {
                                    runCallback(callback)
                                },
                                onError = {
                                    runCallback(callback)
                                }
                            )
                        }
                        // Returns so the callback is not run a second time below; each of the
                        // three handlers runs it once the request finishes.
                        return
                    }
                }
            }
        }
        runCallback(callback)
    }

    private fun runCallback(callback: () -> Unit) {
        // Switches to the main thread for the callback and clears loadingState only after it
        // returns. This also happens on paths where loading was never set to true.
        viewModelScope.launch(Dispatchers.Main) {
            callback.invoke()
            loadingState.postValue(false)
        }
    }

    // endregion
}
