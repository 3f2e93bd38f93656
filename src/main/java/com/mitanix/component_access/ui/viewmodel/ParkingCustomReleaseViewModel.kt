package com.mitanix.component_access.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import com.mitanix.component_access.domain.entity.ParkingReservation
import dates.appTimeZone
import dates.isToday
import messaging.MessageBus
import navigation.AccessNavigator
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import ab.SignInUserRepository
import app.res.StringRes
import usecase.ReleaseParkingReservationUseCase

class ParkingCustomReleaseViewModel(
  private val accessNavigator: AccessNavigator,
  private val parkingReservation: ParkingReservation,
  private val signedInUserRepository: SignInUserRepository,
  private val releaseParkingReservationUseCase: ReleaseParkingReservationUseCase
) : ViewModel(), LoadingAwareViewModel {

  override val loadingState = MutableLiveData(false)
  val selectedRange = MutableLiveData<Pair<DateTime, DateTime>?>(null)

  // True once a range is selected; also switched off while a release request runs
  val rangeValid = selectedRange.map { it != null } as MutableLiveData<Boolean>

  init {
    observeLiveData(releaseParkingReservationUseCase.loadingState)
  }

  /**
   * This requires a selected range and a signed-in user id; both are force-unwrapped and throw if
   * missing. Saving is switched off first so a second tap cannot start another request.
   */
  fun releaseReservation() {
    rangeValid.value = false

    val param = ReleaseParkingReservationUseCase.Params(
      signedInUserRepository.userId!!,
      parkingReservation.id,
      ReleaseParkingReservationUseCase.Period.Range(
        selectedRange.value!!.first,
        selectedRange.value!!.second
      )
    )
    releaseParkingReservationUseCase.execute(param) {
      when (it) {
        is ReleaseParkingReservationUseCase.Result.Success -> {
          MessageBus.showMessage(StringRes.reservationReleasedMessage)
          accessNavigator.onParkingReservationReleased()
        }
        is ReleaseParkingReservationUseCase.Result.Offline -> MessageBus.showMessage(StringRes.offlineMessage)
        is ReleaseParkingReservationUseCase.Result.Failure -> {
          it.error.message?.let { message ->
            MessageBus.showError(message)
          }
        }
      }
      // This runs after every outcome, including Offline and Failure, so the user can try again.
      rangeValid.postValue(true)
    }
  }

  /**
   * The picker millis are read as UTC instants. A start that isToday is rebuilt from
   * DateTime.now(); any other start, and the end, are rebuilt from appTimeZone().
   */
  fun updateSelectedRange(selectedRangeInMillis: Pair<Long?, Long?>?) {
    val rangeStartDateTime = DateTime(selectedRangeInMillis?.first, DateTimeZone.UTC)
    val rangeEndDateTime = DateTime(selectedRangeInMillis?.second, DateTimeZone.UTC)

    selectedRange.postValue(Pair(
      if (rangeStartDateTime.isToday())
        DateTime.now().r0(rangeStartDateTime.F())
            .e0(rangeStartDateTime.y())
            .p0(DateTime.now().Z())
            .m0(0)
            .j0(0)
      else
        DateTime.T(appTimeZone())
            .r0(rangeStartDateTime.F())
            .e0(rangeStartDateTime.y())
            .q0(),
      DateTime.T(appTimeZone())
          .r0(rangeEndDateTime.F())
          .e0(rangeEndDateTime.y())
          .q0().U(1)
    ))
  }
}
