package com.mitanix.component_access.ui

import start.signInAtStandIn
import start.awaitMain
import ab.SignInUserRepository
import android.os.Looper
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.lifecycle.Observer
import cc.ParkingRepository
import com.mitanix.component_access.ui.viewmodel.ParkingViewModel
import fc.AddLicensePlateUseCase
import cc.PlasticCardListRepository
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mitanix.component_access.ui.view.fragment.PlasticCardDialogFragment
import com.mitanix.component_access.ui.view.fragment.IssueCardDialogFragment
import com.mitanix.component_access.ui.view.fragment.WalletDialogFragment
import com.mitanix.library_access.domain.entity.CardProvider
import org.robolectric.shadows.ShadowDialog
import cc.ParkingUserReservationRepository
import com.google.android.material.textfield.TextInputLayout
import com.mitanix.component_access.ui.view.fragment.AddLicensePlateDialogFragment
import com.mitanix.component_access.ui.viewmodel.AccessCardViewModel
import com.mitanix.component_access.ui.viewmodel.ParkingCustomReleaseViewModel
import eu.sharry.swp.port7.R
import kotlinx.coroutines.runBlocking
import messaging.MessageBus
import navigation.AccessNavigator
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import accesscard.pager.DashboardAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.datepicker.MaterialDatePicker
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.component_access.data.repository.AccessRepository
import com.mitanix.component_access.ui.view.fragment.ParkingCustomReleaseFragment
import com.mitanix.component_access.ui.view.fragment.SettingsCardDialogFragment
import com.mitanix.component_access.ui.view.fragment.SingleBadgeDialogFragment
import com.mitanix.component_access.ui.view.fragment.VirtualCardDialogFragment
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StartApp

/** The access part's dialogs and parking screens, from the app's Koin and navigator, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccessDialogJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val koin get() = GlobalContext.get()

    private fun signIn(email: String, code: String = "1234") {
        signInAtStandIn(koin.get(), email, code)
        runBlocking { koin.get<SignInUserRepository>().loadUser() }
    }

    private fun shown(activity: FragmentActivity) = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }

    private fun messages(): MutableList<String> = mutableListOf<String>().also { seen -> MessageBus.messages().observeForever(Observer { seen += it }); seen.clear() }

    @Test
    fun userWithNoCardAsksForOneOnceTheSecondRequestIsRefused() {
        signIn("tom.reed@example.com", "5678")
        val viewModel = koin.get<AccessCardViewModel>()
        val shown = messages()
        var granted = 0
        viewModel.requestAccessPermission { granted++ }
        awaitMain { granted == 1 }
        assertTrue(backend.hasAccessRequest(101))

        viewModel.requestAccessPermission { granted++ }
        awaitMain { shown.isNotEmpty() }
        assertEquals(listOf("Your request for access is already waiting for approval."), shown)
        assertEquals(1, granted)
    }

    @Test
    fun licencePlateFormRefusesABadPlateAndAddsAGoodOne() {
        signIn("anna.berg@example.com")
        val activity = StartApp.launch() as FragmentActivity
        koin.get<AccessNavigator>().navigateToLicensePlate(null, false)
        StartApp.settle()
        val dialog = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<AddLicensePlateDialogFragment>().single()
        val root = dialog.requireView()
        fun submit(plate: String) {
            root.findViewById<TextView>(R.id.licensePlateEditText).text = plate
            root.findViewById<android.view.View>(R.id.btnAddLicensePlate).performClick()
            StartApp.settle()
        }

        submit("AB-12?")
        assertEquals(activity.getString(R.string.accdlg_license_plate_invalid_characters),
            root.findViewById<TextInputLayout>(R.id.licensePlateInputLayout).error)
        assertFalse(backend.requests.any { it.startsWith("POST /parking/license-plates") })

        submit("XY 987 ZZ")
        awaitMain { dialog.isRemoving || !dialog.isAdded }
        val plates = koin.get<ParkingRepository>()
        runBlocking { plates.refresh(force = true)?.join() }
        awaitMain { plates.list.value.orEmpty().any { it.licensePlate == "XY 987 ZZ" } }
    }

    @Test
    fun selectedPlateBecomesTheActiveOneAndListsFirst() {
        signIn("anna.berg@example.com")
        var added: AddLicensePlateUseCase.Result? = null
        koin.get<AddLicensePlateUseCase>().execute(AddLicensePlateUseCase.Params("CD 456 EF", false)) { added = it }
        awaitMain { added != null }
        val viewModel = koin.get<ParkingViewModel>()
        val sorted = mutableListOf<String>()
        viewModel.licensePlates.observeForever { list -> sorted.clear(); list?.mapTo(sorted) { it.licensePlate } }
        koin.get<ParkingRepository>().refresh(force = true)
        awaitMain { "CD 456 EF" in sorted }
        assertEquals("AB 123 CD", sorted.first())

        viewModel.selectLicensePlate(koin.get<ParkingRepository>().list.value!!.first { it.licensePlate == "CD 456 EF" })
        awaitMain { sorted.firstOrNull() == "CD 456 EF" }
    }

    @Test
    fun cardDialogsOpenThroughTheDashboardsNavigator() {
        signIn("anna.berg@example.com")
        val activity = StartApp.launch() as FragmentActivity
        fun shown() = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
        val navigator = koin.get<og.DashboardNavigator>()
        navigator.openAccessCardSelection(CardProvider.hid, null)
        StartApp.settle()
        val card = shown().filterIsInstance<WalletDialogFragment>().single()
        assertEquals(CardProvider.hid, card.requireArguments().getSerializable("cardProvider"))

        card.dismiss()
        StartApp.settle()
        // A generated card's dialog (its provider's) and the card's settings.
        navigator.openAccessCardOrder(CardProvider.hid, null)
        StartApp.settle()
        assertEquals(CardProvider.hid, shown().filterIsInstance<VirtualCardDialogFragment>().single().requireArguments().getSerializable("cardProvider"))
        navigator.openSettingsOverview()
        StartApp.settle()
        shown().filterIsInstance<SettingsCardDialogFragment>().single()
        // The issue dialog's arrow loops for as long as it shows (Robolectric's frames never end it): its destination, not run.
        navigator.openCardDetails(CardProvider.hid)
        val issueCard = Navigation.findNavController(activity, R.id.navHostFragment).currentBackStackEntry!!
        assertEquals(IssueCardDialogFragment::class.java.name, (issueCard.destination as DialogFragmentNavigator.Destination).className)
        assertEquals(CardProvider.hid, issueCard.arguments!!.getSerializable("cardProvider"))
    }

    /** The dashboard's widget of [type], scrolled to as the user scrolls to it. */
    private fun widget(activity: FragmentActivity, type: WidgetTypeJson): View {
        val list = activity.findViewById<RecyclerView>(R.id.dashboardList)
        awaitMain { (list.adapter as DashboardAdapter).currentList.any { it.first.widgetType == type } }
        val position = (list.adapter as DashboardAdapter).currentList.indexOfFirst { it.first.widgetType == type }
        list.scrollToPosition(position)
        StartApp.settle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun plasticCardIsReportedLostThroughItsDialogFromTheCardsTap() {
        signIn("anna.berg@example.com")
        val activity = StartApp.launch() as FragmentActivity
        val cards = widget(activity, WidgetTypeJson.ACCESS).findViewById<ViewPager2>(R.id.viewPager)
        cards.currentItem = koin.get<AccessRepository>().getItems()!!.indexOf(AccessRepository.Companion.AccessCardType.PLASTIC_COMPOSE)
        StartApp.settle()
        compose.onNodeWithText("200-0001", substring = true).performClick()
        StartApp.settle()
        val dialog = shown(activity).filterIsInstance<PlasticCardDialogFragment>().single()

        dialog.requireView().findViewById<View>(R.id.btnCardMenu).performClick()
        StartApp.settle()
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<View>(R.id.option_report_lost)!!.performClick()
        StartApp.settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitMain { backend.badge("badge-1")?.get("lost") == true && !dialog.isAdded }
        assertEquals("deactivated", backend.badge("badge-1")!!["state"])
    }

    @Test
    fun activeBadgeIsSwitchedToThePhonesCardInTheBadgeDialog() {
        signIn("mark.dahl@example.com", "9753")
        val activity = StartApp.launch() as FragmentActivity
        // Where the card's "switch active badge" leads (no card page of the launched app shows that control).
        koin.get<og.DashboardNavigator>().openAccessControl()
        StartApp.settle()
        val root = shown(activity).filterIsInstance<SingleBadgeDialogFragment>().single().requireView()
        awaitMain { root.findViewById<View>(R.id.radioButtonVirtual).isShown }

        root.findViewById<View>(R.id.radioButtonVirtual).performClick()
        root.findViewById<View>(R.id.btnConfirm).performClick()
        awaitMain { backend.badge("badge-2")!!["state"] == "active" }
    }

    @Test
    fun parkingReservationsAreListedOneReleasedForSomeDaysAndDeleted() {
        signIn("anna.berg@example.com")
        val activity = StartApp.launch() as FragmentActivity
        widget(activity, WidgetTypeJson.PARKING_USER_RESERVATIONS).findViewById<View>(R.id.widgetMore).performClick()
        StartApp.settle()
        fun row() = activity.findViewById<ViewGroup>(R.id.parkingReservationRows).getChildAt(0)
        awaitMain { row()?.findViewById<TextView>(R.id.txtParkingReservation)?.text?.startsWith("AB 123 CD") == true }

        row().findViewById<View>(R.id.btnReleaseParkingReservation).performClick()
        StartApp.settle()
        activity.findViewById<View>(R.id.btnPickReleaseDays).performClick()
        StartApp.settle()
        val release = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.single { it is ParkingCustomReleaseFragment }
        val picker = release.childFragmentManager.findFragmentByTag("releaseDays") as MaterialDatePicker<*>
        // Today, twice: a range of one day, as the picker's calendar takes two taps.
        val today = MaterialDatePicker.todayInUtcMilliseconds()
        val days = generateSequence(listOf(picker.requireDialog().window!!.decorView)) { views -> views.flatMap { (it as? ViewGroup)?.children?.toList().orEmpty() }.ifEmpty { null } }
            .flatten().filterIsInstance<GridView>().first { grid -> (0 until grid.count).any { grid.adapter.getItem(it) == today } }
        repeat(2) { days.performItemClick(null, (0 until days.count).first { days.adapter.getItem(it) == today }, 0) }
        picker.requireDialog().findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
        StartApp.settle()
        activity.findViewById<View>(R.id.btnReleaseParking).performClick()
        awaitMain { backend.parkingReleases("pres-1").size == 1 }
        val released = backend.parkingReleases("pres-1").single()
        assertTrue(DateTime.parse(released["from"] as String).isBefore(DateTime.parse(released["to"] as String)))

        awaitMain { row()?.findViewById<View>(R.id.btnDeleteParkingReservation) != null }
        row().findViewById<View>(R.id.btnDeleteParkingReservation).performClick()
        awaitMain { backend.requests.any { it.startsWith("DELETE /parking/users/") } && activity.findViewById<ViewGroup>(R.id.parkingReservationRows).childCount == 0 }
    }

    @Test
    fun releaseStartingTodayStartsAtTheCurrentHour() {
        signIn("anna.berg@example.com")
        val viewModel = koin.get<ParkingCustomReleaseViewModel> {
            parametersOf(bundleOf("parkingReservation" to com.mitanix.component_access.domain.entity.ParkingReservation(501, "pres-1")))
        }
        val today = DateTime.now().let { DateTime(it.year, it.monthOfYear, it.dayOfMonth, 0, 0, DateTimeZone.UTC) }
        viewModel.updateSelectedRange(today.millis to today.millis)
        awaitMain { viewModel.selectedRange.value != null }
        val (start, end) = viewModel.selectedRange.value!!
        assertEquals(DateTime.now().hourOfDay, start.hourOfDay)
        assertEquals(0, start.minuteOfHour)
        assertEquals(DateTime.now().withTimeAtStartOfDay().plusDays(1), end)
        assertNotNull(viewModel.rangeValid.value)
    }

    companion object {
        private val backend get() = StartApp.backend!!
        @BeforeClass @JvmStatic fun startBackend() = StartApp.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = StartApp.stopBackend()
    }
}
