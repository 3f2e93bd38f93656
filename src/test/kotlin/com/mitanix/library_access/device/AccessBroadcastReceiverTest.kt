/*
 * Checks the receiver's open-door handling against a fake card access whose SDK controller only
 * counts openDoor calls. Each test starts a fresh Koin container mapping the building config's
 * qualifier to the hid provider and registers the fake under that same provider, so the receiver,
 * handed intents directly through onReceive, reaches the fake. Koin is stopped after each test,
 * and the opened counter is the only observed effect.
 */
package com.mitanix.library_access.device

import access.card.CardAccess
import access.card.CardAccessController
import access.card.issuance.AccessCardAction
import access.card.issuance.CardIssuanceState
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.library_access.SharryAccess
import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.domain.entity.CardProvider
import com.mitanix.library_access.domain.entity.SdkAccessCard
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The open-door broadcast (from the scan notification or the widget) opens through the building's provider. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccessBroadcastReceiverTest {
    /**
     * Incremented only by the fake controller's openDoor.
     */
    private var opened = 0

    /**
     * Every member but openDoor does nothing or returns a fixed value: no mobile key, a card built
     * straight from the key, and the key itself as card number.
     */
    private val sdk = object : CardAccessController<String> {
        override fun openDoor() { opened++ }
        override fun startScanning() {}
        override fun stopScanning() {}
        override fun unregisterEndpoint(unregisterEndpointCallback: () -> Unit) {}
        override fun applicationStartup(applicationStartedCallback: () -> Unit) {}
        override fun setupEndpoint(invitationCode: String, setupSuccessful: ((success: Boolean) -> Unit)?) {}
        override fun firstMobileKey(): String? = null
        override fun toAccessCard(key: String) = SdkAccessCard(key, true, null, null)
        override fun cardNumber(card: String) = card
    }

    @Before
    fun setUp() {
        // Binds the qualifier from BuildingConfig.qualifier() to hid, matching the provider the
        // access below is registered under.
        startKoin { modules(module { single(named(BuildingConfig.qualifier())) { CardProvider.hid } }) }
        // The registered access hands out the counting controller as its sdkManager; its other
        // members do nothing.
        SharryAccess.register(CardProvider.hid, object : CardAccess<String> {
            override val cardState = MutableLiveData<CardIssuanceState>()
            override val sdkManager = sdk
            override val cardProvider = CardProvider.hid
            override fun handleNoSdkCard(virtualBadge: BadgeDataJson?) {}
            override fun handleSdkCard(sdkCard: String, virtualBadge: BadgeDataJson?) {}
            override fun supportsNfc(context: Context) = false
            override fun issueCard() {}
            override fun initAccess() {}
            override fun destroy() {}
        })
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun onlyTheOpenDoorExtraOpensTheDoor() {
        val context = RuntimeEnvironment.getApplication()
        // An intent with no extras must leave the door closed.
        AccessBroadcastReceiver().onReceive(context, Intent(context, AccessBroadcastReceiver::class.java))
        assertEquals(0, opened)
        // The extra's key is the simple class name of OpenDoorAction, with value true.
        AccessBroadcastReceiver().onReceive(context, Intent(context, AccessBroadcastReceiver::class.java)
            .putExtra(AccessCardAction.OpenDoorAction::class.java.simpleName, true))
        assertEquals(1, opened)
    }
}
