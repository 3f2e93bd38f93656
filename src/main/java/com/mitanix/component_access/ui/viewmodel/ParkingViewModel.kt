/*
 * Drives a parking license plate screen by exposing the user, settings, access messages and the
 * plate list sorted by DefaultFirstComparator. It lets the user open, select or delete a plate.
 * Selecting a plate logs an analytics event and at once sends an edit request for it. On success,
 * edit and delete clear the selection and refresh the repository; offline and API errors go to
 * MessageBus. Loading follows both use cases and the repository, and every resume refreshes the
 * list.
 */
package com.mitanix.component_access.ui.viewmodel

import ab.SignInUserRepository
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import messaging.MessageBus
import cc.ParkingRepository
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.entity.ApiError
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.domain.entity.LicensePlateItem
import analytics.AnalyticsEvent
import navigation.AccessNavigator
import fc.DeleteLicensePlateUseCase
import fc.EditLicensePlateUseCase
import access.card.issuance.SingleLiveEvent
import sb.LifecycleAware
import tracking.logEvent
import settings.SettingsRepository
import app.res.StringRes
import yb.ScreenContext
import yb.ScreenLocation
import yb.ScreenParams
import yb.ScreenSource

class ParkingViewModel(
    var preselectedLicensePlateId: String?,
    signedInUserRepository: SignInUserRepository,
    settingsRepository: SettingsRepository,
    override val listRepository: ParkingRepository,
    private val editLicensePlateUseCase: EditLicensePlateUseCase,
    private val deleteLicensePlateUseCase: DeleteLicensePlateUseCase,
    private val accessNavigator: AccessNavigator,
    override val firebaseAnalytics: FirebaseAnalytics,
    accessMessageRepository: AccessMessageRepository
) : ViewModel(), LifecycleAware, LoadingAwareViewModel {
    // Orders plates whose isDefault isn't false before the rest
    private class DefaultFirstComparator : Comparator<LicensePlateItem> {
        override fun compare(o1: LicensePlateItem, o2: LicensePlateItem): Int {
            // Booleans compare false before true, so a false key sorts first: isDefault values
            // true, null, false give keys false, false, true, putting the first two ahead, and the
            // stable sortedWith keeps their order.
            return compareValues(o1.isDefault == false, o2.isDefault == false)
        }
    }

    /**
     * While null, it falls back to the first plate of each list emission; delete and edit success
     * reset it to null so that fallback applies again.
     */
    var selectedLicensePlate: LicensePlateItem? = null
    override val loading = MutableLiveData<Boolean>(false)
    val events = SingleLiveEvent<Any>()

    val settings = settingsRepository.settings
    val user = signedInUserRepository.user()
    val licensePlates = listRepository.list.map { licensePlates ->
        selectedLicensePlate = selectedLicensePlate ?: licensePlates?.firstOrNull()
        licensePlates?.sortedWith(DefaultFirstComparator())
    }
    val accessMessages = accessMessageRepository.list

    init {
        // The repository's loading is included, so list refreshes also count as loading.
        observeAll(editLicensePlateUseCase.isRunning,
            deleteLicensePlateUseCase.isRunning,
            listRepository.loading)
    }

    private fun showError(apiError: ApiError) {
        // One specific code maps to a fixed string; any other shows the server's user_message, or
        // nothing if that is null.
        when (apiError.code) {
            90010 -> MessageBus.showMessage(StringRes.licensePlateRejected)
            else -> apiError.user_message?.let { MessageBus.showText(it) }
        }
    }

    fun openLicensePlate(licensePlate : LicensePlateItem? = null, preselectActive: Boolean = false) {
        accessNavigator.navigateToLicensePlate(licensePlate, preselectActive)
    }

    fun deleteLicensePlate() {
        // The !! throws when nothing is selected or the selection has no id, so a plate must be
        // selected first.
        val request = DeleteLicensePlateUseCase.Request( selectedLicensePlate?.id!! )
        deleteLicensePlateUseCase.execute(request) { result ->
            if (result is DeleteLicensePlateUseCase.Result.Success) {
                selectedLicensePlate = null
                listRepository.refresh()
                MessageBus.showMessage(StringRes.licensePlateDeleted)
            } else if (result is DeleteLicensePlateUseCase.Result.Offline) {
                MessageBus.showMessage(StringRes.offlineError)
            } else if (result is DeleteLicensePlateUseCase.Result.Error) {
                showError(result.error)
            }
        }
    }

    fun selectLicensePlate(licensePlate: LicensePlateItem) {
        // Logged before the selection changes and whatever the following edit returns.
        firebaseAnalytics.logEvent(
            AnalyticsEvent.SubmitSucceeded,
            null,
            ScreenParams.LicensePlateParams,
            ScreenContext.ParkingScreen,
            ScreenSource.ParkingSource,
            ScreenLocation.LicensePlateList
        )

        selectedLicensePlate = licensePlate
        updateLicensePlate()
    }

    override fun onResume(owner: LifecycleOwner) {
        // Both supertypes supply onResume, so each is called through a qualified super; the
        // refresh follows both.
        super<LoadingAwareViewModel>.onResume(owner)
        super<LifecycleAware>.onResume(owner)
        listRepository.refresh()
    }

    fun updateLicensePlate() {
        // Resends the selected plate's own text and id with the flag fixed to true; a null
        // selection, text or id throws on !! before any request.
        val request = EditLicensePlateUseCase.Request( selectedLicensePlate?.licensePlate!!, selectedLicensePlate?.id!!, true )
        editLicensePlateUseCase.execute(request) { result ->
            if (result is EditLicensePlateUseCase.Result.Success) {
                selectedLicensePlate = null
                listRepository.refresh()
                MessageBus.showMessage(StringRes.licensePlateUpdated)
            } else if (result is EditLicensePlateUseCase.Result.Offline) {
                MessageBus.showMessage(StringRes.offlineError)
            } else if (result is EditLicensePlateUseCase.Result.Error) {
                showError(result.error)
            }
        }
    }
}
