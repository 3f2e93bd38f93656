/*
 * Builds a BleDevice over a Reader given "PSN-4711" as its serial and expects extractString to
 * return exactly that string.
 */
package com.selbevia.origo.tracking

import com.assaabloy.mobilekeys.api.ble.Reader
import com.selbevia.origo.api.ble.BleDevice
import org.junit.Assert.assertEquals
import org.junit.Test

/** A reader's serial number, read from its advertisement. */
class PayloadDecoderTest {
    @Test
    fun theSerialNumberIsTheTypeTwoElement() {
        assertEquals("PSN-4711", PayloadDecoder.extractString(BleDevice(Reader("Lobby", "AA:BB", "PSN-4711", -60))))
    }
}
