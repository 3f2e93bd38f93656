package app.di.viewmodels

import android.os.Bundle
import mq.b_2

class EditReservationParamsProvider(private val bundle: Bundle?) : () -> mq.a_2 {
    /**
     * The bundle is read on each call; null or absent gives 0.
     */
    override fun invoke() = b_2.b(
        bundle?.getLong("reservationId") ?: 0L,
    )
}
