package com.mitanix.feature_dashboard.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.navigation.fragment.FragmentNavigator
import analytics.logAnalyticsEvent
import ab.AppStateRepository
import appdata.SignedInUserRepository
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.entity.SelectedItem
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import com.mitanix.feature_dashboard.domain.entity.WidgetContent
import com.mitanix.library_access.domain.entity.CardProvider
import common.safeLet
import coroutines.launchCoroutine
import dashboardanalytics.ClickEventParams
import dashboardanalytics.DashboardEventParams
import dashboardanalytics.ScreenEventParams
import analytics.AnalyticsEvent
import invitations.InvitationRepository
import invitationusecase.DeleteInvitationUseCase
import invitationusecase.ResendInvitationUseCase
import access.card.issuance.SingleLiveEvent
import messaging.MessageBus
import og.DashboardNavigator
import parking.DeleteParkingReservationUseCase
import parking.ReleaseParkingReservationUseCase
import reservationusecase.DeleteReservationUseCase
import resources.StringIds
import selection.SelectionHolder
import widgets.DashboardWidgetRepository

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
     * Backing field for selected; the setter below adds the onSelected() notification.
     */
    private var selectedItem: SelectedItem<WidgetContent>? = null
    override val eventLiveData = SingleLiveEvent<Any>()
    override val loading = MutableLiveData(false)

    // Hands the loaded widgets to the widget repository and passes the dashboard through unchanged.
    val widgetItemsLiveData = dashboardRepository.dashboard.map { dashboard ->
        dashboard?.widgets?.let { widgets -> dashboardWidgetRepository.updateWidgets(widgets) }
        dashboard
    }
    val invitationPendingLiveData = MediatorLiveData<Boolean>()
    val reservationPendingLiveData = MediatorLiveData<Boolean>()

    private fun updateInvitationPending() {
        // The invitation flag follows the dashboard's isLoading. The reservation flag below
        // follows isRefreshing instead.
        invitationPendingLiveData.n(
            dashboardRepository.isLoading.value == true
                    || dashboardWidgetRepository.isLoading.value == true
        )
    }

    private fun updateReservationPending() {
        reservationPendingLiveData.n(
            dashboardRepository.isRefreshing.value == true || dashboardWidgetRepository.isLoading.value == true
        )
    }

    val widgetContentsLiveData = dashboardWidgetRepository.widgetContents
    val selectionMap = mutableMapOf<Any?, Any>()
    val userStateLiveData = signedInUserRepository.signedInUser
    val accessCardEventLiveData = accessMessageListRepository.accessCardEvent
    val accessCardListEventLiveData = accessMessageListRepository.accessCardListEvent
    val accessExtrasEventLiveData = accessMessageListRepository.accessExtrasEvent
    val accessDoorEventLiveData = accessMessageListRepository.accessDoorEvent
    val accessMessageEventLiveData = accessMessageListRepository.accessMessageEvent
    val accessCardRefreshEventLiveData = accessMessageListRepository.accessCardRefreshEvent

    init {
        // The shared loading state follows these four use cases while they run.
        observeLoadingStates(
            resendInvitationUseCase.isRunning,
            deleteInvitationUseCase.isRunning,
            deleteReservationUseCase.isRunning,
            deleteParkingReservationUseCase.isRunning
        )
        // Each flag is recomputed from the current values of both of its sources whenever either
        // one emits. A null value counts as false. The widget repository's isLoading feeds both
        // flags.
        invitationPendingLiveData.addSource(dashboardRepository.isLoading) { updateInvitationPending() }
        invitationPendingLiveData.addSource(dashboardWidgetRepository.isLoading) { updateInvitationPending() }
        reservationPendingLiveData.addSource(dashboardRepository.isRefreshing) { updateReservationPending() }
        reservationPendingLiveData.addSource(dashboardWidgetRepository.isLoading) { updateReservationPending() }
    }

    fun goBack() {
        dashboardNavigator.navigateBack()
    }

    /**
     * Both supertypes declare this callback, so each default must be called explicitly with
     * super<T>. Removing one would skip that interface's handling. The screen view is tracked
     * after both.
     */
    override fun f(owner: LifecycleOwner) {
        super<LoadingAwareViewModel>.f(owner)
        super<SelectionHolder>.f(owner)
        trackScreenView()
    }

    fun openImageViewer(selectedImage: Image, images: List<Image>?) {
        dashboardNavigator.openImageViewer(selectedImage, images)
    }

    fun openCardProvider(accessCardProvider: CardProvider) {
        dashboardNavigator.openCardProvider(accessCardProvider)
    }

    fun savePermissionState(permissionName: String, permissionGranted: Boolean) {
        appStateRepository.permissionResult.n(permissionName to permissionGranted)
    }

    fun navigateToSettings() {
        dashboardNavigator.navigateToSettings()
    }

    fun navigateWithExtras(extras: FragmentNavigator.Extras?) {
        dashboardNavigator.navigateWithExtras(extras)
    }

    fun openHelp() {
        dashboardNavigator.openHelp()
    }

    fun navigateCardDetails(accessCardProvider: CardProvider, extras: FragmentNavigator.Extras?) {
        dashboardNavigator.navigateCardDetails(accessCardProvider, extras)
    }

    fun navigateCardEdit(accessCardProvider: CardProvider, extras: FragmentNavigator.Extras?) {
        dashboardNavigator.navigateCardEdit(accessCardProvider, extras)
    }

    fun deleteParkingReservation() {
        safeLet(
            signedInUserRepository.userUuid,
            (selected?.item as? WidgetContent.ParkingReservationItem)?.parkingReservation?.uuid
        ) { userUuid, parkingReservationUuid ->
            deleteParkingReservationUseCase.execute(
                DeleteParkingReservationUseCase.Params(userUuid, parkingReservationUuid)
            ) { result ->
                when (result) {
                    is DeleteParkingReservationUseCase.Result.Success -> launchCoroutine { trackScreenView() }
                    is DeleteParkingReservationUseCase.Result.Failure -> MessageBus.showMessage(StringIds.genericError)
                    is DeleteParkingReservationUseCase.Result.Error -> result.exception.message?.let { message -> MessageBus.showText(message) }
                }
            }
        }
        // Runs as soon as the request is started, not when its result arrives. The parameters were
        // already read from the selection, so clearing it does not change the call. If the user
        // UUID or the reservation UUID is missing, nothing is sent, but the selection is still
        // dismissed.
        dismissSelection()
    }

    override fun onPause(owner: LifecycleOwner) {
        super<LoadingAwareViewModel>.onPause(owner)
        super<SelectionHolder>.onPause(owner)
        // Widget updates are bound to the owner's resumed state, so they stop on every pause and
        // restart in onResume.
        dashboardWidgetRepository.stopUpdates(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super<LoadingAwareViewModel>.onResume(owner)
        super<SelectionHolder>.onResume(owner)
        dashboardWidgetRepository.startUpdates(owner)
        // Access messages are reloaded on every resume, not only on the first one.
        accessMessageListRepository.loadMessages()
    }

    fun deleteReservation() {
        (selected?.item as? WidgetContent.ReservationItem)?.reservation?.let { reservation ->
            deleteReservationUseCase.execute(DeleteReservationUseCase.Params(reservation.id)) { result ->
                when (result) {
                    is DeleteReservationUseCase.Result.Success -> launchCoroutine { trackScreenView() }
                    is DeleteReservationUseCase.Result.Failure -> MessageBus.showMessage(StringIds.genericError)
                    is DeleteReservationUseCase.Result.Error -> result.exception.message?.let { message -> MessageBus.showText(message) }
                }
            }
        }
        // The selection is cleared even when the selected item is not a reservation, in which case
        // no request is made.
        dismissSelection()
    }

    fun openParkingReservation() {
        (selected?.item as? WidgetContent.ParkingReservationItem)?.parkingReservation?.let { parkingReservation ->
            dashboardNavigator.openParkingReservation(parkingReservation)
        }
        // The selection is dismissed even when nothing was opened.
        dismissSelection()
    }

    fun deleteInvitation() {
        deleteInvitationUseCase.execute(
            DeleteInvitationUseCase.Params((selected?.item as? WidgetContent.InvitationItem)?.invitation?.id ?: 0L)
        ) { result ->
            when (result) {
                is DeleteInvitationUseCase.Result.Success -> launchCoroutine { trackScreenView() }
                is DeleteInvitationUseCase.Result.Failure -> MessageBus.showMessage(StringIds.genericError)
                is DeleteInvitationUseCase.Result.Error -> result.exception.message?.let { message -> MessageBus.showText(message) }
            }
        }
        dismissSelection()
    }

    override var selected: SelectedItem<WidgetContent>?
        get() = selectedItem
        set(value) {
            selectedItem = value
            // Only a non-null selection triggers onSelected(); setting null clears the item
            // without that call.
            value?.let { onSelected() }
        }

    fun viewInvitation() {
        // Requires a non-null selection, or the cast throws. The generic argument is not checked
        // at runtime, so a selection holding another item type gets through this cast.
        dashboardNavigator.openInvitation(selected as SelectedItem<WidgetContent.InvitationItem>, false)
        dismissSelection()
    }

    fun viewParkingReservation() {
        dashboardNavigator.viewParkingReservation(selected as SelectedItem<WidgetContent.ParkingReservationItem>)
        dismissSelection()
    }

    fun viewReservation() {
        dashboardNavigator.viewReservation(selected as SelectedItem<WidgetContent.ReservationItem>)
        dismissSelection()
    }

    fun hasAccessMessages() = accessMessageListRepository.hasMessages()

    fun releaseParkingSpot(releaseParkingTime: ReleaseParkingReservationUseCase.ReleaseParkingTime) {
        safeLet(
            signedInUserRepository.userUuid,
            (selected?.item as? WidgetContent.ParkingReservationItem)?.parkingReservation?.uuid
        ) { userUuid, parkingReservationUuid ->
            releaseParkingReservationUseCase.execute(
                ReleaseParkingReservationUseCase.Params(userUuid, parkingReservationUuid, releaseParkingTime)
            ) { result ->
                when (result) {
                    is ReleaseParkingReservationUseCase.Result.Success -> launchCoroutine {
                        // Shown before trackScreenView() starts the dashboard reload.
                        MessageBus.showMessage(StringIds.parkingReleased)
                        trackScreenView()
                    }
                    is ReleaseParkingReservationUseCase.Result.Failure -> MessageBus.showMessage(StringIds.genericError)
                    is ReleaseParkingReservationUseCase.Result.Error -> result.exception.message?.let { message -> MessageBus.showText(message) }
                }
            }
        }
        dismissSelection()
    }

    fun resendInvitation() {
        (selected?.item as? WidgetContent.InvitationItem)?.invitation?.let { invitation ->
            invitationRepository.clear()
            // The repository is cleared and then given this invitation before the resend request
            // is started.
            invitationRepository.save(invitation)
            resendInvitationUseCase.execute(
                ResendInvitationUseCase.Params((selected?.item as? WidgetContent.InvitationItem)?.invitation?.id ?: 0L)
            ) { result ->
                when (result) {
                    is ResendInvitationUseCase.Result.Success -> dashboardNavigator.onInvitationResent()
                    is ResendInvitationUseCase.Result.Failure -> MessageBus.showMessage(StringIds.genericError)
                    is ResendInvitationUseCase.Result.Error -> result.exception.message?.let { message -> MessageBus.showText(message) }
                }
            }
            // Inside the let, so the selection is kept when the selected item is not an invitation
            // with a non-null invitation.
            dismissSelection()
        }
    }

    fun editInvitation() {
        dashboardNavigator.openInvitation(selected as SelectedItem<WidgetContent.InvitationItem>, true)
        dismissSelection()
    }

    /**
     * Every call ends with a dashboard reload, so the success handlers that call this also refresh
     * the widgets, not just log a screen view.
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
        // Both branches reload the dashboard, so the sign-in state and the dashboard type do not
        // affect this step.
        if (appStateRepository.authState.current.isSignedIn
            && listOf(DashboardType.MAINBOARD, DashboardType.PROFILE).contains(dashboardRepository.selectedDashboardType)
        ) {
            dashboardRepository.loadDashboard()
        } else {
            dashboardRepository.loadDashboard()
        }
    }
}
