/*
 * Tests which access message comes first on the dashboard, depending on the sign-in state and on
 * Bluetooth as Robolectric's shadows report it. setUp gives the app a BLE-capable device with the
 * scan and connect permissions granted. Each repository() call builds a fresh
 * AccessMessageRepository from the shared AppStateRepository and from repositories whose Retrofit
 * points at localhost with no server started. The Bluetooth test signs in, registers a card access
 * for the hid provider and switches the adapter off. It then checks both the message and what its
 * action launches.
 */
package com.mitanix.component_access.data.repository

import ab.AppStateRepository
import ab.SignInUserRepository
import ab.UserApi
import access.card.CardAccess
import access.card.CardAccessController
import access.card.issuance.CardIssuanceState
import androidx.lifecycle.MutableLiveData
import com.mitanix.library_access.data.json.response.BadgeDataJson
import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import app.res.StringRes
import cc.CardListRepository
import cc.ParkingRepository
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.library_access.SharryAccess
import com.mitanix.library_access.domain.entity.CardProvider
import config.ApiConfig
import network.buildMoshi
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import settings.SettingsApi
import settings.SettingsRepository

/** Which access message the dashboard shows first, from the sign-in state and the phone's radios (Robolectric's shadows). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccessMessageRepositoryTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val appState = AppStateRepository(app)
    /**
     * No server listens at this address; the repositories built on it are only constructed for the
     * message logic.
     */
    private val retrofit = Retrofit.Builder().baseUrl("http://localhost/").build()

    @Before
    fun setUp() {
        ApiConfig.init(app)
        // With the feature and both permissions in place, the adapter's on or off state is the
        // only thing the Bluetooth test changes.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    }

    /**
     * Each call builds a new repository, so it reads the appState as it is at that moment.
     */
    private fun repository() = AccessMessageRepository(
        SignInUserRepository(retrofit.create(UserApi::class.java), appState), appState, ParkingRepository(),
        SettingsRepository(app, retrofit.create(SettingsApi::class.java), buildMoshi()), CardListRepository()
    )

    @Test
    fun signedOutUserIsAskedToSignInFirst() {
        // appState has not been saved as signed in here, so the sign-in prompt comes first.
        assertEquals(StringRes.access_please_sign_in, repository().getItems().first().description)
    }

    @Test
    fun bluetoothOffShowsTheBluetoothMessageWhichOpensItsSettings() {
        appState.save(appState.currentState().copy(authState = AuthState.SIGNED_IN))
        // The registered access never provides an SDK: touching sdkManager throws, and its other
        // members do nothing or report no NFC.
        SharryAccess.register(CardProvider.hid, object : CardAccess<Any> {
            override val cardState = MutableLiveData<CardIssuanceState>()
            override val sdkManager: CardAccessController<Any> get() = error("no SDK here")
            override val cardProvider = CardProvider.hid
            override fun handleNoSdkCard(virtualBadge: BadgeDataJson?) {}
            override fun handleSdkCard(sdkCard: Any, virtualBadge: BadgeDataJson?) {}
            override fun supportsNfc(context: Context) = false
            override fun issueCard() {}
            override fun initAccess() {}
            override fun destroy() {}
        })
        (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.disable()

        // With the user signed in and Bluetooth off, the Bluetooth error is the only message.
        val items = repository().getItems()
        assertEquals(listOf(StringRes.access_bluetooth_error), items.map { it.description })
        // Runs the message's first action and checks that it started an activity for the Bluetooth
        // settings screen.
        items.first().actions!!.first().action()
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }
}
