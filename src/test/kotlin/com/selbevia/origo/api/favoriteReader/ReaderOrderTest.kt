/*
 * Places three readers with different signals in ReadersInRange, scans, and wraps each listed
 * reader in a BleDevice. It marks the weakest reader as a favourite and sorts with
 * ReaderComparator. The expected order puts the favourite first despite its -90 signal, then -40
 * before -70. The first reader is then opened with the application-specific opening type, and the
 * reader records that opening. ReadersInRange is shared, so clear empties it after each test.
 */
package com.selbevia.origo.api.favoriteReader

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.assaabloy.mobilekeys.api.ApiConfiguration
import com.assaabloy.mobilekeys.api.MobileKey
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ReadersInRange
import com.selbevia.origo.api.ble.BleDevice
import com.selbevia.origo.api.ble.OrigoOpeningType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Readers the scan finds are offered favourites first, then by signal, and the first one opens with the key. */
@RunWith(RobolectricTestRunner::class)
class ReaderOrderTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun clear() = ReadersInRange.clear()

    @Test
    fun favouriteFirstThenStrongestSignalAndTheFirstOpens() {
        val api = MobileKeysApi.getInstance()
        api.initialize(context, ApiConfiguration.Builder().setApplicationId("APP-2").build(), null)
        api.mobileKeys.endpointSetup("INVITE-2")
        api.mobileKeys.addMobileKey(MobileKey("key-1", emptyMap()))
        ReadersInRange.place(Reader("Lobby", "AA:01", "S1", -70, "key-1"))
        ReadersInRange.place(Reader("Garage", "AA:02", "S2", -40, "key-1"))
        ReadersInRange.place(Reader("Roof", "AA:03", "S3", -90, "key-1"))
        val controller = api.readerConnectionController
        controller.startScanning()

        // Only AA:03 (Roof, -90) is marked favourite, so its first place can come from the
        // favourite flag alone.
        val devices = controller.listReaders().map { BleDevice(it).apply { favorite = it.address == "AA:03" } }
        val sorted = devices.sortedWith(ReaderComparator.INSTANCE)
        assertEquals(listOf("AA:03", "AA:02", "AA:01"), sorted.map { it.identifier })

        // Opening passes the SDK-side value of the app's opening type; the reader's openings then
        // hold exactly one application-specific opening.
        assertTrue(controller.openReader(sorted[0].reader, OrigoOpeningType.APPLICATION_SPECIFIC.aamsRef))
        assertEquals(listOf(OpeningType.APPLICATION_SPECIFIC), sorted[0].reader.openings)
    }
}
