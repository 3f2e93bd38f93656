package app.di

import ab.AppStateRepository
import ab.SignInUserRepository
import com.google.firebase.analytics.FirebaseAnalytics
import menu.MenuItemRepository
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import repository.SitesApi
import repository.SitesRepository
import retrofit2.Retrofit
import settings.SettingsRepository

/**
 * What the app's start needs and compiles today: the app state, the signed-in user, the building
 * settings, the shell's menu, the user's sites and analytics (KoinModuleSetup and dashboardModule join as their
 * classes compile).
 */
val startModule = module {
    single { AppStateRepository(androidContext()) }
    single { SignInUserRepository(get(), get()) }
    single { SettingsRepository(androidContext(), get(), get()) }
    single { MenuItemRepository(get()) }
    single { SitesRepository(get<Retrofit>().create(SitesApi::class.java), get(), androidContext()) }
    single { FirebaseAnalytics.getInstance(androidContext()) }
}
