package com.mitanix.component_access.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitanix.base.domain.entity.ApiError
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import com.mitanix.component_access.domain.entity.LicensePlateItem
import sb.LifecycleAware
import access.card.issuance.SingleLiveEvent
import messaging.MessageBus
import cc.ParkingRepository
import app.res.StringRes
import settings.SettingsRepository
import fc.AddLicensePlateUseCase
import fc.EditLicensePlateUseCase

/**
 * Backs both adding and editing a plate. selectedLicensePlateItem is null when adding and must be
 * set before editLicensePlate is called.
 */
class AddLicensePlateViewModel(
    val selectedLicensePlateItem: LicensePlateItem?,
    private val preselectActive: Boolean,
    settingsRepository: SettingsRepository,
    override val listRepository: ParkingRepository,
    private val addLicensePlateUseCase: AddLicensePlateUseCase,
    private val editLicensePlateUseCase: EditLicensePlateUseCase
) : ViewModel(), LoadingAwareViewModel, LifecycleAware {

    val messageEvent = SingleLiveEvent<Unit>()
    private val settingsLiveData = settingsRepository.observeSettings()

    override val loading = MutableLiveData<Boolean>(false)
    val changedState = MutableLiveData<Boolean>(false)
    val licensePlateText = MutableLiveData<Int?>()
    val saveEnabled = MutableLiveData<Boolean>(true)

    init {
        observeAll(
            addLicensePlateUseCase.isRunning,
            editLicensePlateUseCase.isRunning,
            listRepository.loading
        )
    }

    /**
     * Every other failure is shown only if it carries a user_message; a failure without one shows
     * nothing.
     */
    private fun handleError(error: ApiError) {
        // Error code 90010 has its own message, other errors show the server's user message
        when (error.code) {
            90010 -> MessageBus.showMessage(StringRes.licensePlateErrorMessage)
            else -> error.user_message?.let { MessageBus.showText(it) }
        }
    }

    /**
     * saveEnabled holds the switch state, and editLicensePlate sends it as the active flag.
     */
    fun onSwitchChecked(checked: Boolean) {
        saveEnabled.postValue(checked)
        changedState.postValue(true)
    }

    fun createLicensePlate(
        licensePlate: String,
        switchDefaultActive: Boolean?,
        onLicensePlateCreatedCallback: () -> Unit
    ) {
        // Only Success calls hideProgress(); the Offline and Failure branches only show a message.
        addLicensePlateUseCase.execute(
            AddLicensePlateUseCase.Params(licensePlate,switchDefaultActive)
        ) {
            when (it) {
                is AddLicensePlateUseCase.Result.Success -> {
                    loading.value = false
                    // The list selection is cleared before the caller's callback runs.
                    listRepository.clearCache()
                    onLicensePlateCreatedCallback()
                    MessageBus.showMessage(StringRes.licensePlateAddedMessage)
                }
                is AddLicensePlateUseCase.Result.Offline -> MessageBus.showMessage(StringRes.offlineMessage)
                is AddLicensePlateUseCase.Result.Failure -> {
                    handleError(it.error)
                }
            }
        }
    }

    fun editLicensePlate(
        licensePlate: String,
        onLicensePlateEditedCallback: () -> Unit
    ) {
        // This throws if no item was selected or its id is null, so it is only valid in edit mode.
        val oldId = selectedLicensePlateItem?.id!!
        // This reads the current value, so a postValue from onSwitchChecked that is still pending
        // is not seen. A null value counts as inactive.
        val active = saveEnabled.value == true
        editLicensePlateUseCase.execute(
            EditLicensePlateUseCase.Request(licensePlate, oldId, active)
        ) {
            when (it) {
                is EditLicensePlateUseCase.Result.Success -> {
                    loading.value = false
                    listRepository.clearCache()
                    onLicensePlateEditedCallback()
                    MessageBus.showMessage(StringRes.licensePlateEditedMessage)
                }
                is EditLicensePlateUseCase.Result.Offline -> MessageBus.showMessage(StringRes.offlineMessage)
                is EditLicensePlateUseCase.Result.Error -> {
                    handleError(it.error)
                }
            }
        }
    }

    /**
     * The typed text is ignored. Every edit resets licensePlateText to null and marks the form as
     * changed.
     */
    fun onLicensePlateTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        licensePlateText.postValue(null)
        changedState.postValue(true)
    }

    /**
     * Each resume re-attaches the observers and refreshes the plate list. With preselectActive
     * set, the switch is forced on again each time, which also sets changedState.
     */
    override fun onResume(owner: LifecycleOwner) {
        super<LifecycleAware>.onResume(owner)
        observeLifecycle(owner)
        listRepository.refresh()

        if (preselectActive) onSwitchChecked(true)
    }
}
