package app.di.viewmodels

import ab.AppStateRepository
import ab.SignInUserRepository
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import com.mitanix.feature_dashboard.ui.viewmodel.MainboardViewModel
import fc.OnboardingGuidesRepository
import fc.ParkingReservationRepository
import app.dashboard.DashboardViewModel2
import nq.b_2
import og.DashboardNavigator
import ud.InvitationRepository
import wd.DeleteInvitationUseCase
import wd.ResendInvitationUseCase
import re.DeleteReservationUseCase

object MainboardViewModelFactory : (pq.a_2, mq.a_2) -> MainboardViewModel {
    override fun invoke(scopeOwner: pq.a_2, params: mq.a_2): MainboardViewModel {
        // Unlike the reservation factories, the bundle must be present here.
        val bundle: Bundle = params.a(0, Bundle::class)
        // Hard cast: a missing or wrong-typed dashboardType throws, so callers must always put one
        // in the bundle.
        val dashboardType = bundle.getSerializable("dashboardType") as DashboardType
        // Both flags fall back to false when their keys are absent.
        val showToolbar = bundle.getBoolean("showToolbar")
        val showSwipeToRefresh = bundle.getBoolean("showSwipeToRefresh")
        // dashboardType.name suffixes the keys for the repository and DashboardViewModel2, e.g.
        // "DashboardRepository" + name. Each type gets its own pair of strings, and the same type
        // always yields the same pair. Every other dependency is looked up by class alone.
        return MainboardViewModel(
            dashboardType = dashboardType,
            showToolbar = showToolbar,
            showSwipeToRefresh = showSwipeToRefresh,
            dashboardRepository = scopeOwner.e(
                DashboardRepository::class,
                b_2.b(DashboardRepository::class.java.simpleName + dashboardType.name),
                null
            ),
            dashboardViewModel = scopeOwner.e(
                DashboardViewModel2::class,
                b_2.b(DashboardViewModel2::class.java.simpleName + dashboardType.name),
                null
            ),
            signInUserRepository = scopeOwner.e(SignInUserRepository::class, null, null),
            appStateRepository = scopeOwner.e(AppStateRepository::class, null, null),
            dashboardNavigator = scopeOwner.e(DashboardNavigator::class, null, null),
            deleteInvitationUseCase = scopeOwner.e(DeleteInvitationUseCase::class, null, null),
            resendInvitationUseCase = scopeOwner.e(ResendInvitationUseCase::class, null, null),
            deleteReservationUseCase = scopeOwner.e(DeleteReservationUseCase::class, null, null),
            parkingReservationRepository = scopeOwner.e(ParkingReservationRepository::class, null, null),
            onboardingGuidesRepository = scopeOwner.e(OnboardingGuidesRepository::class, null, null),
            invitationRepository = scopeOwner.e(InvitationRepository::class, null, null),
            accessMessageRepository = scopeOwner.e(AccessMessageRepository::class, null, null),
            firebaseAnalytics = scopeOwner.e(FirebaseAnalytics::class, null, null)
        )
    }
}
