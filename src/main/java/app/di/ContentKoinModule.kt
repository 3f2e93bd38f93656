/*
 * Registers the content screens' APIs, repositories, use cases and view models with Koin. Every
 * API comes from the shared Retrofit through the local api helper. Most repositories and use cases
 * are singletons, while detail and list view models build a fresh repository bound to the id or
 * type read from their Bundle. The report and canteen item view models come from factories given
 * the scope and raw parameters, and WorkManager is a singleton initialised on first resolve.
 */
package app.di

import ab.CustomLinkFilterRepository
import android.os.Bundle
import app.analytics.SkipAnalyticsAction
import app.report.CreateReportAction
import app.report.ReportApi
import cl.MarkdownRenderer
import com.mitanix.baseapp.data.api.PhotoUploadApi
import com.mitanix.component_event.domain.entity.EventListType
import com.mitanix.feature_about.ui.viewmodel.AboutAppViewModel
import com.mitanix.feature_about.ui.viewmodel.AmenitiesFilterViewModel
import com.mitanix.feature_about.ui.viewmodel.GalleryListViewModel
import com.mitanix.feature_about.ui.viewmodel.GuideDetailViewModel
import com.mitanix.feature_about.ui.viewmodel.GuideListViewModel
import com.mitanix.feature_about.ui.viewmodel.RetailerDetailViewModel
import com.mitanix.feature_about.ui.viewmodel.RetailerListViewModel
import com.mitanix.feature_canteen.ui.viewmodel.CanteenListViewModel
import com.mitanix.feature_event.ui.viewmodel.EventDetailViewModel
import com.mitanix.feature_event.ui.viewmodel.EventListViewModel
import com.mitanix.feature_event.ui.viewmodel.EventListsViewModel
import com.mitanix.feature_profile.ui.viewmodel.MyInvitationListViewModel
import com.mitanix.feature_profile.ui.viewmodel.MyProfileViewModel
import com.mitanix.feature_profile.ui.viewmodel.MyReservationListViewModel
import com.mitanix.feature_profile.ui.viewmodel.NotificationConfigViewModel
import com.mitanix.feature_profile.ui.viewmodel.ProfileViewModel
import com.mitanix.feature_tutorial.ui.viewmodel.NewTutorialViewModel
import com.mitanix.feature_tutorial.ui.viewmodel.TutorialViewModel
import androidx.work.Configuration
import androidx.work.WorkManager

import gb.SignOutUseCase
import ii.NotificationConfigApi
import imageupload.UploadImageUseCase
import ki.EditProfilePhotoUseCase
import ki.EditProfileUseCase
import ki.ProfileApi
import mi.ChangeNotificationStatusUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import re.DeleteReservationUseCase
import reportlocation.ReportLocationApi
import reportlocation.ReportLocationRepository
import retrofit2.Retrofit
import ud.InvitationListRepository
import ud.InvitationRepository
import wb.GuideApi
import wb.GuideListRepository
import wb.GuideRepository
import wb.PlacesApi
import wb.PlacesRepository
import wd.DeleteInvitationUseCase
import wd.InvitationApi
import wd.ResendInvitationUseCase
import wg.EventApi
import wg.EventListApi
import wg.EventListRepository
import wg.EventRepository

/**
 * About, places, profile, invitations, events, facility reports, tutorial, canteens and lunch
 * menus: their APIs, repositories, use cases and view models. Screens opened with arguments get
 * them as a Bundle (eventItemId, profileJson, eventListType). The report screens' view models come
 * from their factories (app/di/viewmodels) with the app's ReportNavigator.
 */
val contentModule = module {
    // A thin wrapper over Retrofit.create; each call builds its own implementation, so
    // InvitationApi is created once for each of its three consumers.
    fun <T> api(retrofit: Retrofit, type: Class<T>): T = retrofit.create(type)

    // Registered on its own so other definitions can resolve PhotoUploadApi by type.
    single { api(get(), PhotoUploadApi::class.java) }
    single { CustomLinkFilterRepository() }
    single { MarkdownRenderer() }
    single { SkipAnalyticsAction(get(), get()) }
    single { PlacesRepository(api(get(), PlacesApi::class.java)) }
    single { InvitationRepository() }
    single { InvitationListRepository(api(get(), InvitationApi::class.java)) }
    single { DeleteInvitationUseCase(api(get(), InvitationApi::class.java)) }
    single { ResendInvitationUseCase(api(get(), InvitationApi::class.java)) }
    // ProfileApi is also bound by type, since the profile use cases and view models get it through
    // get() instead of building it inline.
    single { api(get(), ProfileApi::class.java) }
    single { EditProfileUseCase(get(), get()) }
    single { EditProfilePhotoUseCase(androidContext(), get()) }
    single { SignOutUseCase(get(), get(), get()) }
    single { DeleteReservationUseCase(api(get(), reservation.ReservationApi::class.java)) }
    single { ChangeNotificationStatusUseCase(api(get(), NotificationConfigApi::class.java)) }
    single { ReportLocationRepository(api(get(), ReportLocationApi::class.java)) }
    single { CreateReportAction(androidContext(), api(get(), ReportApi::class.java)) }
    single { UploadImageUseCase(get()) }

    viewModel { AboutAppViewModel(get(), get(), get(), get(), get()) }
    viewModel { AmenitiesFilterViewModel(get(), get(), get()) }
    viewModel { TutorialViewModel(get(), get(), get()) }
    // Koin definitions resolve lazily, so this singleton may sit after the view models that need
    // it.
    single { GuideListRepository(api(get(), GuideApi::class.java)) }
    viewModel { GuideListViewModel(get(), get(), get()) }
    // The destructured parameter is the first one passed. A missing "guideItemId" reads as 0L, and
    // each view model gets its own GuideRepository for that id.
    viewModel { (args: Bundle?) ->
        GuideDetailViewModel(GuideRepository(api(get(), GuideApi::class.java), args?.getLong("guideItemId") ?: 0L), get(), get(), get(), get())
    }
    viewModel { RetailerListViewModel(get(), get(), get()) }
    // The place id is 0L when there are no arguments or no "placeId".
    viewModel { (args: Bundle?) -> RetailerDetailViewModel(args?.getLong("placeId") ?: 0L, get(), get(), get()) }
    viewModel { GalleryListViewModel(get(), get()) }
    viewModel { NewTutorialViewModel(get(), get(), get()) }
    viewModel { MyProfileViewModel(get(), get(), get(), get(), get(), get(), get()) }
    // The profile JSON string is passed as is, or null when absent.
    viewModel { (args: Bundle?) -> ProfileViewModel(args?.getString("profileJson"), get()) }
    viewModel { MyInvitationListViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { MyReservationListViewModel(get(), get(), get(), get()) }
    viewModel { NotificationConfigViewModel(get(), get(), get()) }
    viewModel { EventListsViewModel(get()) }
    // Matches the enum by exact name, e.g. "EVENT_ALL" selects EVENT_ALL. An absent or unknown
    // name also falls back to EVENT_ALL.
    viewModel { (args: Bundle?) ->
        val type = EventListType.entries.firstOrNull { it.name == args?.getString("eventListType") } ?: EventListType.EVENT_ALL
        // The same type goes to both the view model and its repository, so they always agree.
        EventListViewModel(type, EventListRepository(api(get(), EventListApi::class.java), type), get(), get())
    }
    // The event id is 0L when absent; the repository is created per view model for that id.
    viewModel { (args: Bundle?) ->
        EventDetailViewModel(EventRepository(api(get(), EventApi::class.java), args?.getLong("eventItemId") ?: 0L), get(), get(), get(), get())
    }
    viewModel { CanteenListViewModel(get(), get(), get()) }
    // it is the parameters holder, passed unchanged to the factory with the scope.
    viewModel { app.di.viewmodels.CreateReportViewModelFactory(this, it) }
    viewModel { app.di.viewmodels.CreateReportSuccessViewModelFactory(this, it) }
    // WorkManager starts on first use (no startup provider starts it); the app runs in one process, its package's.
    single {
        // WorkManager.initialize throws if called when already initialised, so the check keeps a
        // second resolve or an earlier start from failing.
        if (!WorkManager.isInitialized()) WorkManager.initialize(androidContext(), Configuration.Builder().setDefaultProcessName(androidContext().packageName).build())
        // Returns the instance initialised above, or the one that already existed.
        WorkManager.getInstance(androidContext())
    }
    viewModel { app.di.viewmodels.CanteenItemViewModelFactory(this, it) }
}
