package app.di

import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import booking.loader.AssetBookingsLoader
import booking.loader.BookingLoader
import booking.loader.BookingsLoader
import canteen.CanteenListRepository
import canteen.RestaurantListRepository
import company.CompanyListRepository
import content.ContactsRepository
import content.DefaultEventParams
import content.GalleryRepository
import forumdata.ForumItemRepository
import forumdata.ForumThreadRepository
import forumdata.ForumReplyRepository
import forumdata.ForumVoteRepository
import forumdata.ForumSearchRepository
import forumlist.ForumListRepository
import notification.NotificationConfigRepository
import notification.NotificationRepository
import store.EmptyStore
import app.dashboard.ContentBlockRepository
import app.dashboard.DashboardViewModel2
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

val dashboardModule = module {
    // Dashboard variant shared by the repository, the view model and its content blocks
    val dashboardType = DashboardType.values()[0]

    // The first declared DashboardType constant is used, so reordering that enum changes the
    // dashboard variant for the repository, the view model and its content blocks.
    single {
        DashboardRepository(
            dashboardType = dashboardType,
            api = get(),
            repSignInUser = get(),
            repAppState = get(),
            repSettings = get(),
            repAccess = get()
            )
    }

    // Parameters: companyType (Int), hasDetail (Boolean)
    factory { (companyType: Int, hasDetail: Boolean) ->
        CompanyListRepository(
            repContentBlocks = get(),
            repSettings = get(),
            hasDetail = hasDetail,
            companyType = companyType
        )
    }
    factory {
        // The type comes from the parameters the view model binding passes with
        // parametersOf(dashboardType), so this factory expects that argument when resolved.
        ContentBlockRepository(
            type = get()
            )
    }

    // Lists bound with single share one instance, and its loaded state, across every caller that
    // resolves the same name.
    single(named("ALL")) {
        ForumListRepository(
            listType = ForumListType.FORUM_ALL,
            _repositoryItems = get<ForumItemRepository>(),
            _repositoryForum = get<ForumThreadRepository>(),
            _repositoryForumComment = get<ForumReplyRepository>(),
            _repositoryContent = get<ForumVoteRepository>(),
            _repositorySearch = get<ForumSearchRepository>(),
        )
    }
    single(named("NEWS")) {
        ForumListRepository(
            listType = ForumListType.NEWS,
            _repositoryItems = get<ForumItemRepository>(),
            _repositoryForum = get<ForumThreadRepository>(),
            _repositoryForumComment = get<ForumReplyRepository>(),
            _repositoryContent = get<ForumVoteRepository>(),
            _repositorySearch = get<ForumSearchRepository>(),
        )
    }
    single(named("SPECIAL_OFFER")) {
        ForumListRepository(
            listType = ForumListType.SPECIAL_OFFER,
            _repositoryItems = get<ForumItemRepository>(),
            _repositoryForum = get<ForumThreadRepository>(),
            _repositoryForumComment = get<ForumReplyRepository>(),
            _repositoryContent = get<ForumVoteRepository>(),
            _repositorySearch = get<ForumSearchRepository>(),
        )
    }
    // POST and MARKET are factories, so each resolution builds a separate list with its own state,
    // unlike ALL, NEWS and SPECIAL_OFFER.
    factory(named("POST")) {
        ForumListRepository(
            listType = ForumListType.POST,
            _repositoryItems = get<ForumItemRepository>(),
            _repositoryForum = get<ForumThreadRepository>(),
            _repositoryForumComment = get<ForumReplyRepository>(),
            _repositoryContent = get<ForumVoteRepository>(),
            _repositorySearch = get<ForumSearchRepository>(),
        )
    }
    factory(named("MARKET")) {
        ForumListRepository(
            listType = ForumListType.MARKET,
            _repositoryItems = get<ForumItemRepository>(),
            _repositoryForum = get<ForumThreadRepository>(),
            _repositoryForumComment = get<ForumReplyRepository>(),
            _repositoryContent = get<ForumVoteRepository>(),
            _repositorySearch = get<ForumSearchRepository>(),
        )
    }

    // Parameter: showFavOnly (Boolean)
    factory { (showFavOnly: Boolean) -> RestaurantListRepository(
        canteenListRepository = get(),
        repSettings = get(),
        showFavOnly = showFavOnly,
    ) }

    single {DefaultEventParams(
        contentApi = get(),
    )  }
    factory { ContactsRepository(_contentApi = get()) }
    single { GalleryRepository(_contentApi = get()) }

    single { BookingsLoader(get()) }
    // Parameter: id (String)
    factory { (id: String) -> BookingLoader(id, get()) }
    // Parameter: id (String)
    factory { (id: String) -> AssetBookingsLoader(id, get()) }
    single { CanteenListRepository(_repository = get()) }

    single { EmptyStore() }
    single { NotificationConfigRepository(get()) }
    single { NotificationRepository(get(), get()) }

    // As a singleton, this view model resolves its factory dependencies once, at first use. The
    // POST and MARKET lists, both restaurant lists, the company list and the content block
    // repository then live as long as it does.
    single {
        // The parametersOf values follow the factory lambdas' order. false selects all restaurants
        // and true favourites only. (0, true) is companyType 0 with hasDetail set.
        DashboardViewModel2(
            _type = dashboardType,
            _repSignInUser = get(),
            _repAppState = get(),
            _repAccess = get(),
            _forumListRepository = get(named("DASHBOARD")),
            _newsListRepository = get(named("NEWS")),
            _postListRepository = get(named("POST")),
            _marketListRepository = get(named("MARKET")),
            _specialOfferListRepository = get(named("SPECIAL_OFFER")),
            _restaurantListViewModel = get { parametersOf(false) },
            _restaurantListFavViewModel = get { parametersOf(true) },
            _companyListViewModel = get { parametersOf(0, true) },
            _contentBlockRepository = get { parametersOf(dashboardType) },
            _repSettings = get(),
            _eventListRepository = get(),
            _pollListRepository = get(),
            _myReservationListRepository = get(),
            _reservationDetailRepository = get(),
            _reservationProductListRepository = get(),
            _metricsRepository = get(),
            _onboardingGuidesRepository = get(),
            _defaultEventParams = get(),
            _publicTransportRepository = get(),
            _whatNowRepository = get(),
            _parkingDashboardRepository = get(),
            _accessMessageRepository = get(),
            _invitationListRepository = get(),
            _documentsRepository = get(),
            _galleryRepository = get(),
            _aboutRepository = get(),
            _contactsRepository = get(),
            _placesRepository = get(),
            _parkingRepository = get(),
            _dashboardConfigRepository = get()
        )
    }

}
