package booking

import android.os.Bundle
import booking.loader.AssetBookingsLoader
import booking.loader.BookingLoader
import booking.loader.BookingsLoader
import com.mitanix.feature_booking.ui.viewmodel.BookingDetailViewModel
import com.mitanix.feature_booking.ui.viewmodel.BookingListViewModel
import com.mitanix.feature_booking.ui.viewmodel.BookingSuccessViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * The booking screens: the API, the loaders (one booking's loaders per booking id) and the view
 * models, which take the fragment's arguments ("bookingId"). A navigator.BookingNavigator comes
 * from the app's navigation.
 */
val bookingModule = module {
    single { get<Retrofit>().create(BookingApi::class.java) }
    single { BookingsLoader(get()) }
    factory { (id: String) -> BookingLoader(id, get()) }
    factory { (id: String) -> AssetBookingsLoader(id, get()) }
    viewModel { BookingListViewModel(get(), get()) }
    viewModel { params ->
        val id = params.getOrNull<Bundle>()?.getString("bookingId").orEmpty()
        BookingDetailViewModel(get { parametersOf(id) }, get { parametersOf(id) }, get(), id)
    }
    viewModel { params ->
        val id = params.getOrNull<Bundle>()?.getString("bookingId").orEmpty()
        BookingSuccessViewModel(get(), get { parametersOf(id) })
    }
}
