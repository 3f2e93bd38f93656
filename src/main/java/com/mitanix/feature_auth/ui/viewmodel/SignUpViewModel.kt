/*
 * Drives the sign-up screen. signUp clears any shown error, runs SignUpUseCase and routes its
 * result to navigation, an error code in errorMessage, or a bus message. Editing the form clears
 * the error and enables the button, and init passes the use case's isRunning to observeAll for the
 * loading flag.
 */
package com.mitanix.feature_auth.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import errors.ErrorMessage
import messaging.MessageBus
import tf.AuthNavigator
import settings.SettingsRepository
import usecase.SignUpUseCase

class SignUpViewModel(
    private val authNavigator: AuthNavigator,
    private val signUpUseCase: SignUpUseCase,
    settingsRepository: SettingsRepository
) : ViewModel(), LoadingAwareViewModel {

    override val loading: MutableLiveData<Boolean> = MutableLiveData(false)

    val errorMessage = MutableLiveData<ErrorMessage?>()
    val buttonEnabled = MutableLiveData(false)

    val settings = settingsRepository.observeSettings()

    fun signUp(fullName: String, message: String) {
        // Cleared before the call so an error from an earlier attempt does not stay on screen
        // while the new attempt runs.
        errorMessage.value = null
        // Success navigates, network and validation errors set errorMessage, and a Failure's own
        // message goes to MessageBus instead of errorMessage.
        signUpUseCase.execute(SignUpUseCase.Params(fullName, message)) { result ->
            when (result) {
                is SignUpUseCase.Result.Success -> {
                    authNavigator.onSignUpSuccess()
                }
                is SignUpUseCase.Result.NetworkError -> {
                    errorMessage.value = ErrorMessage.NETWORK_ERROR
                }
                is SignUpUseCase.Result.ValidationError -> {
                    errorMessage.value = ErrorMessage.FORM_VALIDATION_ERROR
                }
                is SignUpUseCase.Result.Failure -> MessageBus.showMessage(result.message)
            }
        }
    }

    fun goBack() {
        authNavigator.goBack()
    }

    /**
     * The edit details are ignored; any change re-enables the button, and nothing in this class
     * sets it back to false.
     */
    fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        errorMessage.value = null
        buttonEnabled.value = true
    }

    init {
        observeAll(signUpUseCase.isRunning)
    }
}
