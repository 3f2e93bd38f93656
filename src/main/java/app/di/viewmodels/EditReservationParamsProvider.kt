/*
 * Packs the bundle's reservationId into Koin parameters, and a null bundle or missing key gives
 * 0L.
 */
package app.di.viewmodels

import android.os.Bundle
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class EditReservationParamsProvider(private val bundle: Bundle?) : () -> ParametersHolder {
    override fun invoke() = parametersOf(
        bundle?.getLong("reservationId") ?: 0L,
    )
}
