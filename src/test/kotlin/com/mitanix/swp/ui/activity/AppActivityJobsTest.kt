package com.mitanix.swp.ui.activity

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.mitanix.component_access.data.repository.AccessMessageRepository
import messaging.MessageBus
import org.junit.Assert.assertEquals
import org.koin.core.context.GlobalContext
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import start.StartApp

/** The shell's own jobs: the in-app update (the library's fake update manager standing in for the store) and bus messages. */
@RunWith(RobolectricTestRunner::class)
class AppActivityJobsTest {
    private fun textViews(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun staleUpdateIsOfferedAndInstalledFromTheRestartSnackbar() {
        val store = FakeAppUpdateManager(ApplicationProvider.getApplicationContext<Application>()).apply {
            setUpdateAvailable(2)
            setClientVersionStalenessDays(60)
        }
        loadKoinModules(module { single<AppUpdateManager> { store } })
        val activity = StartApp.launch()
        // the settings' minimal version is no version code, so an update 60 days old is offered as an access message
        val messages = GlobalContext.get().get<AccessMessageRepository>()
        assertEquals(true, messages.wifiWarningShown.value)
        assertFalse(store.isConfirmationDialogVisible)

        messages.bluetoothEvent.value = Any() // the message's action
        StartApp.settle()
        assertTrue(store.isConfirmationDialogVisible)
        store.userAcceptsUpdate()
        store.downloadStarts()
        store.downloadCompletes()
        StartApp.settle()
        val restart = textViews(activity.window.decorView).single { it.text.toString() == "RESTART" }
        assertFalse(store.isInstallSplashScreenVisible)
        restart.performClick()
        assertTrue(store.isInstallSplashScreenVisible)
    }

    @Test
    fun busMessageIsShownAsASnackbar() {
        val activity = StartApp.launch()
        MessageBus.showText("Your reservation was saved")
        StartApp.settle()
        assertTrue(StartApp.visibleTexts(activity.window.decorView).contains("Your reservation was saved"))
    }

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = StartApp.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = StartApp.stopBackend()
    }
}
