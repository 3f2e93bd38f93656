/*
 * Launches the app shell and checks jobs it runs itself: the in-app update, snackbars from the
 * message bus, the dialog for a removed location and the dialogs for access errors. The update
 * test swaps in FakeAppUpdateManager through Koin before launch and walks it through acceptance,
 * download and install, checking the fake's visible state at each step. Every trigger is followed
 * by StartApp.settle before anything is looked up, and the backend is started once per class.
 */
package com.mitanix.swp.ui.activity

import android.app.Application
import start.signInAtStandIn
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.mitanix.component_access.data.repository.AccessMessageRepository
import messaging.MessageBus
import access.card.issuance.UnlockState
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.mitanix.library_access.SharryAccess
import eu.sharry.swp.port7.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import repository.SitesRepository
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
    /**
     * Collects every TextView under the view depth-first, in child order.
     */
    private fun textViews(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun staleUpdateIsOfferedAndInstalledFromTheRestartSnackbar() {
        // The fake reports an update with version code 2 whose client version is 60 days stale.
        val store = FakeAppUpdateManager(ApplicationProvider.getApplicationContext<Application>()).apply {
            setUpdateAvailable(2)
            setClientVersionStalenessDays(60)
        }
        // Loaded before launch so the activity resolves the fake rather than the store's update
        // manager.
        loadKoinModules(module { single<AppUpdateManager> { store } })
        val activity = StartApp.launch()
        // the settings' minimal version is no version code, so an update 60 days old is offered as an access message
        val messages = GlobalContext.get().get<AccessMessageRepository>()
        // The update offer is signalled through wifiWarningShown, and no confirmation dialog is
        // open yet.
        assertEquals(true, messages.wifiWarningShown.value)
        assertFalse(store.isConfirmationDialogVisible)

        // Setting bluetoothEvent acts as the message's action and starts the update flow.
        messages.bluetoothEvent.value = Any() // the message's action
        StartApp.settle()
        assertTrue(store.isConfirmationDialogVisible)
        // Plays the user accepting, then the download starting and completing, after which a
        // restart snackbar shows.
        store.userAcceptsUpdate()
        store.downloadStarts()
        store.downloadCompletes()
        StartApp.settle()
        // single fails unless exactly one visible text reads "RESTART".
        val restart = textViews(activity.window.decorView).single { it.text.toString() == "RESTART" }
        assertFalse(store.isInstallSplashScreenVisible)
        // Tapping restart must install the update, which the fake shows as its install splash
        // screen.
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

    @Test
    fun removedLocationIsAnnouncedAndOkStartsTheAppAgain() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // commit writes synchronously, so the app starts with "site-closed" already selected.
        app.getSharedPreferences("sites", Context.MODE_PRIVATE).edit().putString("selected_site", "site-closed").commit()
        signInAtStandIn(GlobalContext.get().get())
        val activity = StartApp.launch()

        // Reloading the sites after launch is what finds the selected site gone and shows the
        // warning.
        runBlocking { GlobalContext.get().get<SitesRepository>().loadSites() }
        StartApp.settle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.dashboard_sites_warning_location_removed), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        StartApp.settle()
        // OK finishes this activity and starts AppActivity again.
        assertTrue(activity.isFinishing)
        assertEquals(AppActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun accessErrorsShowOneDialogAtATime() {
        StartApp.launch()
        SharryAccess.userMessage.value = UnlockState.IssuingCardFailed
        StartApp.settle()
        val first = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(first.isShowing)
        // The same error sent while the first dialog shows must not open a second one.
        SharryAccess.userMessage.value = UnlockState.IssuingCardFailed
        StartApp.settle()
        assertSame(first, ShadowDialog.getLatestDialog())

        // Once the first dialog is dismissed, the next error opens a new dialog.
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        StartApp.settle()
        SharryAccess.userMessage.value = UnlockState.IssuingCardFailed
        StartApp.settle()
        assertNotSame(first, ShadowDialog.getLatestDialog())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = StartApp.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = StartApp.stopBackend()
    }
}
