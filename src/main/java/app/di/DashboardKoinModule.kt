package app.di

import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import booking.loader.AssetBookingsLoader
import booking.loader.BookingLoader
import booking.loader.BookingsLoader
import uc.CanteenListRepository
import restaurant.RestaurantListRepository
import company.CompanyListRepository
import content.ContactsRepository
import wb.GalleryListRepository as GalleryRepository
import forum.ForumListRepository
import ii.NotificationConfigRepository
import app.dashboard.ContentBlockRepository
import app.dashboard.DashboardViewModel2
import app.dashboard.FakeRepository
import about.AboutRepository
import about.DocumentsRepository
import about.OnboardingGuidesRepository
import com.mitanix.component_event.domain.entity.EventListType
import metrics.MetricsRepository
import parking.ParkingDashboardRepository
import poll.PollListRepository
import reservation.ReservationProductListRepository
import wg.EventListRepository
import whatnow.WhatNowRepository
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.core.module.dsl.viewModel
import app.di.viewmodels.MainboardViewModelFactory
import app.di.viewmodels.ProfileMainboardViewModelFactory
import com.mitanix.feature_dashboard.ui.viewmodel.DashboardViewModel
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/** One of the app's APIs, made on its Retrofit. */
private inline fun <reified T> Scope.api(): T = get<Retrofit>().create(T::class.java)

val dashboardModule = module {
    // Dashboard variant shared by the repository, the view model and its content blocks
    val dashboardType = DashboardType.values()[0]

    // The first declared DashboardType constant is used, so reordering that enum changes the
    // dashboard variant for the repository, the view model and its content blocks.
    single {
        DashboardRepository(
            dashboardType = dashboardType,
            dashboardApi = api(),
            signInUserRepository = get(),
            appStateRepository = get(),
            settingsRepository = get(),
            accessRepository = get()
            )
    }

    // Parameters: companyType (Int), hasDetail (Boolean)
    factory { (companyType: Int, hasDetail: Boolean) ->
        CompanyListRepository(
            api = api(),
        )
    }
    factory {
        // The type comes from the parameters the view model binding passes with
        // parametersOf(dashboardType), so this factory expects that argument when resolved.
        ContentBlockRepository(
            api = api(),
            type = get()
            )
    }

    // Lists bound with single share one instance, and its loaded state, across every caller that
    // resolves the same name.
    single(named("ALL")) {
        ForumListRepository(
            listType = ForumListType.FORUM_ALL,
            api = api(),
        )
    }
    single(named("NEWS")) {
        ForumListRepository(
            listType = ForumListType.NEWS,
            api = api(),
        )
    }
    single(named("SPECIAL_OFFER")) {
        ForumListRepository(
            listType = ForumListType.SPECIAL_OFFER,
            api = api(),
        )
    }
    // POST and MARKET are factories, so each resolution builds a separate list with its own state,
    // unlike ALL, NEWS and SPECIAL_OFFER.
    factory(named("POST")) {
        ForumListRepository(
            listType = ForumListType.POST,
            api = api(),
        )
    }
    factory(named("MARKET")) {
        ForumListRepository(
            listType = ForumListType.MARKET,
            api = api(),
        )
    }

    // Parameter: showFavOnly (Boolean)
    factory { (showFavOnly: Boolean) -> RestaurantListRepository(
        api = api(),
        lunchMenusOnly = showFavOnly,
    ) }

    factory { ContactsRepository(api = api()) }
    single { GalleryRepository(api = api()) }

    single { BookingsLoader(get()) }
    // Parameter: id (String)
    factory { (id: String) -> BookingLoader(id, get()) }
    // Parameter: id (String)
    factory { (id: String) -> AssetBookingsLoader(id, get()) }
    single { CanteenListRepository(api = api()) }

    single { NotificationConfigRepository(api(), { get<ab.SignInUserRepository>().userUuid }) }

    // As a singleton, this view model resolves its factory dependencies once, at first use. The
    // POST and MARKET lists, both restaurant lists, the company list and the content block
    // repository then live as long as it does.
    // The widgets' own sources that no other module makes.
    single { EventListRepository(api(), EventListType.EVENT_ALL) }
    single { PollListRepository(api()) }
    single { ReservationProductListRepository(api()) }
    single { MetricsRepository(api()) }
    single { OnboardingGuidesRepository(api()) }
    single { WhatNowRepository(get()) }
    single { ParkingDashboardRepository(api()) }
    single { DocumentsRepository(api()) }
    single { AboutRepository(api()) }
    single { FakeRepository() }

    // Each dashboard type has its own repository and view model, named "DashboardRepository" +
    // type name and "DashboardViewModel2" + type name, as the view model factories ask for them.
    DashboardType.entries.forEach { type ->
        single(named(DashboardRepository::class.java.simpleName + type.name)) {
            DashboardRepository(type, api(), get(), get(), get(), get())
        }
        single(named(DashboardViewModel2::class.java.simpleName + type.name)) { dashboardViewModel2(type) }
    }
    single { dashboardViewModel2(dashboardType) }
    // The dashboard screens' view models, made by their factories from the screen's arguments.
    viewModel { params -> MainboardViewModelFactory(this, params) }
    viewModel { params -> ProfileMainboardViewModelFactory(this, params) }
    // The mainboard's own checks (navDashboard), on the mainboard's repositories.
    single { repository.CustomLinkRepository(api(), get()) }
    factory { push.UpdatePushTokenUseCase(get(), get()) }
    viewModel {
        val type = DashboardType.MAINBOARD.name
        DashboardViewModel(get(), get(named(DashboardRepository::class.java.simpleName + type)), get(named(DashboardViewModel2::class.java.simpleName + type)),
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
}

/** The dashboard view model of [dashboardType], with the widget repositories of the module. */
private fun Scope.dashboardViewModel2(dashboardType: DashboardType): DashboardViewModel2 =
    run {
        // The parametersOf values follow the factory lambdas' order. false selects all restaurants
        // and true favourites only. (0, true) is companyType 0 with hasDetail set.
        DashboardViewModel2(
            dashboardType = dashboardType,
            signedInUserRepository = get(),
            appStateRepository = get(),
            accessRepository = get(),
            forumListRepository = get(named("ALL")),
            newsListRepository = get(named("NEWS")),
            postListRepository = get(named("POST")),
            marketListRepository = get(named("MARKET")),
            offersListRepository = get(named("SPECIAL_OFFER")),
            restaurantListDashboardRepository = get { parametersOf(false) },
            lunchMenuListDashboardRepository = get { parametersOf(true) },
            companyListRepository = get { parametersOf(0, true) },
            contentBlockDashboardRepository = get { parametersOf(dashboardType) },
            settingsRepository = get(),
            eventListDashboardRepository = get(),
            pollListDashboardRepository = get(),
            myReservationListRepository = get(),
            parkingUserReservationListRepository = get(),
            reservationProductListDashboardRepository = get(),
            metricsRepository = get(),
            onboardingGuidesRepository = get(),
            guidesRepository = get(),
            publicTransportRepository = get(),
            whatNowDashboardRepository = get(),
            parkingDashboardRepository = get(),
            accessMessageListRepository = get(),
            myInvitationListRepository = get(),
            documentsRepository = get(),
            galleryRepository = get(),
            aboutRepository = get(),
            contactsRepository = get(),
            placesRepository = get(),
            parkingRepository = get(),
            fakeRepository = get()
        )
    }
