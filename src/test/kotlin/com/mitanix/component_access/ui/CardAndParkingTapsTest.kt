/*
 * Drives the launched app by taps and checks what reaches the test backend, which the companion
 * object starts once for the whole class. Each test signs in first, launches with StartApp.launch,
 * then alternates a tap with StartApp.settle so the dialog, sheet or fragment it opens exists
 * before the next lookup. Dialogs are fetched with ShadowDialog.getLatestDialog, so each cast
 * assumes the last dialog shown is the one the previous tap opened, and the taps must keep their
 * order. Network results are polled with awaitMain until the backend's records or the screen show
 * the expected outcome.
 */
package com.mitanix.component_access.ui

import ab.SignInUserRepository
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.datepicker.MaterialDatePicker
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.component_access.data.repository.AccessRepository
import com.mitanix.component_access.ui.view.fragment.ParkingCustomReleaseFragment
import com.mitanix.component_access.ui.view.fragment.PlasticCardDialogFragment
import com.mitanix.component_access.ui.view.fragment.SingleBadgeDialogFragment
import eu.sharry.swp.port7.R
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import settings.SettingsRepository
import start.StartApp
import start.awaitMain
import start.dashboardWidget
import start.signInAtStandIn

/** The card dialogs and the parking reservations from the launched app, by taps, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CardAndParkingTapsTest {
    /**
     * The rule launches nothing; StartApp.launch starts the activity, and the rule is used only to
     * find and click Compose nodes such as the plastic card's title.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * A getter rather than a stored value, so every use reads the container of the current app
     * start and never a cached one from an earlier start.
     */
    private val koin get() = GlobalContext.get()

    private fun signIn(email: String, code: String) {
        // Must run before StartApp.launch, as every test here does, so the app starts already
        // signed in.
        signInAtStandIn(koin.get(), email, code)
        // The user and the building's settings kept from an earlier start (the dashboard filters its widgets with them).
        runBlocking { koin.get<SignInUserRepository>().loadUser(); koin.get<SettingsRepository>().refresh() }
    }

    /**
     * Looks one level deep, at the child fragments of each top-level fragment, which is where the
     * card and badge dialogs are found; fragments nested deeper are not returned.
     */
    private fun shown(activity: FragmentActivity) = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }

    private fun widget(activity: FragmentActivity, type: WidgetTypeJson): View = dashboardWidget(activity, type)

    @Test
    fun plasticCardIsReportedLostThroughItsDialogFromTheCardsTap() {
        signIn("anna.berg@example.com", "1234")
        val activity = StartApp.launch() as FragmentActivity
        // The access widget's cards sit in a ViewPager2; the test picks the page by position, not
        // by swiping.
        val cards = widget(activity, WidgetTypeJson.ACCESS).findViewById<ViewPager2>(R.id.viewPager)
        // getItems()!! fails the test if the repository has no item list yet; the page index is
        // the plastic card type's position in that list.
        cards.currentItem = koin.get<AccessRepository>().getItems()!!.indexOf(AccessRepository.Companion.AccessCardType.PLASTIC_COMPOSE)
        StartApp.settle()
        // Substring match, so the node matches even when the title carries more text around
        // "PLASTIC CARD".
        compose.onNodeWithText("PLASTIC CARD", substring = true).performClick()
        StartApp.settle()
        // single() fails if the tap opened no plastic card dialog or more than one.
        val dialog = shown(activity).filterIsInstance<PlasticCardDialogFragment>().single()

        // The card menu opens a bottom sheet, the report-lost option there opens a confirmation
        // alert, and its positive button sends the report.
        dialog.requireView().findViewById<View>(R.id.btnCardMenu).performClick()
        StartApp.settle()
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<View>(R.id.option_report_lost)!!.performClick()
        StartApp.settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Waits for both the backend's lost flag on badge-1 and the dialog fragment leaving the
        // screen, so the assertion below runs after the whole flow has finished.
        awaitMain { backend.badge("badge-1")?.get("lost") == true && !dialog.isAdded }
        // Reporting the card lost also moves the badge's backend state to "deactivated".
        assertEquals("deactivated", backend.badge("badge-1")!!["state"])
    }

    @Test
    fun activeBadgeIsSwitchedToThePhonesCardInTheBadgeDialog() {
        signIn("mark.dahl@example.com", "9753")
        val activity = StartApp.launch() as FragmentActivity
        // Where the card's "switch active badge" leads (no card page of the launched app shows that control).
        koin.get<og.DashboardNavigator>().openAccessControl()
        StartApp.settle()
        // single() requires exactly one badge dialog among the child fragments.
        val root = shown(activity).filterIsInstance<SingleBadgeDialogFragment>().single().requireView()
        // The virtual option shows only once the dialog has its badges, so tapping before this
        // wait could miss it.
        awaitMain { root.findViewById<View>(R.id.radioButtonVirtual).isShown }

        // Picking the phone's card and confirming makes badge-2 the active one on the backend.
        root.findViewById<View>(R.id.radioButtonVirtual).performClick()
        root.findViewById<View>(R.id.btnConfirm).performClick()
        awaitMain { backend.badge("badge-2")!!["state"] == "active" }
    }

    @Test
    fun parkingReservationsAreListedOneReleasedForSomeDaysAndDeleted() {
        signIn("anna.berg@example.com", "1234")
        val activity = StartApp.launch() as FragmentActivity
        // The widget's "more" control opens the full list of parking reservations.
        widget(activity, WidgetTypeJson.PARKING_USER_RESERVATIONS).findViewById<View>(R.id.widgetMore).performClick()
        StartApp.settle()
        // the list's first row, once the list shows (after the release it shows again when the release screen has gone)
        fun row(): View? = activity.findViewById<ViewGroup?>(R.id.parkingReservationRows)?.getChildAt(0)
        // The row must show the plate "AB 123 CD" before its buttons are tapped, which proves the
        // reservations loaded.
        awaitMain { row()?.findViewById<TextView>(R.id.txtParkingReservation)?.text?.startsWith("AB 123 CD") == true }

        // Release opens the release screen, whose day button opens a date range picker tagged
        // "releaseDays" in that screen's child fragments.
        row()!!.findViewById<View>(R.id.btnReleaseParkingReservation).performClick()
        StartApp.settle()
        activity.findViewById<View>(R.id.btnPickReleaseDays).performClick()
        StartApp.settle()
        // Same lookup as shown(activity); single fails unless exactly one release fragment is
        // showing.
        val release = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.single { it is ParkingCustomReleaseFragment }
        val picker = release.childFragmentManager.findFragmentByTag("releaseDays") as MaterialDatePicker<*>
        // Today, twice: a range of one day, as the picker's calendar takes two taps.
        val today = MaterialDatePicker.todayInUtcMilliseconds()
        // Walks the picker dialog's view tree one level per step: each step holds the children of
        // the previous level's views, and an empty level ends the sequence through ifEmpty { null
        // }; flattening it gives every view, and the grid kept is the first whose adapter holds
        // today's UTC millis, which is the month that shows today.
        val days = generateSequence(listOf(picker.requireDialog().window!!.decorView)) { views -> views.flatMap { (it as? ViewGroup)?.children?.toList().orEmpty() }.ifEmpty { null } }
            .flatten().filterIsInstance<GridView>().first { grid -> (0 until grid.count).any { grid.adapter.getItem(it) == today } }
        // The cell position is looked up again for each tap, and both taps hit the same day,
        // giving a one-day range.
        repeat(2) { days.performItemClick(null, (0 until days.count).first { days.adapter.getItem(it) == today }, 0) }
        picker.requireDialog().findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
        StartApp.settle()
        activity.findViewById<View>(R.id.btnReleaseParking).performClick()
        // The release reaches the backend asynchronously, so the test waits for exactly one
        // release recorded on pres-1.
        awaitMain { backend.parkingReleases("pres-1").size == 1 }
        val released = backend.parkingReleases("pres-1").single()
        // Even a one-day release must span a positive interval, its start lying before its end.
        assertTrue(DateTime.parse(released["from"] as String).isBefore(DateTime.parse(released["to"] as String)))

        // The list is rebuilt after the release screen closes, so the row and its delete button
        // are waited for rather than reused.
        awaitMain { row()?.findViewById<View>(R.id.btnDeleteParkingReservation) != null }
        row()!!.findViewById<View>(R.id.btnDeleteParkingReservation).performClick()
        // Passes only when a DELETE request to the parking users path was made and the list has no
        // rows left.
        awaitMain { backend.requests.any { it.startsWith("DELETE /parking/users/") } && activity.findViewById<ViewGroup>(R.id.parkingReservationRows).childCount == 0 }
    }

    companion object {
        /**
         * Throws if the class's backend has not been started.
         */
        private val backend get() = StartApp.backend!!
        @BeforeClass @JvmStatic fun startBackend() = StartApp.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = StartApp.stopBackend()
    }
}
