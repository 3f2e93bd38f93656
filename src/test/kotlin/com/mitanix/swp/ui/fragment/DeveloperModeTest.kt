package com.mitanix.swp.ui.fragment

import ab.AppStateRepository
import android.content.DialogInterface
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import config.ApiConfig
import eu.sharry.swp.port7.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import start.StartApp

/** The developer-mode screen in the running app: the environment pick and the push id behind its warning. */
@RunWith(RobolectricTestRunner::class)
class DeveloperModeTest {
    private fun open(): FragmentActivity {
        val activity = StartApp.launch() as FragmentActivity
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, DeveloperModeFragment()).commitNow()
        StartApp.settle()
        return activity
    }

    @Test
    fun apiConfigEnvironmentsAreOfferedAndThePickIsActiveAfterARestart() {
        val activity = open()
        val group = activity.findViewById<RadioGroup>(R.id.environmentGroup)
        val buttons = (0 until group.childCount).map { group.getChildAt(it) as RadioButton }
        assertEquals(ApiConfig.environments.map { it.name }, buttons.map { it.text.toString() })
        assertTrue(buttons.single { it.text == ApiConfig.current().selectedEnvironment().name }.isChecked)

        buttons.last().performClick()
        // the app's next process fixes its environment from the settings
        ApiConfig.init(activity.application, com.mitanix.swp.device.ActionService::class.java)
        assertEquals(buttons.last().text, ApiConfig.current().selectedEnvironment().name)
        assertEquals(ApiConfig.current().selectedEnvironment(), ApiConfig.current().activeEnvironment())
    }

    @Test
    fun pushIdIsShownOnlyOnceTheWarningIsConfirmed() {
        val appState = GlobalContext.get().get<AppStateRepository>()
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
