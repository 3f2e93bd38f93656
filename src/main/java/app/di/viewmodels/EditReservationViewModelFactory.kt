package app.di.viewmodels

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import android.os.Bundle
import com.mitanix.feature_reservation.ui.viewmodel.EditReservationViewModel
import ej.ReservationEditRepository
import pe.ReservationSource
import re.DeleteReservationUseCase

object EditReservationViewModelFactory : (Scope, ParametersHolder) -> EditReservationViewModel {
    override fun invoke(scopeOwner: Scope, params: ParametersHolder): EditReservationViewModel {
        // Kept nullable: EditReservationParamsProvider maps a missing bundle to reservationId 0,
        // so this factory never fails on it.
        val bundle: Bundle? = params.elementAt(0, Bundle::class)
        return EditReservationViewModel(
            reservationEditRepository = scopeOwner.get(ReservationEditRepository::class, null, null),
            deleteReservationUseCase = scopeOwner.get(DeleteReservationUseCase::class, null, null),
            reservationSource = scopeOwner.get(ReservationSource::class, null, EditReservationParamsProvider(bundle))
        )
    }
}
