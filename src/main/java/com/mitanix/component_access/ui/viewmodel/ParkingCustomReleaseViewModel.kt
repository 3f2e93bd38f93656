/*
 * Lets the user release a parking reservation for a chosen span of days. updateSelectedRange turns
 * the date picker's UTC millis into a local start and an exclusive end, then posts them to
 * selectedRange. rangeValid follows that value. releaseReservation sends the range, together with
 * the user and reservation ids, to the use case. It switches rangeValid off while the request runs
 * and navigates away on success.
 */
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
import fc.ReleaseParkingReservationUseCase

class ParkingCustomReleaseViewModel(
  private val accessNavigator: AccessNavigator,
  private val parkingReservation: ParkingReservation,
  private val signedInUserRepository: SignInUserRepository,
  private val releaseParkingReservationUseCase: ReleaseParkingReservationUseCase
) : ViewModel(), LoadingAwareViewModel {

  override val loading = MutableLiveData(false)
  val selectedRange = MutableLiveData<Pair<DateTime, DateTime>?>(null)

  // True once a range is selected; also switched off while a release request runs
  val rangeValid = selectedRange.map { it != null } as MutableLiveData<Boolean>

  init {
    observeAll(releaseParkingReservationUseCase.isRunning)
  }

  fun releaseReservation() {
    // Set false first so a second tap cannot start another release; it goes back to true after any
    // result.
    rangeValid.value = false

    // Precondition: a signed-in user and a selected range; either being null throws before any
    // request is sent.
    val param = ReleaseParkingReservationUseCase.Request(
      signedInUserRepository.userUuid!!,
      parkingReservation.uuid,
      ReleaseParkingReservationUseCase.ReleaseTime.Range(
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
        is ReleaseParkingReservationUseCase.Result.Error -> {
          it.error.message?.let { message ->
            MessageBus.showText(message)
          }
        }
      }
      rangeValid.postValue(true)
    }
  }

  fun updateSelectedRange(selectedRangeInMillis: Pair<Long?, Long?>?) {
    // Joda reads a null instant as the current time, so a missing pair or bound falls back to now.
    val rangeStartDateTime = DateTime(selectedRangeInMillis?.first, DateTimeZone.UTC)
    val rangeEndDateTime = DateTime(selectedRangeInMillis?.second, DateTimeZone.UTC)

    // A start that is today begins at the top of the current hour, so a pick at 14:37 gives 14:00;
    // other starts begin at midnight in appTimeZone. The end is midnight after the last day, so
    // day 100 ends at day 101, 00:00.
    selectedRange.postValue(Pair(
      if (rangeStartDateTime.isToday())
        DateTime.now().withYear(rangeStartDateTime.year)
            .withDayOfYear(rangeStartDateTime.dayOfYear)
            .withHourOfDay(DateTime.now().hourOfDay)
            .withMinuteOfHour(0)
            .withSecondOfMinute(0)
      else
        DateTime.now(appTimeZone())
            .withYear(rangeStartDateTime.year)
            .withDayOfYear(rangeStartDateTime.dayOfYear)
            .withTimeAtStartOfDay(),
      DateTime.now(appTimeZone())
          .withYear(rangeEndDateTime.year)
          .withDayOfYear(rangeEndDateTime.dayOfYear)
          .withTimeAtStartOfDay().plusDays(1)
    ))
  }
}
