/*
 * Registers with Koin the access part's repositories as singletons, the use cases built on them,
 * and the view models of the card dialogs and parking screens. Screens pass their arguments as an
 * optional Bundle parameter. From it the factories read a serialized plate, a plate id, a
 * reservation or a card provider. The local cardProvider helper falls back to the provider bound
 * under the building's qualifier when no argument names one.
 */
package app.di

import accessrequest.AccessPermissionRequestUseCase
import android.os.Bundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import cc.AccessRoleRepository
import cc.AcsUserPhotoRepository
import cc.AvailableCardsRepository
import cc.BlackListedDeviceRepository
import cc.ParkingUserReservationRepository
import cc.PlasticCardListRepository
import com.mitanix.component_access.data.repository.AccessRepository
import com.mitanix.component_access.domain.entity.LicensePlateItem
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.component_access.ui.viewmodel.AccessCardViewModel
import com.mitanix.component_access.ui.viewmodel.AddLicensePlateViewModel
import com.mitanix.component_access.ui.viewmodel.ParkingCustomReleaseViewModel
import com.mitanix.component_access.ui.viewmodel.ParkingReservationFinishedViewModel
import com.mitanix.component_access.ui.viewmodel.ParkingUserReservationListViewModel
import com.mitanix.component_access.ui.viewmodel.ParkingViewModel
import app.di.viewmodels.PlasticCardDialogViewModelFactory
import app.di.viewmodels.SettingsCardDialogViewModelFactory
import app.di.viewmodels.UpdatedAppViewModelFactory
import app.di.viewmodels.WalletCardDialogViewModelFactory
import com.mitanix.component_access.ui.viewmodel.IssueCardDialogViewModel
import com.mitanix.component_access.ui.viewmodel.PlasticCardViewModel
import com.mitanix.component_access.ui.viewmodel.SingleBadgeViewModel
import com.mitanix.component_access.ui.viewmodel.VirtualCardDialogViewModel
import com.mitanix.library_access.domain.entity.CardProvider
import fc.MarkCardAsLostUseCase
import fc.UpdateCardUseCase
import fc.AddLicensePlateUseCase
import fc.DeleteLicensePlateUseCase
import fc.DeleteParkingReservationUseCase
import fc.EditLicensePlateUseCase
import fc.ReleaseParkingReservationUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The access part's repositories, use cases and view models: the card on the dashboard, the card
 * dialogs and the parking screens. A view model opened with a screen's arguments gets them as its
 * parameter (a Bundle, or none).
 */
val accessDialogModule = module {
    // Reads "cardProvider" from the arguments. When args is null or lacks that entry, it resolves
    // the CardProvider bound under the name from BuildingConfig.qualifier(), so that binding must
    // exist for a dialog opened without the argument.
    @Suppress("DEPRECATION")
    fun org.koin.core.scope.Scope.cardProvider(args: Bundle?): CardProvider =
        args?.getSerializable("cardProvider") as CardProvider? ?: get(org.koin.core.qualifier.named(com.mitanix.base.domain.BuildingConfig.qualifier()))

    single { AccessRoleRepository() }
    single { AcsUserPhotoRepository() }
    single { BlackListedDeviceRepository() }
    single { AvailableCardsRepository() }
    single { PlasticCardListRepository() }
    single { ParkingUserReservationRepository() }
    // Its five dependencies are resolved from Koin by type, so each must have a matching single,
    // such as the repositories above.
    single { AccessRepository(get(), get(), get(), get(), get()) }

    // Each use case is a singleton taking one dependency resolved by type.
    single { AccessPermissionRequestUseCase(get()) }
    single { AddLicensePlateUseCase(get()) }
    single { EditLicensePlateUseCase(get()) }
    single { DeleteLicensePlateUseCase(get()) }
    single { DeleteParkingReservationUseCase(get()) }
    single { ReleaseParkingReservationUseCase(get()) }
    single { MarkCardAsLostUseCase(get()) }
    single { UpdateCardUseCase(get()) }

    viewModel { AccessCardViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    // Plate choice: a serialized "licensePlate" wins. Otherwise "licensePlateId" is looked up by
    // blocking on the IO dispatcher for ParkingRepository's items and taking the first with that
    // id. No args, no match or null items gives null.
    viewModel { params ->
        val args = params.getOrNull<Bundle>()
        // "preselectActive" defaults to false when there are no arguments or no such key.
        @Suppress("DEPRECATION")
        AddLicensePlateViewModel(
            // a licence-plate notification names the plate by its id: the user's plate of that id
            args?.getSerializable("licensePlate") as LicensePlateItem? ?: args?.getString("licensePlateId")?.let { id ->
                runBlocking(Dispatchers.IO) { get<cc.ParkingRepository>().getItems() }?.firstOrNull { it.id == id }
            },
            args?.getBoolean("preselectActive") ?: false,
            get(), get(), get(), get()
        )
    }
    // The plate id is null when no Bundle is passed or it has no "licensePlateId".
    viewModel { params ->
        ParkingViewModel(params.getOrNull<Bundle>()?.getString("licensePlateId"), get(), get(), get(), get(), get(), get(), get(), get())
    }
    viewModel { ParkingUserReservationListViewModel(get(), get(), get(), get(), get(), get()) }
    // Uses get, not getOrNull, so a Bundle parameter is required. The cast to ParkingReservation
    // is non-null, so a missing "parkingReservation" fails when the view model is created.
    viewModel { params ->
        @Suppress("DEPRECATION")
        ParkingCustomReleaseViewModel(get(), params.get<Bundle>().getSerializable("parkingReservation") as ParkingReservation, get(), get())
    }
    viewModel { ParkingReservationFinishedViewModel(get()) }

    // The card dialogs; a card dialog opened for a provider gets it in its arguments ("cardProvider"), else the building's.
    viewModel { params -> PlasticCardDialogViewModelFactory(this, params) }
    // Like the plastic-card one above, these factories receive the Koin scope and the raw
    // parameters and build their view models from them.
    viewModel { params -> SettingsCardDialogViewModelFactory(this, params) }
    viewModel { params -> UpdatedAppViewModelFactory(this, params) }
    viewModel { params -> WalletCardDialogViewModelFactory(this, params) }
    viewModel { PlasticCardViewModel(get(), get(), get(), get()) }
    viewModel { app.wallet.viewmodel.WalletCardViewModel(get()) }
    viewModel { SingleBadgeViewModel(get(), get(), get(), get()) }
    // Both dialogs take the provider through cardProvider, so an explicit argument overrides the
    // building's default.
    viewModel { params -> VirtualCardDialogViewModel(cardProvider(params.getOrNull<Bundle>()), get(), get(), get(), get(), get(), get()) }
    viewModel { params -> IssueCardDialogViewModel(cardProvider(params.getOrNull<Bundle>()), get(), get(), get(), get(), get()) }
}
