package app.di.viewmodels

import android.os.Bundle
import bj.AdditionalInfoRepository
import cl.MarkdownRenderer
import com.mitanix.feature_reservation.ui.viewmodel.AdditionalInfoViewModel
import ej.ReservationEditRepository
import pe.ReservationSource
import re.ReservationRepository
import re.ReservationUseCase

object AdditionalInfoViewModelFactory : (pq.a_2, mq.a_2) -> AdditionalInfoViewModel {
    override fun invoke(scopeOwner: pq.a_2, params: mq.a_2): AdditionalInfoViewModel {
        // Kept nullable: a missing bundle is passed on, and the provider turns it into
        // reservationId 0 instead of failing here.
        val bundle: Bundle? = params.a(0, Bundle::class)
        // Only ReservationSource gets a third argument, built from this screen's bundle.
        return AdditionalInfoViewModel(
            additionalInfoRepository = scopeOwner.e(AdditionalInfoRepository::class, null, null),
            reservationRepository = scopeOwner.e(ReservationRepository::class, null, null),
            reservationUseCase = scopeOwner.e(ReservationUseCase::class, null, null),
            reservationEditRepository = scopeOwner.e(ReservationEditRepository::class, null, null),
            reservationSource = scopeOwner.e(ReservationSource::class, null, AdditionalInfoParamsProvider(bundle)),
            markdownRenderer = scopeOwner.e(MarkdownRenderer::class, null, null)
        )
    }
}
