/*
 * Backs the profile screen: it exposes the signed-in user and the profile feature flag, and
 * refreshes the dashboard repository each time the screen resumes.
 */
package com.mitanix.feature_dashboard.ui.viewmodel

import ab.SignInUserRepository
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import og.DashboardNavigator

class ProfileMainboardViewModel(
    signInUserRepository: SignInUserRepository,
    val navigator: DashboardNavigator,
    private val dashboardRepository: DashboardRepository
) : ViewModel(), LoadingAwareViewModel {
    val isEnabled = BuildingConfig.features.isProfileEnabled
    override val loading = MutableLiveData(false)

    private var tabIndex = 0
    val signedInUserLiveData = signInUserRepository.signedInUser

    fun setTabIndex(position: Int) {
        tabIndex = position
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The inherited onResume runs first, then the dashboard data is refreshed.
        dashboardRepository.refresh()
    }
}
