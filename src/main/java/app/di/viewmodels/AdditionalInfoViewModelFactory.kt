/*
 * Builds an AdditionalInfoViewModel from the Koin scope, taking a nullable Bundle as the first
 * parameter. Five dependencies resolve by class alone, while ReservationSource also gets the
 * bundle's reservation id through AdditionalInfoParamsProvider.
 */
package app.di.viewmodels

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import android.os.Bundle
import bj.AdditionalInfoRepository
import cl.MarkdownRenderer
import com.mitanix.feature_reservation.ui.viewmodel.AdditionalInfoViewModel
import ej.ReservationEditRepository
import pe.ReservationSource
import re.ReservationRepository
import re.ReservationUseCase

object AdditionalInfoViewModelFactory : (Scope, ParametersHolder) -> AdditionalInfoViewModel {
    /**
     * The scope must hold definitions for all six dependency classes, and only ReservationSource
     * receives parameters.
     */
    override fun invoke(scopeOwner: Scope, params: ParametersHolder): AdditionalInfoViewModel {
        // Declared nullable so a missing bundle passes through, and the provider then yields
        // reservation id 0L.
        val bundle: Bundle? = params.elementAt(0, Bundle::class)
        return AdditionalInfoViewModel(
            additionalInfoRepository = scopeOwner.get(AdditionalInfoRepository::class, null, null),
            reservationRepository = scopeOwner.get(ReservationRepository::class, null, null),
            reservationUseCase = scopeOwner.get(ReservationUseCase::class, null, null),
            reservationEditRepository = scopeOwner.get(ReservationEditRepository::class, null, null),
            reservationSource = scopeOwner.get(ReservationSource::class, null, AdditionalInfoParamsProvider(bundle)),
            markdownRenderer = scopeOwner.get(MarkdownRenderer::class, null, null)
        )
    }
}
