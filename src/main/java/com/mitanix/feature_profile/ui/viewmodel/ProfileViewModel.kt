/*
 * Builds a user profile from a JSON string passed in at construction, using a Moshi adapter for
 * User. It also offers navigation to that user's company.
 */
package com.mitanix.feature_profile.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import com.squareup.moshi.Moshi
import oi.ProfileNavigator

class ProfileViewModel(
    private val profileJson: String?,
    private val profileNavigator: ProfileNavigator
): ViewModel(), LoadingAwareViewModel {
    override val loading = MutableLiveData(false)
    val userLive = MutableLiveData<User>()

    init {
        userLive.value = Moshi
            .Builder()
            .build()
            .adapter(User::class.java)
            .fromJson(profileJson?: throw Exception())
    }

    /**
     * This is true only when the email is non-null and not blank.
     */
    val validUserLive = userLive.map {
        !it?.email.isNullOrBlank()
    }

    fun openCompany() {
        // Nothing happens when the user has no company.
        userLive.value?.company?.let {
            profileNavigator.openCompanyDetail(it.id)
        }
    }
}
