package app.di.viewmodels

import android.os.Bundle
import com.mitanix.feature_reservation.ui.viewmodel.EditReservationViewModel
import ej.ReservationEditRepository
import pe.ReservationSource
import re.DeleteReservationUseCase

object EditReservationViewModelFactory : (pq.a_2, mq.a_2) -> EditReservationViewModel {
    override fun invoke(scopeOwner: pq.a_2, params: mq.a_2): EditReservationViewModel {
        // Kept nullable: EditReservationParamsProvider maps a missing bundle to reservationId 0,
        // so this factory never fails on it.
        val bundle: Bundle? = params.a(0, Bundle::class)
        return EditReservationViewModel(
            reservationEditRepository = scopeOwner.e(ReservationEditRepository::class, null, null),
            deleteReservationUseCase = scopeOwner.e(DeleteReservationUseCase::class, null, null),
            reservationSource = scopeOwner.e(ReservationSource::class, null, EditReservationParamsProvider(bundle))
        )
    }
}
