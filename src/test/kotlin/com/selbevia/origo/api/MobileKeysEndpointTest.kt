/*
 * Checks that the keys wrapper throws its exception type for endpoint info until an endpoint is
 * set up. After set-up it returns the same endpoint id as the SDK's key store. The test and the
 * wrapper share the single MobileKeysApi instance, so set-up done on api.mobileKeys is visible
 * through keys.
 */
package com.selbevia.origo.api

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.assaabloy.mobilekeys.api.ApiConfiguration
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.selbevia.origo.OrigoMobileKeysImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's mobile keys over the SDK stand-in: no endpoint info until the endpoint is set up. */
@RunWith(RobolectricTestRunner::class)
class MobileKeysEndpointTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun endpointInfoIsAnErrorUntilSetUpThenComesFromTheKeyStore() {
        val api = MobileKeysApi.getInstance()
        api.initialize(context, ApiConfiguration.Builder().setApplicationId("APP-1").build(), null)
        val keys = OrigoMobileKeysImpl(api.mobileKeys, context)
        assertThrows(OrigoMobileKeysException::class.java) { keys.endpointInfo }

        // Set-up goes straight to the SDK's key store and bypasses the wrapper, so the wrapper
        // must read endpoint state from that shared store.
        api.mobileKeys.endpointSetup("INVITE-1")
        assertEquals(api.mobileKeys.endpointInfo.endpointId, keys.endpointInfo.endpointId)
    }
}
