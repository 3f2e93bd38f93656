package app.di.viewmodels

import android.os.Bundle
import mq.b_2

/**
 * Yields reservationId 0 when the bundle is null or lacks the key.
 */
class AdditionalInfoParamsProvider(private val bundle: Bundle?) : () -> mq.a_2 {
    override fun invoke() = b_2.b(
        bundle?.getLong("reservationId") ?: 0L,
    )
}
