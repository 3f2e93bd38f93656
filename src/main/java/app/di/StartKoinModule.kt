package app.di

import ab.AppStateRepository
import ab.SignInUserRepository
import app.home.HomeViewModel
import app.navigation.ActivityNavigator
import app.navigation.MainNavigator
import app.navigation.NavigationCallback
import com.google.firebase.analytics.FirebaseAnalytics
import menu.MenuItemRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.binds
import org.koin.dsl.module
import repository.SitesApi
import repository.SitesRepository
import retrofit2.Retrofit
import sc.CanteenApi
import sc.CanteenRepository
import transport.api.TransportApi
import transport2.PublicTransportRepository
import com.mitanix.component_transport.ui.viewmodel.PublicTransportViewModel
import settings.SettingsRepository

/**
 * What the app's start needs: the shell's view model and navigator, the app state, the signed-in user, the building
 * settings, the shell's menu, the user's sites, the canteens (quick-actions widget) and analytics (KoinModuleSetup and dashboardModule join as their
 * classes compile).
 */
val startModule = module {
    single { AppStateRepository(androidContext()) }
    single { SignInUserRepository(get(), get()) }
    single { SettingsRepository(androidContext(), get(), get()) }
    single { MenuItemRepository(get()) }
    single { SitesRepository(get<Retrofit>().create(SitesApi::class.java), get(), androidContext()) }
    single { CanteenRepository(get<Retrofit>().create(CanteenApi::class.java)) }
    single { FirebaseAnalytics.getInstance(androidContext()) }
    // The departures widget of the dashboard (its holder takes the view model from Koin).
    single { PublicTransportRepository(get<Retrofit>().create(TransportApi::class.java), get()) }
    single { PublicTransportViewModel(get()) }
    // One navigator for the whole app, under every navigator interface it implements.
    single { MainNavigator() } binds arrayOf(
        ActivityNavigator::class, NavigationCallback::class, tj.TutorialNavigator::class, tf.AuthNavigator::class,
        wh.InboxNavigator::class, eg.Navigator::class, yg.EventNavigator::class, oi.ProfileNavigator::class,
        wi.ReservationNavigator::class, ej.FeedNavigator::class, gh.CanteenNavigator::class, gf.AboutNavigator::class,
        og.DashboardNavigator::class, mh.MetricsNavigator::class, ec.CalendarNavigator::class, bi.PollNavigator::class,
        yf.SupportNavigator::class, navigation.MyInvitationListRepository::class,
        navigation.AccessNavigator::class,
    )
    viewModel { HomeViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
}
