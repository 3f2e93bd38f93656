/*
 * Opens DeveloperModeFragment inside the launched app and checks that the push id behind its
 * warning appears only after the warning is accepted. A token is saved into the app state before
 * the screen opens, then the id button is tapped twice, first declining and then confirming the
 * warning, with the text checked after each answer.
 */
package com.mitanix.swp.ui.fragment

import ab.AppStateRepository
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import eu.sharry.swp.port7.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import start.StartApp

/** The developer-mode screen in the running app: the push id behind its warning (the environment pick: taps.EveryTapLandsTest). */
@RunWith(RobolectricTestRunner::class)
class DeveloperModeTest {
    /**
     * commitNow adds the fragment at once, so its views can be found as soon as this returns.
     */
    private fun open(): FragmentActivity {
        val activity = StartApp.launch() as FragmentActivity
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, DeveloperModeFragment()).commitNow()
        StartApp.settle()
        return activity
    }

    @Test
    fun pushIdIsShownOnlyOnceTheWarningIsConfirmed() {
        val appState = GlobalContext.get().get<AppStateRepository>()
        // Saved before the screen opens, so the token shown is this one.
        appState.save(appState.currentState().copy(fcmToken = "push-token-9"))
        val activity = open()
        val idText = activity.findViewById<TextView>(R.id.firebaseIdText)

        activity.findViewById<android.view.View>(R.id.firebaseIdButton).performClick()
        StartApp.settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        StartApp.settle()
        assertEquals("", idText.text.toString())

        activity.findViewById<android.view.View>(R.id.firebaseIdButton).performClick()
        StartApp.settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        StartApp.settle()
        assertEquals("push-token-9", idText.text.toString())
    }

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = StartApp.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = StartApp.stopBackend()
    }
}
