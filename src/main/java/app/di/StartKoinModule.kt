package app.di

import ab.AppStateRepository
import ab.SignInUserRepository
import com.google.firebase.analytics.FirebaseAnalytics
import menu.MenuItemRepository
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import settings.SettingsRepository

/**
 * What the app's start needs and compiles today: the app state, the signed-in user, the building
 * settings, the shell's menu and analytics (KoinModuleSetup and dashboardModule join as their
 * classes compile).
 */
val startModule = module {
    single { AppStateRepository(androidContext()) }
    single { SignInUserRepository(get(), get()) }
    single { SettingsRepository(androidContext(), get(), get()) }
    single { MenuItemRepository(get()) }
    single { FirebaseAnalytics.getInstance(androidContext()) }
}
