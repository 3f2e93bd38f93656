/*
 * Drives the keys wrapper, built over the mobile keys SDK's key store, through endpoint set-up,
 * key listing and two unregistrations. One callback object serves every call and adds "done" or
 * "failed" to results, so results holds the outcomes in call order. The last assertion checks that
 * whole sequence.
 */
package com.selbevia.origo

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.assaabloy.mobilekeys.api.ApiConfiguration
import com.assaabloy.mobilekeys.api.MobileKey
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.selbevia.origo.api.OrigoMobileKeysCallback
import com.selbevia.origo.api.OrigoMobileKeysException
import com.selbevia.origo.api.OrigoMobileKeysProgressCallback
import com.selbevia.origo.api.f_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Endpoint set-up, key listing and unregistering over the key store, as the app's callbacks hear them. */
@RunWith(RobolectricTestRunner::class)
class MobileKeysTransactionsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val results = mutableListOf<String>()
    private val callback = object : OrigoMobileKeysProgressCallback {
        override fun a(progress: f_2?) {}
        override fun handleMobileKeysTransactionCompleted() { results += "done" }
        override fun b(exception: OrigoMobileKeysException?) { results += "failed" }
    }

    @Test
    fun setUpListThenUnregisterAndFailOnSecondUnregister() {
        val api = MobileKeysApi.getInstance()
        api.initialize(context, ApiConfiguration.Builder().setApplicationId("APP-2").build(), null)
        val keys = OrigoMobileKeysImpl(api.mobileKeys, context)
        // The first set-up gets an empty invitation code. The expected list starts with "failed",
        // so this call reports through b before the second call, which has a code, reports
        // completion.
        keys.endpointSetup(callback as OrigoMobileKeysCallback, "")
        keys.endpointSetup(callback as OrigoMobileKeysCallback, "INVITE-2")
        // The begin time is fixed one minute ahead and kept in begin, so the listed key can be
        // compared against that exact value.
        val begin = System.currentTimeMillis() + 60_000
        api.mobileKeys.addMobileKey(MobileKey("CARD-7", emptyMap(), begin, null))
        val key = keys.listMobileKeys().single()
        assertEquals("CARD-7", key.cardNumber)
        assertEquals(begin, key.d())
        assertFalse(key.h())

        // The first unregister succeeds ("done"). The second, with the endpoint already gone,
        // reports "failed", and afterwards set-up no longer reads as complete.
        keys.unregisterEndpoint(callback)
        keys.unregisterEndpoint(callback)
        assertFalse(keys.isEndpointSetupComplete)
        assertEquals(listOf("failed", "done", "done", "failed"), results)
    }
}
