package app.di

import org.koin.dsl.module

/**
 * What the app's start needs and compiles today (KoinModuleSetup and dashboardModule join as their
 * classes compile).
 */
val startModule = module {
}
