package reservation

import org.koin.dsl.module
import re.DeleteReservationUseCase
import retrofit2.Retrofit

/** The user's reservations: the API, the list and deleting one. */
val reservationModule = module {
    single { get<Retrofit>().create(ReservationApi::class.java) }
    single { MyReservationListRepository(get()) }
    factory { DeleteReservationUseCase(get()) }
}
