/*
 * Exercises the access dialogs and parking flows through the app's own Koin graph, navigator and a
 * shared backend started once for the class by StartApp. Tests sign in through signIn, which also
 * loads the user, and then take view models, use cases and repositories from the global Koin.
 * Screen tests launch the app, navigate, settle the looper, and find dialogs among the child
 * fragments of the top-level fragments. Waits use awaitMain until an observable result appears,
 * such as a recorded backend request, a MessageBus text or a LiveData value. Shared card state
 * that a test changes is put back before the test ends.
 */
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
import com.mitanix.component_access.ui.view.fragment.IssueCardDialogFragment
import com.mitanix.component_access.ui.view.fragment.WalletDialogFragment
import com.mitanix.library_access.domain.entity.CardProvider
import access.card.issuance.IssuanceStep
import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.squareup.moshi.Moshi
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
import org.junit.Test
import com.mitanix.component_access.ui.view.fragment.SettingsCardDialogFragment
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
    /**
     * A getter, so every use reads whatever global Koin is current at that moment.
     */
    private val koin get() = GlobalContext.get()

    /**
     * Signs in at the backend and then loads the user through SignInUserRepository, so user data
     * is present before the test body runs.
     */
    private fun signIn(email: String, code: String = "1234") {
        signInAtStandIn(koin.get(), email, code)
        runBlocking { koin.get<SignInUserRepository>().loadUser() }
    }

    /**
     * Observes MessageBus forever and clears anything delivered on subscribing, so the list holds
     * only messages sent afterwards.
     */
    private fun messages(): MutableList<String> = mutableListOf<String>().also { seen -> MessageBus.messages().observeForever(Observer { seen += it }); seen.clear() }

    @Test
    fun userWithNoCardAsksForOneOnceTheSecondRequestIsRefused() {
        signIn("tom.reed@example.com", "5678")
        val viewModel = koin.get<AccessCardViewModel>()
        val shown = messages()
        var granted = 0
        viewModel.requestAccessPermission { granted++ }
        awaitMain { granted == 1 }
        // The first request calls its callback once, and the backend now holds an access request
        // for 101.
        assertTrue(backend.hasAccessRequest(101))

        // The second request is refused: a MessageBus text explains why, and the callback count
        // stays at 1.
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
        // Dialogs opened through the navigator live in the child fragment managers of the
        // activity's top-level fragments, and exactly one form is expected.
        val dialog = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<AddLicensePlateDialogFragment>().single()
        val root = dialog.requireView()
        fun submit(plate: String) {
            root.findViewById<TextView>(R.id.licensePlateEditText).text = plate
            root.findViewById<android.view.View>(R.id.btnAddLicensePlate).performClick()
            StartApp.settle()
        }

        // "?" is not an allowed character: the field shows the invalid-characters error and no
        // POST is sent.
        submit("AB-12?")
        assertEquals(activity.getString(R.string.accdlg_license_plate_invalid_characters),
            root.findViewById<TextInputLayout>(R.id.licensePlateInputLayout).error)
        assertFalse(backend.requests.any { it.startsWith("POST /parking/license-plates") })

        submit("XY 987 ZZ")
        // A valid plate closes the dialog; the check then reloads the plates until the new one is
        // listed.
        awaitMain { dialog.isRemoving || !dialog.isAdded }
        val plates = koin.get<ParkingRepository>()
        runBlocking { plates.refresh(force = true)?.join() }
        awaitMain { plates.list.value.orEmpty().any { it.licensePlate == "XY 987 ZZ" } }
    }

    @Test
    fun selectedPlateBecomesTheActiveOneAndListsFirst() {
        signIn("anna.berg@example.com")
        var added: AddLicensePlateUseCase.Result? = null
        // Adds a second plate through the use case and waits for its result before reading the
        // list.
        koin.get<AddLicensePlateUseCase>().execute(AddLicensePlateUseCase.Params("CD 456 EF", false)) { added = it }
        awaitMain { added != null }
        val viewModel = koin.get<ParkingViewModel>()
        val sorted = mutableListOf<String>()
        // Each emission rebuilds sorted from scratch, so it always mirrors the view model's
        // current order.
        viewModel.licensePlates.observeForever { list -> sorted.clear(); list?.mapTo(sorted) { it.licensePlate } }
        koin.get<ParkingRepository>().refresh(force = true)
        awaitMain { "CD 456 EF" in sorted }
        // Before any selection, the plate that was already there is listed first.
        assertEquals("AB 123 CD", sorted.first())

        viewModel.selectLicensePlate(koin.get<ParkingRepository>().list.value!!.first { it.licensePlate == "CD 456 EF" })
        // After selecting the new plate, it moves to the front of the list.
        awaitMain { sorted.firstOrNull() == "CD 456 EF" }
    }

    @Test
    fun cardDialogsOpenThroughTheDashboardsNavigator() {
        signIn("anna.berg@example.com")
        val activity = StartApp.launch() as FragmentActivity
        fun shown() = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
        val navigator = koin.get<og.DashboardNavigator>()
        // The wallet card's badge has an inactive card: the dialog warns.
        val walletState = CardProvider.hid.accessWalletManager.walletCardState
        // walletState belongs to CardProvider.hid's wallet manager and is shared across tests, so
        // its value is saved here and restored after the check.
        val earlierState = walletState.value
        // The badge holds one active and one inactive card, which makes the dialog show the
        // card-state warning.
        walletState.value = IssuanceStep.BadgeData(Moshi.Builder().build().adapter(BadgeDataJson::class.java).fromJson(
            """{"id": "b1", "card_number": "100", "cards": [{"id": "c1", "card_number": "100", "state": "active"}, {"id": "c2", "card_number": "101", "state": "inactive"}]}""")!!)
        navigator.openAccessCardSelection(CardProvider.hid, null)
        StartApp.settle()
        val card = shown().filterIsInstance<WalletDialogFragment>().single()
        assertEquals(CardProvider.hid, card.requireArguments().getSerializable("cardProvider"))
        assertEquals(activity.getString(R.string.accdlg_card_state_warning), card.requireView().findViewById<TextView>(R.id.txtCardState).text.toString())
        walletState.value = earlierState

        // The card dialog is dismissed before the next one is opened, so each lookup finds a
        // single instance.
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
        // Checks the back stack entry's destination class and cardProvider argument instead of
        // showing the dialog.
        val issueCard = Navigation.findNavController(activity, R.id.navHostFragment).currentBackStackEntry!!
        assertEquals(IssueCardDialogFragment::class.java.name, (issueCard.destination as DialogFragmentNavigator.Destination).className)
        assertEquals(CardProvider.hid, issueCard.arguments!!.getSerializable("cardProvider"))
    }

    @Test
    fun releaseStartingTodayStartsAtTheCurrentHour() {
        signIn("anna.berg@example.com")
        val viewModel = koin.get<ParkingCustomReleaseViewModel> {
            parametersOf(bundleOf("parkingReservation" to com.mitanix.component_access.domain.entity.ParkingReservation(501, "pres-1")))
        }
        // Midnight today in UTC, passed as both the start and the end of the range.
        val today = DateTime.now().let { DateTime(it.year, it.monthOfYear, it.dayOfMonth, 0, 0, DateTimeZone.UTC) }
        viewModel.updateSelectedRange(today.millis to today.millis)
        awaitMain { viewModel.selectedRange.value != null }
        val (start, end) = viewModel.selectedRange.value!!
        // E.g. at 14:37 the start becomes 14:00 today and the end becomes the next day's start,
        // 00:00.
        assertEquals(DateTime.now().hourOfDay, start.hourOfDay)
        assertEquals(0, start.minuteOfHour)
        assertEquals(DateTime.now().withTimeAtStartOfDay().plusDays(1), end)
        assertNotNull(viewModel.rangeValid.value)
    }

    companion object {
        /**
         * A single backend started by StartApp serves every test in the class and stops after the
         * last one.
         */
        private val backend get() = StartApp.backend!!
        @BeforeClass @JvmStatic fun startBackend() = StartApp.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = StartApp.stopBackend()
    }
}
