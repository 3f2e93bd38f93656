package app.di.viewmodels

import ab.SignInUserRepository
import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import com.mitanix.feature_dashboard.ui.viewmodel.ProfileMainboardViewModel
import nq.b_2
import og.DashboardNavigator

object ProfileMainboardViewModelFactory : (pq.a_2, mq.a_2) -> ProfileMainboardViewModel {
    override fun invoke(scopeOwner: pq.a_2, params: mq.a_2): ProfileMainboardViewModel {
        // Only the dashboard repository takes a named key: simple name plus "PROFILE", i.e.
        // "DashboardRepositoryPROFILE". This is the same string MainboardViewModelFactory builds
        // for a type named PROFILE.
        return ProfileMainboardViewModel(
            signInUserRepository = scopeOwner.e(SignInUserRepository::class, null, null),
            dashboardNavigator = scopeOwner.e(DashboardNavigator::class, null, null),
            dashboardRepository = scopeOwner.e(
                DashboardRepository::class,
                b_2.b(DashboardRepository::class.java.simpleName + "PROFILE"),
                null
            ),
        )
    }
}
