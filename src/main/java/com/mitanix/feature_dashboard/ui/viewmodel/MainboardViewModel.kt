/*
 * Backs a dashboard screen by exposing LiveData from the dashboard, widget, signed-in user and
 * access-message repositories, and by turning actions on the currently selected widget item into
 * navigator calls or use-case runs. Each action reads `selected`, casts its item to the widget
 * content subtype it needs, acts on it, then calls dismissSelection. Use-case outcomes are mapped
 * the same way throughout: success calls trackScreenView, which logs a screen view and refreshes
 * the dashboard, and other results are shown through MessageBus as a string resource or the
 * error's message. Lifecycle callbacks forward to both parent interfaces, attach widget
 * observation on resume and detach it on pause.
 */
package com.mitanix.feature_dashboard.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.navigation.fragment.FragmentNavigator
import tracking.logEvent as logAnalyticsEvent
import ab.AppStateRepository
import ab.SignInUserRepository as SignedInUserRepository
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.Image
import fb.ListItem as SelectedItem
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import dashboard.widget.WidgetContent
import com.mitanix.library_access.domain.entity.CardProvider
import app.util.letBoth as safeLet
import coroutines.launchCoroutine
import dashboardanalytics.ClickEventParams
import dashboardanalytics.DashboardEventParams
import dashboardanalytics.ScreenEventParams
import analytics.AnalyticsEvent
import ud.InvitationRepository
import wd.DeleteInvitationUseCase
import wd.ResendInvitationUseCase
import access.card.issuance.SingleLiveEvent
import messaging.MessageBus
import og.DashboardNavigator
import fc.DeleteParkingReservationUseCase
import fc.ReleaseParkingReservationUseCase
import re.DeleteReservationUseCase
import resources.StringIds
import selection.SelectionHolder
import app.dashboard.DashboardViewModel2 as DashboardWidgetRepository

/**
 * The first three constructor values are public so the view can read them; the rest are injected
 * collaborators kept private.
 */
class MainboardViewModel(
    val dashboardType: DashboardType,
    val showToolbar: Boolean,
    val showSwipeToRefresh: Boolean,
    private val dashboardRepository: DashboardRepository,
    private val dashboardWidgetRepository: DashboardWidgetRepository,
    private val signedInUserRepository: SignedInUserRepository,
    private val appStateRepository: AppStateRepository,
    private val dashboardNavigator: DashboardNavigator,
    private val deleteInvitationUseCase: DeleteInvitationUseCase,
    private val resendInvitationUseCase: ResendInvitationUseCase,
    private val deleteReservationUseCase: DeleteReservationUseCase,
    private val deleteParkingReservationUseCase: DeleteParkingReservationUseCase,
    private val releaseParkingReservationUseCase: ReleaseParkingReservationUseCase,
    private val invitationRepository: InvitationRepository,
    private val accessMessageListRepository: AccessMessageRepository,
    private val firebaseAnalytics: FirebaseAnalytics
) : ViewModel(), LoadingAwareViewModel, SelectionHolder {

    /**
     * Backing store for `selected`; written only through that property's setter, so a non-null
     * selection always goes through onSelected.
     */
    private var selectedItem: SelectedItem<WidgetContent>? = null
    override val eventLiveData = SingleLiveEvent<Any>()
    /**
     * Starts as false rather than null, so readers comparing against true see "not loading" before
     * any update.
     */
    override val loading = MutableLiveData(false)

    // Hands the loaded widgets to the widget repository and passes the dashboard through unchanged.
    val widgetItemsLiveData = dashboardRepository.item().map { dashboard ->
        dashboard?.widgets?.let { widgets -> dashboardWidgetRepository.setDashboardWidgets(widgets.toMutableList()) }
        dashboard
    }
    /**
     * Both mediators carry the combined loading state of the dashboard and widget repositories and
     * are fed by the sources added in init.
     */
    val invitationPendingLiveData = MediatorLiveData<Boolean>()
    val reservationPendingLiveData = MediatorLiveData<Boolean>()

    /**
     * Posts true when either repository's loading value is exactly true; a null value counts as
     * false. postValue delivers asynchronously, so the mediator updates on the main thread after
     * this returns.
     */
    private fun updateInvitationPending() {
        invitationPendingLiveData.postValue(
            dashboardRepository.loading.value == true
                    || dashboardWidgetRepository.loadingLiveData.value == true
        )
    }

    /**
     * Computes the same combined flag for the reservation mediator.
     */
    private fun updateReservationPending() {
        reservationPendingLiveData.postValue(
            dashboardRepository.loading.value == true || dashboardWidgetRepository.loadingLiveData.value == true
        )
    }

    val widgetContentsLiveData = dashboardWidgetRepository.dashboardLiveData
    val selectionMap = mutableMapOf<Any?, Any>()
    val userStateLiveData = signedInUserRepository.signedInUser
    // The access messages' action events, by the repository's names for them.
    val accessCardEventLiveData = accessMessageListRepository.cardEvent
    val accessCardListEventLiveData = accessMessageListRepository.activeLicenseEvent
    val accessExtrasEventLiveData = accessMessageListRepository.paymentEvent
    val accessDoorEventLiveData = accessMessageListRepository.bluetoothEvent
    val accessMessageEventLiveData = accessMessageListRepository.licenseEvent
    val accessCardRefreshEventLiveData = accessMessageListRepository.wifiEvent

    /**
     * Passes the running flags of four use cases to observeAll, then wires the mediators; as a
     * MediatorLiveData, each mediator only listens to its sources while it has an active observer.
     */
    init {
        observeAll(
            resendInvitationUseCase.isRunning,
            deleteInvitationUseCase.isRunning,
            deleteReservationUseCase.isRunning,
            deleteParkingReservationUseCase.isRunning
        )
        // Whichever source changes, the update reads both current values, so the mediator always
        // reflects the latest pair, e.g. dashboard loading false and widgets loading true posts
        // true.
        invitationPendingLiveData.addSource(dashboardRepository.loading) { updateInvitationPending() }
        invitationPendingLiveData.addSource(dashboardWidgetRepository.loadingLiveData) { updateInvitationPending() }
        reservationPendingLiveData.addSource(dashboardRepository.loading) { updateReservationPending() }
        reservationPendingLiveData.addSource(dashboardWidgetRepository.loadingLiveData) { updateReservationPending() }
    }

    fun goBack() {
        dashboardNavigator.navigateBack()
    }

    /**
     * Both interfaces declare onStart, so each super is called explicitly; trackScreenView then
     * runs on every start, logging a screen view and refreshing the dashboard.
     */
    override fun onStart(owner: LifecycleOwner) {
        super<LoadingAwareViewModel>.onStart(owner)
        super<SelectionHolder>.onStart(owner)
        trackScreenView()
    }

    fun openImageViewer(selectedImage: Image, images: List<Image>?) {
        dashboardNavigator.openGallery(selectedImage, images)
    }

    fun openCardProvider(accessCardProvider: CardProvider) {
        dashboardNavigator.openCardDetails(accessCardProvider)
    }

    fun savePermissionState(permissionName: String, permissionGranted: Boolean) {
        // Publishes the permission name with its granted flag as one pair on the app state's
        // permission stream.
        appStateRepository.permissionEvent.postValue(permissionName to permissionGranted)
    }

    fun navigateToSettings() {
        dashboardNavigator.openSettingsOverview()
    }

    fun navigateWithExtras(extras: FragmentNavigator.Extras?) {
        dashboardNavigator.navigateWithExtras(extras)
    }

    fun openHelp() {
        dashboardNavigator.openHelp(null)
    }

    fun navigateCardDetails(accessCardProvider: CardProvider, extras: FragmentNavigator.Extras?) {
        dashboardNavigator.openAccessCardSelection(accessCardProvider, extras)
    }

    fun navigateCardEdit(accessCardProvider: CardProvider, extras: FragmentNavigator.Extras?) {
        dashboardNavigator.openAccessCardOrder(accessCardProvider, extras)
    }

    /**
     * Builds the request from the signed-in user's UUID and the selected parking item's UUID
     * through safeLet; a selection that is not a parking reservation item makes the cast yield
     * null.
     */
    fun deleteParkingReservation() {
        safeLet(
            signedInUserRepository.userUuid,
            (selected?.item as? WidgetContent.ParkingReservationItem)?.value?.uuid
        ) { userUuid, parkingReservationUuid ->
            deleteParkingReservationUseCase.execute(
                DeleteParkingReservationUseCase.Request(userUuid, parkingReservationUuid)
            ) { result ->
                when (result) {
                    is DeleteParkingReservationUseCase.Result.Success -> launchCoroutine { trackScreenView() }
                    is DeleteParkingReservationUseCase.Result.Offline -> MessageBus.showMessage(StringIds.genericError)
                    is DeleteParkingReservationUseCase.Result.Error -> result.error.message?.let { message -> MessageBus.showText(message) }
                }
            }
        }
        // Runs right after the safeLet call whatever happened inside it, so the selection is
        // cleared even when no request was made and before any result callback arrives.
        dismissSelection()
    }

    /**
     * Removes the widget observers registered for this owner in onResume, keeping observation
     * limited to the resumed period.
     */
    override fun onPause(owner: LifecycleOwner) {
        super<LoadingAwareViewModel>.onPause(owner)
        super<SelectionHolder>.onPause(owner)
        dashboardWidgetRepository.removeObservers(owner)
    }

    /**
     * Re-registers widget observation each time the screen resumes and asks the access-message
     * repository to refresh with true.
     */
    override fun onResume(owner: LifecycleOwner) {
        super<LoadingAwareViewModel>.onResume(owner)
        super<SelectionHolder>.onResume(owner)
        dashboardWidgetRepository.observeWidgets(owner)
        accessMessageListRepository.refresh(true)
    }

    /**
     * Acts only when the selection is a reservation item with a non-null value; its id becomes the
     * delete parameter.
     */
    fun deleteReservation() {
        (selected?.item as? WidgetContent.ReservationItem)?.value?.let { reservation ->
            deleteReservationUseCase.execute(DeleteReservationUseCase.Params(reservation.id)) { result ->
                when (result) {
                    is DeleteReservationUseCase.Result.Success -> launchCoroutine { trackScreenView() }
                    is DeleteReservationUseCase.Result.Failure -> MessageBus.showMessage(StringIds.genericError)
                    is DeleteReservationUseCase.Result.Error -> result.exception.message?.let { message -> MessageBus.showText(message) }
                }
            }
        }
        dismissSelection()
    }

    fun openParkingReservation() {
        (selected?.item as? WidgetContent.ParkingReservationItem)?.value?.let { parkingReservation ->
            dashboardNavigator.openParkingReservation(parkingReservation)
        }
        dismissSelection()
    }

    /**
     * When the selection is not an invitation item or has no value, the request carries id 0L.
     */
    fun deleteInvitation() {
        deleteInvitationUseCase.execute(
            DeleteInvitationUseCase.Params((selected?.item as? WidgetContent.InvitationItem)?.value?.id ?: 0L)
        ) { result ->
            when (result) {
                is DeleteInvitationUseCase.Result.Success -> launchCoroutine { trackScreenView() }
                is DeleteInvitationUseCase.Result.GenericFailure -> MessageBus.showMessage(StringIds.genericError)
                is DeleteInvitationUseCase.Result.Error -> result.throwable.message?.let { message -> MessageBus.showText(message) }
            }
        }
        dismissSelection()
    }

    /**
     * Setting null just clears the stored item; only a non-null value triggers onSelected.
     */
    override var selected: SelectedItem<WidgetContent>?
        get() = selectedItem
        set(value) {
            selectedItem = value
            value?.let { onSelected() }
        }

    fun viewInvitation() {
        // Expects a non-null selection, since the cast fails on null; the generic argument is not
        // checked at runtime, so the item's actual subtype is not verified here.
        dashboardNavigator.openInvitation(selected as SelectedItem<WidgetContent.InvitationItem>, false)
        dismissSelection()
    }

    fun viewParkingReservation() {
        // Same precondition as viewInvitation; passes only the parking reservation value, not the
        // selection wrapper.
        dashboardNavigator.openParkingReservationInfo((selected as SelectedItem<WidgetContent.ParkingReservationItem>).item.value)
        dismissSelection()
    }

    fun viewReservation() {
        // Unwraps the reservation value and wraps it in a new SelectedItem before handing it to
        // the navigator.
        dashboardNavigator.openProductReservationDetail(SelectedItem((selected as SelectedItem<WidgetContent.ReservationItem>).item.value))
        dismissSelection()
    }

    /**
     * True only when the access message list holds at least one entry; a null or empty list gives
     * false.
     */
    fun hasAccessMessages() = !accessMessageListRepository.list.value.isNullOrEmpty()

    /**
     * Same request building as deleteParkingReservation, with the chosen release time added to the
     * request.
     */
    fun releaseParkingSpot(releaseParkingTime: ReleaseParkingReservationUseCase.ReleaseTime) {
        safeLet(
            signedInUserRepository.userUuid,
            (selected?.item as? WidgetContent.ParkingReservationItem)?.value?.uuid
        ) { userUuid, parkingReservationUuid ->
            releaseParkingReservationUseCase.execute(
                ReleaseParkingReservationUseCase.Request(userUuid, parkingReservationUuid, releaseParkingTime)
            ) { result ->
                when (result) {
                    is ReleaseParkingReservationUseCase.Result.Success -> launchCoroutine {
                        // On success the released notice is shown before the screen view is
                        // tracked and the dashboard refreshed.
                        MessageBus.showMessage(StringIds.parkingReleased)
                        trackScreenView()
                    }
                    is ReleaseParkingReservationUseCase.Result.Offline -> MessageBus.showMessage(StringIds.genericError)
                    is ReleaseParkingReservationUseCase.Result.Error -> result.error.message?.let { message -> MessageBus.showText(message) }
                }
            }
        }
        dismissSelection()
    }

    /**
     * Does nothing, not even dismissing, unless the selection is an invitation item with a value.
     */
    fun resendInvitation() {
        (selected?.item as? WidgetContent.InvitationItem)?.value?.let { invitation ->
            invitationRepository.clear()
            // The repository is cleared and then given this invitation before the use case runs,
            // so the visitors screen opened on success can read it as current.
            invitationRepository.setCurrent(invitation)
            // The id is read again from `selected` rather than from the captured invitation; with
            // no invitation selected it falls back to 0L.
            resendInvitationUseCase.execute(
                ResendInvitationUseCase.Params((selected?.item as? WidgetContent.InvitationItem)?.value?.id ?: 0L)
            ) { result ->
                when (result) {
                    is ResendInvitationUseCase.Result.Success -> dashboardNavigator.openVisitors()
                    is ResendInvitationUseCase.Result.GenericFailure -> MessageBus.showMessage(StringIds.genericError)
                    is ResendInvitationUseCase.Result.Error -> result.throwable.message?.let { message -> MessageBus.showText(message) }
                }
            }
            dismissSelection()
        }
    }

    fun editInvitation() {
        // Same call as viewInvitation but with true as the navigator's second argument.
        dashboardNavigator.openInvitation(selected as SelectedItem<WidgetContent.InvitationItem>, true)
        dismissSelection()
    }

    /**
     * Logs the screen-view event with the dashboard parameter sets and this view model's analytics
     * screen, then refreshes the dashboard.
     */
    fun trackScreenView() {
        firebaseAnalytics.logAnalyticsEvent(
            AnalyticsEvent.ScreenView,
            null,
            DashboardEventParams.Dashboard,
            ClickEventParams.Dashboard,
            ScreenEventParams.Dashboard,
            dashboardType.analyticsScreen
        )
        // Checks sign-in state and whether the repository's dashboard type is MAINBOARD or
        // PROFILE; both branches call refresh(true), so every call ends in a refresh.
        if (appStateRepository.currentState().isSignedIn
            && listOf(DashboardType.MAINBOARD, DashboardType.PROFILE).contains(dashboardRepository.dashboardType)
        ) {
            dashboardRepository.refresh(true)
        } else {
            dashboardRepository.refresh(true)
        }
    }
}
