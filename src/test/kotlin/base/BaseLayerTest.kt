/*
 * Tests base-layer pieces one by one under Robolectric: a one-shot LiveData event, the shared
 * MessageBus, SettingsRepository loading and keeping settings, AppStateRepository keeping state
 * across instances, and LoadingAwareViewModel combining loading sources. Observers attach to a
 * hand-made owner that is already RESUMED, so LiveData delivers to them at once. Where delivery
 * goes through the main looper, the test idles the looper with shadowOf before it attaches the
 * next observer or asserts. The settings test uses a real Retrofit client against a
 * BackendStandIn, then a failing SettingsApi to show that stored settings survive a failed
 * refresh.
 */
package base

import ab.AppStateRepository
import access.card.issuance.SingleLiveEvent
import android.app.Application
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.PreferenceKey
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import messaging.MessageBus
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import settings.SettingsApi
import settings.SettingsRepository
import stubs.backend.BackendStandIn

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseLayerTest {

    /**
     * Each call builds a separate owner whose registry is set straight to RESUMED and is never
     * moved on, so its observers stay active for the whole test.
     */
    private fun resumedOwner() = object : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }

    @Test
    fun singleLiveEventDeliversEachValueOnce() {
        val event = SingleLiveEvent<String>()
        val seen = mutableListOf<String>()
        event.observe(resumedOwner()) { seen += it }
        event.value = "saved"
        event.observe(resumedOwner()) { seen += "late $it" }  // a later observer does not get it again
        event.value = "deleted"
        // Expected: "deleted" is delivered to one observer only, since no "late deleted" entry
        // appears.
        assertEquals(listOf("saved", "deleted"), seen)
    }

    @Test
    fun messageBusReachesEveryScreenOnce() {
        val shown = mutableListOf<String>()
        MessageBus.messages().observe(resumedOwner()) { shown += "activity: $it" }
        MessageBus.showText("Saved")
        // Idling here delivers "Saved" before the second observer attaches, so that observer must
        // never see it.
        shadowOf(Looper.getMainLooper()).idle()
        MessageBus.messages().observe(resumedOwner()) { shown += "dialog: $it" }  // opened later
        MessageBus.showText("Deleted")
        MessageBus.showText(" ")  // blank: dropped
        shadowOf(Looper.getMainLooper()).idle()
        // Each observer gets "Deleted" once, and the blank text adds no entry for either of them.
        assertEquals(listOf("activity: Saved", "activity: Deleted", "dialog: Deleted"), shown)
    }

    @Test
    fun settingsAreParsedAndKept() = runBlocking {
        val backend = BackendStandIn()
        // No converter is added; Retrofit handles ResponseBody return types on its own, and the
        // repository parses the body with Moshi.
        val api = Retrofit.Builder().baseUrl(backend.start()).build().create(SettingsApi::class.java)
        val context = RuntimeEnvironment.getApplication()
        val repository = SettingsRepository(context, api, Moshi.Builder().build())
        repository.observeSettings().observeForever { }  // the first screen observing starts the load
        // Polls every 20 ms for up to 10 s, because the load finishes off the test thread; if time
        // runs out, settings stays null and the non-null assertion below throws.
        val deadline = System.currentTimeMillis() + 10_000
        while (repository.settings == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        backend.shutdown()
        val settings = repository.settings!!
        assertTrue(settings.accessEnabled && settings.parkingEnabled && !settings.mapEnabled)
        assertEquals(14, settings.parkingReservationDaysAhead)
        assertEquals(listOf(1, 2), settings.supportedVersions)
        assertEquals("support@example.com", settings.supportEmail)

        // a new start keeps them, and a failed refresh does not lose them
        val failing = object : SettingsApi {
            // Every refresh fails with an IOException, as if the device were offline.
            override suspend fun getSettings(): ResponseBody = throw java.io.IOException("offline")
        }
        // Built on the same context, this repository starts from what the first one kept, before
        // any refresh.
        val again = SettingsRepository(context, failing, Moshi.Builder().build())
        // A failed refresh returns null, and the settings already held must stay unchanged.
        assertNull(again.refresh())
        assertEquals(settings.general, again.settings?.general)
        assertEquals(settings.modules?.parking, again.settings?.modules?.parking)
    }

    @Test
    fun appStateOutlivesTheProcess() {
        val context = RuntimeEnvironment.getApplication()
        val first = AppStateRepository(context)
        assertFalse(first.currentState().isSignedIn)
        val signedIn = first.currentState().copy(
            authState = AuthState.SIGNED_IN, tutorialState = TutorialState.FINISHED,
            token = Token("access", "refresh", "2030-01-01T00:00:00Z"), devMode = true,
        )
        first.save(signedIn)
        first.setPreference(PreferenceKey.CLOSED_LICENSE_PLATE_WARNING, true)

        // A second instance has to read the state back from storage, so the comparison checks
        // persistence rather than memory.
        val again = AppStateRepository(context)  // as after a restart
        assertEquals(signedIn, again.currentState())
        assertTrue(again.currentState().isSignedIn)
        assertTrue(again.isPreferenceSet(PreferenceKey.CLOSED_LICENSE_PLATE_WARNING))
        // A preference that was never set reads as not set.
        assertFalse(again.isPreferenceSet(PreferenceKey.BLE_MOBILE_ACCESS_ENABLED))
    }

    @Test
    fun loadingFollowsItsSources() {
        val first = MutableLiveData(false)
        val second = MutableLiveData(false)
        val viewModel = object : LoadingAwareViewModel {
            override val loading = MutableLiveData(false)
        }
        // Traced: first true gives true; second true keeps it true; first false still leaves
        // second true, so loading stays true; only second false as well turns it false.
        viewModel.observeAll(first, second)
        first.value = true
        second.value = true
        first.value = false
        assertEquals(true, viewModel.loading.value)
        second.value = false
        assertEquals(false, viewModel.loading.value)
    }
}
