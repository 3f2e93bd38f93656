package app.di

import access.AccessRoleRepository
import access.AcsUserPhotoRepository
import access.AvailableCardsRepository
import access.BlackListedDeviceRepository
import access.CardListRepository
import access.ParkingDashboardRepository
import access.ParkingLotRepository
import access.ParkingRepository
import access.ParkingSpotRepository
import access.ParkingStateRepository
import access.ParkingUserReservationRepository
import access.PlasticCardListRepository
import auth.AuthRepository
import auth.MetricsRepository
import booking.loader.AssetBookingsLoader
import booking.loader.BookingLoader
import booking.loader.BookingsLoader
import chat.ChatListRepository
import chat.ChatRepository
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.data.repository.AccessRepository
import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import common.AppDataRepository
import ab.AppStateRepository
import common.CustomLinkFilterRepository
import common.CustomLinkRepository
import ab.SignInUserRepository
import common.SitesRepository
import companies.CompanyListRepository
import content.AboutDetailRepository
import content.AboutRepository
import content.ContactsRepository
import content.DefaultEventParams
import content.DocumentsRepository
import content.FaqRepository
import content.GalleryListRepository
import content.GalleryRepository
import content.OnboardingGuidesRepository
import content.PlacesRepository
import app.dashboard.ContentBlockRepository
import dashboard.DashboardFilterViewModel
import dashboard.DashboardStateViewModel
import app.dashboard.DashboardViewModel2
import dashboard.DashboardWidgetViewModel
import eventlist.EventListRepository
import events.EventAllListRepository
import events.EventRepository
import forum.ForumListRepository
import invitations.InvitationDetailRepository
import invitations.InvitationFormRepository
import invitations.InvitationListRepository
import invitations.InvitationRepository
import invitations.InvitationStatusRepository
import legal.CookiesRepository
import legal.PrivacyPolicyRepository
import legal.TermsRepository
import lq.a_2
import menu.MenuItemRepository
import neighbours.NeighbourCompanyData
import neighbours.NeighboursListLoader
import notifications.NotificationConfigRepository
import notifications.NotificationDetailRepository
import notifications.NotificationListRepository
import notifications.NotificationRepository
import org.koin.core.definition.Kind
import polls.PollListRepository
import polls.PollRepository
import profile.ProfileRepository
import reservations.MyReservationListRepository
import reservations.ReservationDetailRepository
import reservations.ReservationProductListRepository
import reservations.ReservationRepository
import restaurants.CanteenListRepository
import restaurants.RestaurantListRepository
import restaurants.RestaurantMenuRepository
import scanner.ScannerRepository
import settings.SettingsRepository
import sl.u_2
import transport2.PublicTransportRepository
import app.tutorial.data.TutorialRepository
import whatnow.WhatNowRepository
import widget.WidgetConfigRepository
import widget.WidgetContentRepository
import widget.WidgetFactoryRepository

/**
 * Implementing Function1 lets this object be passed wherever a function from a_2 to Unit is
 * expected. Calling it runs every registration below against the given module.
 */
object KoinModuleSetup : Function1<a_2, Unit> {
    override fun invoke(p1: a_2) {
        // Everything registered lands in the module passed in; this object keeps no state between
        // calls.
        this.defineModules(module = p1)
    }

    private fun defineModules(module: a_2) {
        // This is the same expression that secondScope reads further down. scope.a() is called
        // again for each definition rather than once and reused.
        val scope = oq.c_2.e

        /**
         * Přidá DashboardRepository a DashboardViewModel2 pro každý DashboardType.
         * Tím pádem je koin umí injektovat pomocí named DashboardRepository(DashboardType.{NAME}.name)
         * a DashboardViewModel2(DashboardType.{NAME}.name)
         */
        DashboardType::class.java.enumConstants?.forEach { dashboardType ->

            registerSingle(module, hq.a_2(scope.a(), DashboardRepository::class, nq.b_2.b(DashboardRepository::class.java.simpleName + dashboardType.name), { _, _ -> DashboardRepository(dashboardType) }, Kind.Singleton, u_2.l()))
            // Each enum constant gets its own singleton pair, each capturing that constant. The
            // name key is the simple class name with the constant name appended and no separator.
            // For a constant X, the keys are "DashboardRepositoryX" and "DashboardViewModel2X". A
            // lookup must build exactly this string, so renaming either class or an enum constant
            // changes the key. enumConstants is null only for a non-enum class, in which case ?.
            // skips the loop and nothing is registered.
            registerSingle(module, hq.a_2(scope.a(), DashboardViewModel2::class, nq.b_2.b(DashboardViewModel2::class.java.simpleName + dashboardType.name), { _, _ -> DashboardViewModel2(dashboardType) }, Kind.Singleton, u_2.l()))

        }

        // A null name means one unnamed definition for this type. A plain lookup by type finds it.
        registerSingle(module, hq.a_2(scope.a(), MenuItemRepository::class, null, { _, _ -> MenuItemRepository() }, Kind.Singleton, u_2.l()))
        // Kind.Singleton means every caller resolving this type shares one DashboardStateViewModel
        // instance.
        registerSingle(module, hq.a_2(scope.a(), DashboardStateViewModel::class, null, { _, _ -> DashboardStateViewModel() }, Kind.Singleton, u_2.l()))

        /* Settings */
        registerSingle(module, hq.a_2(scope.a(), SettingsRepository::class, null, { _, _ -> SettingsRepository() }, Kind.Singleton, u_2.l()))

        /* Tutoriál */
        registerSingle(module, hq.a_2(scope.a(), TutorialRepository::class, null, { _, _ -> TutorialRepository() }, Kind.Singleton, u_2.l()))

        /* About page */
        registerSingle(module, hq.a_2(scope.a(), AboutRepository::class, null, { _, _ -> AboutRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(scope.a(), AboutDetailRepository::class, null, { _, _ -> AboutDetailRepository() }, Kind.Singleton, u_2.l()))

        registerSingle(module, hq.a_2(scope.a(), ContactsRepository::class, null, { _, _ -> ContactsRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(scope.a(), DocumentsRepository::class, null, { _, _ -> DocumentsRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(scope.a(), DefaultEventParams::class, null, { _, _ -> DefaultEventParams() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(scope.a(), GalleryRepository::class, null, { _, _ -> GalleryRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(scope.a(), PlacesRepository::class, null, { _, _ -> PlacesRepository() }, Kind.Singleton, u_2.l()))
        // From here on, Kind.Factory entries go through registerFactory and Kind.Singleton entries
        // through registerSingle. Keep the Kind argument and the helper paired when adding lines.
        // Factory entries yield a fresh instance per request, so nothing they hold is shared
        // between callers.
        registerFactory(module, hq.a_2(scope.a(), FaqRepository::class, null, { _, _ -> FaqRepository() }, Kind.Factory, u_2.l()))
        registerFactory(module, hq.a_2(scope.a(), DashboardWidgetViewModel::class, null, { _, _ -> DashboardWidgetViewModel() }, Kind.Factory, u_2.l()))
        registerFactory(module, hq.a_2(scope.a(), ContentBlockRepository::class, null, { _, _ -> ContentBlockRepository() }, Kind.Factory, u_2.l()))
        registerFactory(module, hq.a_2(scope.a(), DashboardFilterViewModel::class, null, { _, _ -> DashboardFilterViewModel() }, Kind.Factory, u_2.l()))
        registerFactory(module, hq.a_2(scope.a(), WidgetConfigRepository::class, null, { _, _ -> WidgetConfigRepository() }, Kind.Factory, u_2.l()))
        registerFactory(module, hq.a_2(scope.a(), WidgetFactoryRepository::class, null, { _, _ -> WidgetFactoryRepository() }, Kind.Factory, u_2.l()))
        // This is a singleton among factory widget entries. All callers share one
        // WidgetContentRepository, while each caller gets its own WidgetConfigRepository and
        // WidgetFactoryRepository.
        registerSingle(module, hq.a_2(scope.a(), WidgetContentRepository::class, null, { _, _ -> WidgetContentRepository() }, Kind.Singleton, u_2.l()))
        registerFactory(module, hq.a_2(scope.a(), ScannerRepository::class, null, { _, _ -> ScannerRepository() }, Kind.Factory, u_2.l()))
        registerSingle(module, hq.a_2(scope.a(), AppDataRepository::class, null, { _, _ -> AppDataRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(scope.a(), ProfileRepository::class, null, { _, _ -> ProfileRepository() }, Kind.Singleton, u_2.l()))
        registerFactory(module, hq.a_2(scope.a(), RestaurantMenuRepository::class, null, { _, _ -> RestaurantMenuRepository() }, Kind.Factory, u_2.l()))
        registerFactory(module, hq.a_2(scope.a(), CompanyListRepository::class, null, { _, _ -> CompanyListRepository() }, Kind.Factory, u_2.l()))
        // NeighbourCompanyData is created anew per request, while NeighboursListLoader below is a
        // single shared instance.
        registerFactory(module, hq.a_2(scope.a(), NeighbourCompanyData::class, null, { _, _ -> NeighbourCompanyData() }, Kind.Factory, u_2.l()))
        registerSingle(module, hq.a_2(scope.a(), MyReservationListRepository::class, null, { _, _ -> MyReservationListRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(scope.a(), ParkingStateRepository::class, null, { _, _ -> ParkingStateRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(scope.a(), ParkingUserReservationRepository::class, null, { _, _ -> ParkingUserReservationRepository() }, Kind.Singleton, u_2.l()))
        registerFactory(module, hq.a_2(scope.a(), ReservationRepository::class, null, { _, _ -> ReservationRepository() }, Kind.Factory, u_2.l()))
        registerSingle(module, hq.a_2(scope.a(), InvitationListRepository::class, null, { _, _ -> InvitationListRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(scope.a(), ReservationDetailRepository::class, null, { _, _ -> ReservationDetailRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(scope.a(), ReservationProductListRepository::class, null, { _, _ -> ReservationProductListRepository() }, Kind.Singleton, u_2.l()))
        // BookingsLoader is shared across all callers. BookingLoader and AssetBookingsLoader on
        // the next lines are new per request.
        registerSingle(module, hq.a_2(scope.a(), BookingsLoader::class, null, { _, _ -> BookingsLoader() }, Kind.Singleton, u_2.l()))
        registerFactory(module, hq.a_2(scope.a(), BookingLoader::class, null, { _, _ -> BookingLoader() }, Kind.Factory, u_2.l()))
        registerFactory(module, hq.a_2(scope.a(), AssetBookingsLoader::class, null, { _, _ -> AssetBookingsLoader() }, Kind.Factory, u_2.l()))
        registerSingle(module, hq.a_2(scope.a(), CanteenListRepository::class, null, { _, _ -> CanteenListRepository() }, Kind.Singleton, u_2.l()))

        registerSingle(module, hq.a_2(scope.a(), NeighboursListLoader::class, null, { _, _ -> NeighboursListLoader() }, Kind.Singleton, u_2.l()))

        registerSingle(module, hq.a_2(scope.a(), InvitationRepository::class, null, { _, _ -> InvitationRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(scope.a(), InvitationStatusRepository::class, null, { _, _ -> InvitationStatusRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(scope.a(), InvitationFormRepository::class, null, { _, _ -> InvitationFormRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(scope.a(), InvitationDetailRepository::class, null, { _, _ -> InvitationDetailRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(scope.a(), AccessRepository::class, null, { _, _ -> AccessRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(scope.a(), AccessMessageRepository::class, null, { _, _ -> AccessMessageRepository() }, Kind.Singleton, u_2.l()))

        registerFactory(module, hq.a_2(scope.a(), ChatListRepository::class, null, { _, _ -> ChatListRepository() }, Kind.Factory, u_2.l()))

        registerSingle(module, hq.a_2(scope.a(), EventListRepository::class, null, { _, _ -> EventListRepository() }, Kind.Singleton, u_2.l()))
        registerFactory(module, hq.a_2(scope.a(), RestaurantListRepository::class, null, { _, _ -> RestaurantListRepository() }, Kind.Factory, u_2.l()))
        registerSingle(module, hq.a_2(scope.a(), PollListRepository::class, null, { _, _ -> PollListRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(scope.a(), PollRepository::class, null, { _, _ -> PollRepository() }, Kind.Singleton, u_2.l()))


        // This reads the same expression as scope above, so the definitions that follow are
        // registered the same way as the earlier ones.
        val secondScope = oq.c_2.e
        registerSingle(module, hq.a_2(secondScope.a(), PublicTransportRepository::class, null, { _, _ -> PublicTransportRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(secondScope.a(), OnboardingGuidesRepository::class, null, { _, _ -> OnboardingGuidesRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(secondScope.a(), WhatNowRepository::class, null, { _, _ -> WhatNowRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(secondScope.a(), MetricsRepository::class, null, { _, _ -> MetricsRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(secondScope.a(), ParkingDashboardRepository::class, null, { _, _ -> ParkingDashboardRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(secondScope.a(), ParkingLotRepository::class, null, { _, _ -> ParkingLotRepository() }, Kind.Singleton, u_2.l()))
        // AuthRepository is a factory, so each injection point receives a separate instance.
        registerFactory(module, hq.a_2(secondScope.a(), AuthRepository::class, null, { _, _ -> AuthRepository() }, Kind.Factory, u_2.l()))
        registerFactory(module, hq.a_2(secondScope.a(), GalleryListRepository::class, null, { _, _ -> GalleryListRepository() }, Kind.Factory, u_2.l()))

        // Six separate ForumListRepository singletons are registered, one per name. They are
        // distinct objects and share no state through this setup. Every ForumListRepository
        // definition carries a name, so a lookup must pass one of these six strings. The names are
        // plain literals and are not checked at compile time.
        registerSingle(module, hq.a_2(secondScope.a(), ForumListRepository::class, nq.b_2.b("FORUM_ALL"), { _, _ -> ForumListRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(secondScope.a(), ForumListRepository::class, nq.b_2.b("NEWS"), { _, _ -> ForumListRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(secondScope.a(), ForumListRepository::class, nq.b_2.b("SPECIAL_OFFER"), { _, _ -> ForumListRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(secondScope.a(), ForumListRepository::class, nq.b_2.b("POST"), { _, _ -> ForumListRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(secondScope.a(), ForumListRepository::class, nq.b_2.b("MARKET"), { _, _ -> ForumListRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(secondScope.a(), ForumListRepository::class, nq.b_2.b("DASHBOARD"), { _, _ -> ForumListRepository() }, Kind.Singleton, u_2.l()))
        // ChatRepository is new per request, unlike the named ForumListRepository singletons
        // around it.
        registerFactory(module, hq.a_2(secondScope.a(), ChatRepository::class, null, { _, _ -> ChatRepository() }, Kind.Factory, u_2.l()))

        // This follows the same pattern as the forum lists. Five named EventAllListRepository
        // singletons exist: "EVENT_ALL", "TODAY", "THIS_WEEK", "MY_COMPANY" and "MY_BUILDING".
        // Each name maps to its own instance.
        registerSingle(module, hq.a_2(secondScope.a(), EventAllListRepository::class, nq.b_2.b("EVENT_ALL"), { _, _ -> EventAllListRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(secondScope.a(), EventAllListRepository::class, nq.b_2.b("TODAY"), { _, _ -> EventAllListRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(secondScope.a(), EventAllListRepository::class, nq.b_2.b("THIS_WEEK"), { _, _ -> EventAllListRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(secondScope.a(), EventAllListRepository::class, nq.b_2.b("MY_COMPANY"), { _, _ -> EventAllListRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(secondScope.a(), EventAllListRepository::class, nq.b_2.b("MY_BUILDING"), { _, _ -> EventAllListRepository() }, Kind.Singleton, u_2.l()))
        // EventRepository is a factory, so each detail screen that asks for one gets a separate
        // instance.
        registerFactory(module, hq.a_2(secondScope.a(), EventRepository::class, null, { _, _ -> EventRepository() }, Kind.Factory, u_2.l()))

        registerSingle(module, hq.a_2(secondScope.a(), AppStateRepository::class, null, { _, _ -> AppStateRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(secondScope.a(), SitesRepository::class, null, { _, _ -> SitesRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(secondScope.a(), SignInUserRepository::class, null, { _, _ -> SignInUserRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(secondScope.a(), AcsUserPhotoRepository::class, null, { _, _ -> AcsUserPhotoRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(secondScope.a(), AvailableCardsRepository::class, null, { _, _ -> AvailableCardsRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(secondScope.a(), BlackListedDeviceRepository::class, null, { _, _ -> BlackListedDeviceRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(secondScope.a(), CardListRepository::class, null, { _, _ -> CardListRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(secondScope.a(), PlasticCardListRepository::class, null, { _, _ -> PlasticCardListRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(secondScope.a(), CookiesRepository::class, null, { _, _ -> CookiesRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(secondScope.a(), PrivacyPolicyRepository::class, null, { _, _ -> PrivacyPolicyRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(secondScope.a(), TermsRepository::class, null, { _, _ -> TermsRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(secondScope.a(), NotificationListRepository::class, null, { _, _ -> NotificationListRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(secondScope.a(), NotificationConfigRepository::class, null, { _, _ -> NotificationConfigRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(secondScope.a(), ParkingRepository::class, null, { _, _ -> ParkingRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(secondScope.a(), ParkingSpotRepository::class, null, { _, _ -> ParkingSpotRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(secondScope.a(), CustomLinkRepository::class, null, { _, _ -> CustomLinkRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(secondScope.a(), AccessRoleRepository::class, null, { _, _ -> AccessRoleRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(secondScope.a(), NotificationDetailRepository::class, null, { _, _ -> NotificationDetailRepository() }, Kind.Singleton, u_2.l()))
        registerSingle(module, hq.a_2(secondScope.a(), NotificationRepository::class, null, { _, _ -> NotificationRepository() }, Kind.Singleton, u_2.l()))
        // CustomLinkFilterRepository is new per request, while CustomLinkRepository above is a
        // single shared instance.
        registerFactory(module, hq.a_2(secondScope.a(), CustomLinkFilterRepository::class, null, { _, _ -> CustomLinkFilterRepository() }, Kind.Factory, u_2.l()))
    }

    /**
     * Wraps the definition in a single-instance factory, adds it to the module
     * and marks it for eager creation when the module asks for that.
     */
    private fun <T> registerSingle(module: a_2, definition: hq.a_2<T>) {
        // The same instanceFactory object is used in all three calls below. Creating a second one
        // would split the registered entry from the one marked for eager creation.
        val instanceFactory = jq.d_2(definition)
        // The factory is added to the module before the eager check, so anything marked eager is
        // already registered.
        module.f(instanceFactory)
        if (module.e()) {
            module.g(instanceFactory)
        }
        // Both helpers end with this same call on the factory they just added. A change here
        // should be mirrored in registerFactory.
        hq.d_2(module, instanceFactory)
    }

    /**
     * Wraps the definition in a factory that creates a new instance on every request
     * and adds it to the module.
     */
    private fun <T> registerFactory(module: a_2, definition: hq.a_2<T>) {
        // This path has no eager branch, so a per-request factory is never created up front. Its
        // instances appear only when something asks for one.
        val instanceFactory = jq.a_2(definition)
        module.f(instanceFactory)
        hq.d_2(module, instanceFactory)
    }
}
