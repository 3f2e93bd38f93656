/*
 * Supplies Koin parameters holding the bundle's reservationId, or 0L when the bundle or key is
 * absent.
 */
package app.di.viewmodels

import android.os.Bundle
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class AdditionalInfoParamsProvider(private val bundle: Bundle?) : () -> ParametersHolder {
    override fun invoke() = parametersOf(
        bundle?.getLong("reservationId") ?: 0L,
    )
}
