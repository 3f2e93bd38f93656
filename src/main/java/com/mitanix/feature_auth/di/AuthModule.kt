package com.mitanix.feature_auth.di

import android.os.Bundle
import building.BuildingClarificationRepository
import com.mitanix.feature_auth.data.api.AuthApi
import com.mitanix.feature_auth.ui.viewmodel.SignInViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit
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
    factory { UpdateUserUseCase(get()) }
    viewModel { p ->
        SignInViewModel(p.getOrNull<Bundle>()?.getString("ssoUuidResult"), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
}
