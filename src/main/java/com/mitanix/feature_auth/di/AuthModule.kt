/*
 * Declares the Koin bindings for the sign-in, sign-up and agreement screens. The Retrofit services
 * and the building clarification repository are singletons. The use cases, repositories and
 * Markdown renderer are made anew for each injection. Each view model factory reads the screen's
 * arguments Bundle, when one is passed as a parameter, and resolves everything else from the
 * container.
 */
package com.mitanix.feature_auth.di

import android.os.Bundle
import building.BuildingClarificationRepository
import com.mitanix.feature_auth.data.api.AuthApi
import com.mitanix.feature_auth.ui.viewmodel.SignInViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit
import cl.MarkdownRenderer
import com.mitanix.feature_auth.data.api.SignUpApi
import com.mitanix.feature_auth.ui.viewmodel.PrivacyPolicyViewModel
import com.mitanix.feature_auth.ui.viewmodel.QrCodeViewModel
import com.mitanix.feature_auth.ui.viewmodel.SignUpSuccessViewModel
import com.mitanix.feature_auth.ui.viewmodel.SignUpViewModel
import com.mitanix.feature_auth.ui.viewmodel.TermsAndConditionsViewModel
import com.mitanix.feature_auth.ui.viewmodel.WebViewViewModel
import of.PrivacyPolicyRepository
import rf.DecideUpdatePrivacyPolicyUseCase
import terms.TermsAndConditionsRepository
import usecase.DecideUpdateTermsAndConditionsUseCase
import usecase.SignUpUseCase
import usecase.CheckCompanyUseCase
import usecase.ContinueAnonymouslyUseCase
import usecase.DecidePrivacyPolicyUseCase
import usecase.SignInSsoUseCase
import usecase.SignInUseCase
import user.UpdateUserUseCase

/**
 * Sign-in, sign-up, terms and privacy policy: the API, the use cases and the view models (made with
 * the screen's arguments). Needs networkModule and the start module; tf.AuthNavigator is the app's
 * navigator.
 */
val authModule = module {
    single { get<Retrofit>().create(AuthApi::class.java) }
    single { BuildingClarificationRepository() }
    factory { SignInUseCase(get(), get(), get()) }
    factory { CheckCompanyUseCase(get()) }
    factory { SignInSsoUseCase(get(), get()) }
    factory { ContinueAnonymouslyUseCase(get()) }
    factory { DecidePrivacyPolicyUseCase(get()) }
    factory { UpdateUserUseCase(get(), get(), get(), get()) }
    factory { TermsAndConditionsRepository(get(), get()) }
    factory { PrivacyPolicyRepository(get(), get()) }
    single { get<Retrofit>().create(SignUpApi::class.java) }
    factory { SignUpUseCase(get(), get()) }
    factory { DecideUpdateTermsAndConditionsUseCase(get()) }
    // Qualified by package because usecase.DecidePrivacyPolicyUseCase is imported under the same
    // simple name; the two are registered as separate types.
    factory { rf.DecidePrivacyPolicyUseCase(get()) }
    factory { DecideUpdatePrivacyPolicyUseCase(get()) }
    factory { MarkdownRenderer() }
    factory { gb.SignOutUseCase(get(), get(), get()) }
    viewModel { p ->
        val args = p.getOrNull<Bundle>()
        TermsAndConditionsViewModel(args?.flag("showActionButtons"), args?.flag("showPopup"), get(), get(), get(), get())
    }
    viewModel { p ->
        val args = p.getOrNull<Bundle>()
        PrivacyPolicyViewModel(args?.getString("userEmail"), get(), args?.flag("showActionButtons"), args?.flag("showPopup"), get(), get(), get(), get())
    }
    viewModel { SignUpViewModel(get(), get(), get()) }
    viewModel { SignUpSuccessViewModel(get(), get()) }
    viewModel { p -> QrCodeViewModel(p.getOrNull<Bundle>()?.getString("webUrl")) }
    viewModel { p ->
        val args = p.getOrNull<Bundle>()
        // webUrl is required: a missing one throws IllegalArgumentException with the message
        // "webUrl" when the view model is made, while a missing isSsoWebView counts as false.
        WebViewViewModel(requireNotNull(args?.getString("webUrl")) { "webUrl" }, args?.getBoolean("isSsoWebView") ?: false)
    }
    viewModel { p ->
        SignInViewModel(p.getOrNull<Bundle>()?.getString("ssoUuidResult"), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
}

/** A screen's boolean argument; null when it was not given. */
private fun Bundle.flag(key: String): Boolean? = if (containsKey(key)) getBoolean(key) else null
