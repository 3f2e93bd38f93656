/*
 * Backs a parking reservation list screen by exposing whether the signed-in user may use parking,
 * holding the reservation the user picked, and turning create, edit, release and delete actions
 * into navigation or use-case calls. Delete and release by time send the user uuid and the
 * selected reservation's uuid to their use cases. On Success they reload the list; on Offline or
 * Error they post a message through MessageBus. Every action except create ends with refreshState.
 */
package com.mitanix.component_access.ui.viewmodel

import ab.SignInUserRepository
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import messaging.MessageBus
import cc.ParkingUserReservationRepository
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import com.mitanix.component_access.domain.entity.ParkingReservation
import navigation.AccessNavigator
import fb.CanteenListItem
import fc.DeleteParkingReservationUseCase
import fc.ReleaseParkingReservationUseCase
import app.util.letBoth
import access.card.issuance.SingleLiveEvent
import coroutines.launchOnMain
import sb.ReservationSelectable
import sb.ViewLifecycleHooks
import tracking.ListState
import tracking.ListViewSource
import app.res.StringRes
import yb.ScreenContext
import yb.ScreenLocation
import yb.ScreenParams

class ParkingUserReservationListViewModel(
    private val accessNavigator: AccessNavigator,
    private val signedInUserRepository: SignInUserRepository,
    override val listRepository: ParkingUserReservationRepository,
    private val deleteParkingReservationUseCase: DeleteParkingReservationUseCase,
    private val releaseParkingReservationUseCase: ReleaseParkingReservationUseCase,
    override val analytics: FirebaseAnalytics
) : ViewModel(), LoadingAwareViewModel, ViewLifecycleHooks, ReservationSelectable {
    override val listState: ListState? = null
    /**
     * Set through ReservationSelectable; every action method reads it and none of them here clears
     * it.
     */
    override var selectedReservation: CanteenListItem? = null
    override val loading = MutableLiveData(false)
    val events = SingleLiveEvent<Any>()
    override val contextualEvent = ScreenContext.ParkingScreen
    override val listViewSource: ListViewSource = ScreenLocation.ReservationListSource
    override val listScreenParams = ScreenParams.ReservationListParams

    /**
     * True only when a user is present, has permissions, and canAccessParking is true; a null user
     * or null permissions maps to false.
     */
    val userAllowed = signedInUserRepository.user().map { it?.permissions?.canAccessParking == true }

    init {
        // The delete and release use cases' loading states are both observed and reflected in
        // loadingState.
        observeAll(deleteParkingReservationUseCase.isRunning, releaseParkingReservationUseCase.isRunning)
    }

    fun onDeleteClick() {
        // The second block value is the whole selected list item, whatever its parameter name; its
        // item must be a ParkingReservation, because it is cast to one to get the uuid that is
        // deleted.
        letBoth(signedInUserRepository.userUuid, selectedReservation) { userUuid, parkingReservationUuid ->
            deleteParkingReservationUseCase.execute(
                DeleteParkingReservationUseCase.Request(userUuid, (parkingReservationUuid.item as ParkingReservation).uuid)
            ) { result ->
                if (result is DeleteParkingReservationUseCase.Result.Success) {
                    reloadData()
                } else if (result is DeleteParkingReservationUseCase.Result.Offline) {
                    MessageBus.showMessage(StringRes.offlineError)
                } else if (result is DeleteParkingReservationUseCase.Result.Error) {
                    // An Error whose message is null shows nothing.
                    result.error.message?.let { message ->
                        MessageBus.showText(message)
                    }
                }
            }
        }

        // Called right after the request is handed to the use case, not from the result callback,
        // so it does not wait for the outcome.
        refreshState()
    }

    fun onCreateClick() {
        accessNavigator.navigateToReservationPage(null)
    }

    fun onReleaseClick() {
        // A null selection or null item skips navigation but still reaches refreshState.
        selectedReservation?.item?.let { reservation ->
            accessNavigator.navigateToReleaseReservation(reservation as ParkingReservation)
        }

        refreshState()
    }

    fun onEditClick() {
        // A selection whose item is null passes null, the same argument onCreateClick sends.
        selectedReservation?.let { selected ->
            accessNavigator.navigateToReservationPage(selected.item as ParkingReservation?)
        }

        refreshState()
    }

    fun releaseReservation(releaseParkingTime: ReleaseParkingReservationUseCase.ReleaseTime) {
        // Unlike onDeleteClick, the reservation uuid is taken out before the call, so the block
        // receives it directly; the release time is passed on unchanged.
        letBoth(
            signedInUserRepository.userUuid,
            (selectedReservation?.item as ParkingReservation?)?.uuid
        ) { userUuid, parkingReservationUuid ->
            releaseParkingReservationUseCase.execute(
                ReleaseParkingReservationUseCase.Request(
                    userUuid,
                    parkingReservationUuid,
                    releaseParkingTime
                )
            ) { result ->
                if (result is ReleaseParkingReservationUseCase.Result.Success) {
                    // Only the success branch wraps its work in launchOnMain, and the confirmation
                    // is posted before reloadData.
                    launchOnMain {
                        MessageBus.showMessage(StringRes.reservationReleased)
                        reloadData()
                    }
                } else if (result is ReleaseParkingReservationUseCase.Result.Offline) {
                    MessageBus.showMessage(StringRes.offlineError)
                } else if (result is ReleaseParkingReservationUseCase.Result.Error) {
                    result.error.message?.let { message ->
                        MessageBus.showText(message)
                    }
                }
            }
        }

        refreshState()
    }
}
