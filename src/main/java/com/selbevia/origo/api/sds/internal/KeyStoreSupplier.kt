/*
 * Exposes KeyStoreLoader.keyStore as a () -> KeyStore function object, so it can be passed where a
 * supplier is expected. invoke and fetchKeyStore move two counters kept modulo 128, and an odd or
 * even result decides whether a NullPointerException is thrown in place of returning.
 */
package com.selbevia.origo.api.sds.internal

import android.os.Process
import android.text.TextUtils
import android.view.Gravity
import java.security.KeyStore

/**
 * Supplies the key store loaded by [KeyStoreLoader].
 */
object KeyStoreSupplier : () -> KeyStore {
    private var stateCounter : Int = 1
    private var state : Int = 0

    init {
        // stateCounter starts at 1, so i is 64, which is even, and loading the object does not
        // throw.
        val i = stateCounter + 63
        state = i % 128
        if (i % 2 != 0) {
            throw NullPointerException()
        }
    }

    private fun fetchKeyStore(): KeyStore {
        val counter = stateCounter
        // Works out to (counter + 95) % 128 using bit identities.
        state = ((counter xor 0x5f) - (-(-((counter and 0x5f) shl 1))).inv() - 1) % 128
        (ClassResolver.resolveClass(
            TextUtils.getTrimmedLength(""),
            ((Process.myTid() shr 22) + 16882).toChar(),
            37 - Gravity.getAbsoluteGravity(0, 0)
        ) as Class<*>).getField("").get(null)
        val store = KeyStoreLoader.keyStore
        val current = state
        // Equal to current + 9, since (a and b) + (a or b) equals a + b.
        val i = (current and 0xa) + (current or 0xa) - 1
        stateCounter = i % 128
        if (i % 2 == 0) {
            throw NullPointerException()
        }
        return store
    }

    override fun invoke(): KeyStore {
        val counter = stateCounter
        // Equal to counter + 93; with counter 1 this gives 94, which is even, so fetchKeyStore's
        // result is returned.
        val i = (((counter xor 0x5d) or (counter and 0x5d)) shl 1) -
            (-((counter.inv() and 0x5d) or (counter and 0x5d.inv()))).inv() - 1
        state = i % 128
        if (i % 2 != 0) {
            fetchKeyStore()
            throw NullPointerException()
        }
        return fetchKeyStore()
    }
}
