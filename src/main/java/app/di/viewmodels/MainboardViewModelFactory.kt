/*
 * Builds a MainboardViewModel for one dashboard type read from the Bundle passed as the first Koin
 * parameter. The type and two display flags come from the bundle. The type's name then selects the
 * named DashboardRepository and DashboardViewModel2 definitions, so each dashboard type needs its
 * own pair registered under those qualifiers. The remaining eleven dependencies resolve by class
 * alone.
 */
package app.di.viewmodels

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ab.AppStateRepository
import ab.SignInUserRepository
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import com.mitanix.feature_dashboard.ui.viewmodel.MainboardViewModel
import fc.DeleteParkingReservationUseCase
import fc.ReleaseParkingReservationUseCase
import app.dashboard.DashboardViewModel2
import org.koin.core.qualifier.named
import og.DashboardNavigator
import ud.InvitationRepository
import wd.DeleteInvitationUseCase
import wd.ResendInvitationUseCase
import re.DeleteReservationUseCase

object MainboardViewModelFactory : (Scope, ParametersHolder) -> MainboardViewModel {
    override fun invoke(scopeOwner: Scope, params: ParametersHolder): MainboardViewModel {
        // The bundle is typed non-null, so the caller must pass one.
        val bundle: Bundle = params.elementAt(0, Bundle::class)
        // Unchecked cast, so a missing key or a value of another type throws here, before any
        // dependency is resolved.
        val dashboardType = bundle.getSerializable("dashboardType") as DashboardType
        // getBoolean yields false when the key is absent, so both flags default to off.
        val showToolbar = bundle.getBoolean("showToolbar")
        val showSwipeToRefresh = bundle.getBoolean("showSwipeToRefresh")
        // Each qualifier joins the class's simple name with dashboardType.name. For a name of
        // PROFILE the repository key is DashboardRepositoryPROFILE, the same one
        // ProfileMainboardViewModelFactory requests.
        return MainboardViewModel(
            dashboardType = dashboardType,
            showToolbar = showToolbar,
            showSwipeToRefresh = showSwipeToRefresh,
            dashboardRepository = scopeOwner.get(
                DashboardRepository::class,
                named(DashboardRepository::class.java.simpleName + dashboardType.name),
                null
            ),
            dashboardWidgetRepository = scopeOwner.get(
                DashboardViewModel2::class,
                named(DashboardViewModel2::class.java.simpleName + dashboardType.name),
                null
            ),
            signedInUserRepository = scopeOwner.get(SignInUserRepository::class, null, null),
            appStateRepository = scopeOwner.get(AppStateRepository::class, null, null),
            dashboardNavigator = scopeOwner.get(DashboardNavigator::class, null, null),
            deleteInvitationUseCase = scopeOwner.get(DeleteInvitationUseCase::class, null, null),
            resendInvitationUseCase = scopeOwner.get(ResendInvitationUseCase::class, null, null),
            deleteReservationUseCase = scopeOwner.get(DeleteReservationUseCase::class, null, null),
            deleteParkingReservationUseCase = scopeOwner.get(DeleteParkingReservationUseCase::class, null, null),
            releaseParkingReservationUseCase = scopeOwner.get(ReleaseParkingReservationUseCase::class, null, null),
            invitationRepository = scopeOwner.get(InvitationRepository::class, null, null),
            accessMessageListRepository = scopeOwner.get(AccessMessageRepository::class, null, null),
            firebaseAnalytics = scopeOwner.get(FirebaseAnalytics::class, null, null)
        )
    }
}
