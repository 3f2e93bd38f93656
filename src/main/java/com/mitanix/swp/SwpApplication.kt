package com.mitanix.swp

import android.app.Activity
import android.app.Application
import android.os.Bundle
import ab.SignInUserRepository
import app.di.startModule
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.component_settings.domain.entity.Settings
import com.mitanix.library_access.SharryAccess
import com.mitanix.library_access.di.accessModule
import com.mitanix.library_access.domain.entity.CardProvider
import com.mitanix.library_access_hid.HidAccessManager
import config.ApiConfig
import network.AccessApi
import network.networkModule
import org.koin.android.ext.android.get
import nb.BaseNavigator
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import settings.SettingsRepository

/**
 * Fixes the API environment, starts Koin with the network and access modules and the modules of
 * app/di, sets up the access library, and keeps the navigators pointed at the current activity.
 */
class SwpApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        ApiConfig.init(this, com.mitanix.swp.device.ActionService::class.java)
        startKoin {
            androidContext(this@SwpApplication)
            modules(networkModule, accessModule, startModule, com.mitanix.feature_auth.di.authModule, app.di.contentModule,
                booking.bookingModule, neighbours.neighboursModule, reservation.reservationModule,
                app.di.accessDialogModule, app.di.dashboardModule)
        }
        // The access library on the building's card provider, the lock codes of the last settings
        // the backend sent (or the defaults) and the signed-in user's uuid.
        SharryAccess.init(
            this,
            SharryAccess.AccessConfig(
                BuildingConfig.buildingName,
                ApiConfig.getDefault().name,
                BuildingConfig.versionName,
                BuildingConfig.isBleEnabled(),
                (get<SettingsRepository>().settings ?: Settings()).supportedVersions,
                listOf(CardProvider.valueOf(BuildingConfig.primaryCardProvider)),
            ),
            get<AccessApi>(),
        ) { get<SignInUserRepository>().userUuid }
        // HidAccessManager handles the hid provider's cards and its wallet card
        SharryAccess.register(CardProvider.hid, HidAccessManager)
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

    companion object {
        /** The running application, for code that has no context of its own. */
        lateinit var instance: SwpApplication
            private set
    }
}
