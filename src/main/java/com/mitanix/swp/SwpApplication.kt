package com.mitanix.swp

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.di.startModule
import config.ApiConfig
import network.networkModule
import nb.BaseNavigator
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/**
 * Fixes the API environment, starts Koin with the network module and the modules of app/di, and keeps the navigators pointed at the current activity.
 */
class SwpApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        ApiConfig.init(this)
        startKoin {
            androidContext(this@SwpApplication)
            modules(networkModule, startModule)
        }
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = BaseNavigator.onActivityShown(activity)
            override fun onActivityResumed(activity: Activity) = BaseNavigator.onActivityShown(activity)
            override fun onActivityDestroyed(activity: Activity) = BaseNavigator.onActivityGone(activity)
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        })
    }

    override fun onTerminate() {
        stopKoin()
        super.onTerminate()
    }
}
