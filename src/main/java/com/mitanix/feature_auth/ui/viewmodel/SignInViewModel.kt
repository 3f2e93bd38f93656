/*
 * Drives the sign-in screen. The user types an e-mail, checkCompany looks up its company and
 * stores the result in companyLookupResult, and onContinueClicked uses that result to pick one of
 * three routes: open a stored SSO link in the browser, go through the company's SSO provider, or
 * sign in by e-mail. handleCompanyLookup is the shared fork that either accepts the privacy policy
 * for one unambiguous company or saves the companies for building clarification. Editing the
 * e-mail clears the stored lookup, so checkCompany has to run again before continuing. A uuid
 * given at construction completes an SSO sign-in at once.
 */
package com.mitanix.feature_auth.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.SsoProviderType
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel

import resources.R

import access.card.issuance.SingleLiveEvent

import usecase.CheckCompanyUseCase
import usecase.DecidePrivacyPolicyUseCase
import usecase.SignInSsoUseCase
import usecase.SignInUseCase

import analytics.trackEvent
import analytics.AnalyticsEvent
import tracking.ScreenName
import tracking.SignInMethod

import app.util.isValidEmail

import messaging.MessageBus
import user.UpdateUserUseCase
import config.ApiConfig
import ab.AppStateRepository
import tf.AuthNavigator
import settings.SettingsRepository
import company.CompanyLookupResult
import usecase.ContinueAnonymouslyUseCase
import building.BuildingClarificationRepository

class SignInViewModel(
    ssoUuidResult: String?,
    private val authNavigator: AuthNavigator,
    private val appStateRepository: AppStateRepository,
    private val signInUseCase: SignInUseCase,
    private val continueAnonymouslyUseCase: ContinueAnonymouslyUseCase,
    private val checkCompanyUseCase: CheckCompanyUseCase,
    private val signInSsoUseCase: SignInSsoUseCase,
    private val updateUserUseCase: UpdateUserUseCase,
    private val decidePrivacyPolicyUseCase: DecidePrivacyPolicyUseCase,
    private val buildingClarificationPossibilitiesRepository: BuildingClarificationRepository,
    private val firebaseAnalytics: FirebaseAnalytics,
    settingsRepository: SettingsRepository
) : ViewModel(), LoadingAwareViewModel {

    /**
     * Starts false; init passes the sign-in, SSO sign-in and user-update isRunning flags to
     * observeAll for this flag.
     */
    override val loading = MutableLiveData<Boolean>(false)

    /**
     * Written only by onEmailTextChanged: true when the typed text passes isValidEmail.
     */
    val canContinue = MutableLiveData(false)
    /**
     * This is the company check's isRunning flag, not its outcome; the outcome is kept in
     * companyLookupResult.
     */
    val companyCheckResult = checkCompanyUseCase.isRunning
    /**
     * Holds a string resource id. It is set when Continue is pressed with an invalid e-mail and
     * cleared on every text change.
     */
    val errorMessage = MutableLiveData<Int?>()
    val featureFlags = settingsRepository.observeSettings()

    /**
     * Null until checkCompany succeeds, and reset to null on each text change. handleCompanyLookup
     * assigns it again after adding an SSO link, so everything mapped from it recomputes.
     */
    private val companyLookupResult = MutableLiveData<CompanyLookupResult?>(null)

    /**
     * Recomputed through SsoProviderMapper every time companyLookupResult is set, including when
     * it is set back to null.
     */
    private val ssoProvider = companyLookupResult.map(SsoProviderMapper::map)

    /** True when the e-mail's lookup names an SSO provider (the fragment then fades the SSO logo on scroll). */
    val isSsoAvailable: Boolean get() = SsoProviderMapper.map(companyLookupResult.value) != null

    /**
     * A missing SSO link always gives the default label, even for a known provider. For example,
     * OKTA with a link gives the Okta text, OKTA without a link gives the default, and any other
     * provider with a link also gives the default.
     */
    val ssoProviderLabel = ssoProvider.map {
        val ssoLink = companyLookupResult.value?.ssoLink()
        val resId = when {
            ssoLink == null         -> R.string.sso_saved_idp_default_label
            it == SsoProviderType.OKTA  -> R.string.okta_sign_in_button_text
            it == SsoProviderType.AZURE  -> R.string.microsoft_sign_in_button_text
            it == SsoProviderType.GOOGLE -> R.string.google_sign_in_button_text
            else                   -> R.string.sso_saved_idp_default_label
        }
        // The string is resolved here, so observers receive text rather than a resource id.
        ApiConfig.getContext().getString(resId)
    }

    /**
     * Fired with true once the privacy policy is accepted on the company-SSO route of
     * onContinueClicked.
     */
    val eventTrigger = SingleLiveEvent<Boolean>()

    /**
     * Null until the first text change. Several methods below read email.value!!, so they assume
     * onEmailTextChanged has already run.
     */
    val email = MutableLiveData<String?>(null)

    val emailFieldValid = MutableLiveData(false)

    init {
        observeAll(
            signInUseCase.isRunning,
            signInSsoUseCase.isRunning,
            updateUserUseCase.isRunning
        )

        // Finishes an SSO sign-in that was begun in the web view, without waiting for any input.
        if (ssoUuidResult != null) {
            signInWithSsoUuid(ssoUuidResult)
        }
    }
/**
 * Continues anonymously and navigates to the next screen.
 */
fun continueAnonymously() {
    // Only Success navigates; any other result leaves the screen unchanged.
    continueAnonymouslyUseCase(null) {result ->
        when (result) {
            is ContinueAnonymouslyUseCase.Result.Success -> {
                authNavigator.toWelcome()
            }
        }
    }

}
/**
 * Opens the sign-up screen.
 */
fun openSignUp() = authNavigator.toSignUp()
/**
 * Handles the continue button click event.
 * Validates the email and starts the sign-in process.
 */

fun onContinueClicked(
    signInSsoCallback: () -> Unit,
    browserCallback: (String) -> Unit
) {
        // A null e-mail is checked as an empty string, so it fails validation here and does not
        // reach the !! reads further down.
        if (!isValidEmail(email.value ?: "")) {
            firebaseAnalytics.trackEvent(
                event = AnalyticsEvent.SubmitStarted,
                method = SignInMethod.Email,
                screenName = ScreenName.SignIn
            )
            errorMessage.value = R.string.error_sign_in_email_invalid
        } else {
            // A stored SSO link, set by an earlier privacy-policy acceptance, takes priority over
            // both other routes.
            val companyLookup = companyLookupResult.value
            val ssoLink = companyLookup?.ssoLink()
            if (ssoLink != null) {
                // Sign in via URL
                browserCallback(ssoLink)
                return
            } else if (companyLookupResult.value?.theirCompanies()?.firstOrNull()?.ctaUrl() != null) {
                // Sign in via the company's SSO provider
                handleCompanyLookup({ eventTrigger.value = true }) {
                    // Reached when the lookup leaves the company or building to clarify (the
                    // companies are saved); an unambiguous one accepts the privacy policy and fires
                    // eventTrigger, which continues with the provider's link. The screen then waits
                    // for the SSO web view's uuid.
                    signInSsoCallback()
                    authNavigator.toSsoSignIn(email.value!!)
                }
            } else {
                // Sign in via email
                handleCompanyLookup({
                    // This runs only when one company and its location are unambiguous. Otherwise
                    // signInWithEmail runs with no code. If the lookup has no company list,
                    // neither callback runs.
                    authNavigator.toOtpSignIn(email.value!!)
                }, ::signInWithEmail)
            }
        }

}
/**
 * Opens the forgot password screen.
 */
    fun openForgotPassword() = authNavigator.toPasswordForgot()
/**
 * Handles text changes in the email input field.
 * Resets the company check result and updates the email validity.
 */
    fun onEmailTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
        // Clearing the lookup stops an SSO link found for the previous e-mail from being used for
        // the new one.
        companyLookupResult.value = null
        emailFieldValid.value = true
        email.value = s.toString()
        errorMessage.value = null
        canContinue.value = isValidEmail(s.toString())
    }
/**
 * Checks the company details associated with the entered email.
 * Triggers the provided callback on successful company lookup.
 */

    fun checkCompany(successCallback: (() -> Unit?)? = null) {
        // If the e-mail is invalid, no lookup runs and the callback is not called.
        if (isValidEmail(email.value!!)) {
            checkCompanyUseCase.invoke(
                CheckCompanyUseCase.Params(
                    email.value!!
                )
            ) { result ->
                when (result) {
                    is CheckCompanyUseCase.Result.Error -> MessageBus.showMessage(
                        result.message
                    )
                    is CheckCompanyUseCase.Result.Success -> {
                        // The callback runs before the new lookup is stored. Code inside it that
                        // reads companyLookupResult therefore still sees the earlier value.
                        successCallback?.invoke()
                        companyLookupResult.value = result.companyLookup
                    }
                }

            }
        }
    }


    /** The code-entry step: signs [email] in with the code the backend sent to it. */
    fun signInWithCode(code: String) = signInWithEmail(code)

    /**
     * The first attempt passes a null code; signInWithCode later supplies the code the user
     * entered.
     */
    private fun signInWithEmail(code: String? = null) {
        signInUseCase(SignInUseCase.Params(email.value!!, code)) { signInResult ->
            when (signInResult) {
                SignInUseCase.Result.Success -> authNavigator.toSignInSuccess()
                // Reuses the stored lookup. An unambiguous company leads to the OTP screen after
                // policy acceptance; otherwise the companies are saved and the SSO screen opens.
                SignInUseCase.Result.CompanyCheckRequired -> {
                    handleCompanyLookup({
                        authNavigator.toOtpSignIn(email.value!!)
                    }, {
                        authNavigator.toSsoSignIn(email.value!!)
                    })
                }
                SignInUseCase.Result.NeedsVerification -> authNavigator.toOtpSignIn(
                    email.value!!
                )
                // The four numbered errors each show a fixed message resource. A generic Error
                // shows its own message.
                SignInUseCase.Result.ErrorOne -> MessageBus.showMessage(
                    R.string.error_sign_in_failed_wrong_pair
                )
                SignInUseCase.Result.ErrorTwo -> MessageBus.showMessage(
                    R.string.error_sign_in_failed_wrong_email
                )
                SignInUseCase.Result.ErrorThree -> MessageBus.showMessage(
                    R.string.error_min_password_length
                )
                SignInUseCase.Result.ErrorFour -> MessageBus.showMessage(
                    R.string.error_invalid_password_characters
                )
                is SignInUseCase.Result.Error -> {
                    MessageBus.showMessage(signInResult.message)
                }
            }
        }
    }
/**
 * Handles the company lookup result and decides the next steps in the sign-in process.
 * Triggers the appropriate callback based on the company lookup result.
 */
    private fun handleCompanyLookup(
        successCallback: () -> Unit,
        notSkippedCallback: () -> Unit
    ) {
        val companies = companyLookupResult.value?.theirCompanies()
        val locationId = companyLookupResult.value?.locationId()

        // Only the first company's locations and the first location's buildings are counted.
        val firstCompanyLocationsCount = companies?.firstOrNull()?.theirLocations()?.count()
        val firstLocationBuildings = companies?.firstOrNull()?.theirLocations()?.firstOrNull()?.theirBuildings()
        val firstBuildingsCount = firstLocationBuildings?.count()

        // skip the clarification when the company and location are unambiguous
        if (companies != null && companies.count() == 1 &&
            ( locationId != null || (firstCompanyLocationsCount == 1 && firstBuildingsCount == 1))
        ) {
            // The true argument accepts the policy. Example: one company, a null locationId, and
            // one location with one building, so that building's id is sent. When locationId is
            // set, it is sent as is.
            decidePrivacyPolicyUseCase(
                DecidePrivacyPolicyUseCase.Params(
                    true,
                    email.value!!,
                    companies.first().theirId(),
                    locationId ?: firstLocationBuildings!!.first().id
                )
            ) { decidePrivacyPolicyResult ->
                when (decidePrivacyPolicyResult) {
                    is DecidePrivacyPolicyUseCase.Result.Error ->
                        MessageBus.showMessage(decidePrivacyPolicyResult.message)
                    is DecidePrivacyPolicyUseCase.Result.Accepted -> {
                        val _companyLookupResult = companyLookupResult.value
                        // setSsoLink changes the stored object in place. Assigning it again
                        // notifies observers, and the next Continue click then takes the browser
                        // branch.
                        _companyLookupResult?.setSsoLink(decidePrivacyPolicyResult.linkInfo.ssoLink)
                        companyLookupResult.value = _companyLookupResult
                        successCallback()
                    }
                }
            }
        } else {
            // A null company list skips both callbacks.
            if (companies != null) {
                buildingClarificationPossibilitiesRepository.saveCompanies(companies)
                notSkippedCallback()
            }
        }
    }

     fun signInWithSsoUuid(uuid: String) {
        signInSsoUseCase(SignInSsoUseCase.Params(ssoUuid = uuid)) { signInSsoResult ->
            when (signInSsoResult) {
                is SignInSsoUseCase.Result.Success -> {
                    // The user is refreshed with force set to true before navigating. Only Done
                    // leads to the welcome screen; other results do nothing here.
                    updateUserUseCase(UpdateUserUseCase.Params(force = true)) { result ->
                        when (result) {
                            UpdateUserUseCase.Result.Done -> authNavigator.toWelcome()
                            else -> {}
                        }
                    }
                }
                is SignInSsoUseCase.Result.Error -> {
                    MessageBus.showMessage(signInSsoResult.message)
                }
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Each resume asks appStateRepository to notify its observers again.
        appStateRepository.triggerObservers()
    }

}
