/*
 * Receives broadcasts and, when a listener is registered, reports to it whether the device's
 * active network uses Wi-Fi, cellular or, on one branch, Ethernet. The listener lives in one
 * static slot in the companion, so every receiver instance forwards to the same callback and a new
 * registration replaces the old one. isNetworkConnected decodes the system service name with
 * decode, fetches the ConnectivityManager and passes it to hasUsableTransport. The companion's
 * step counters are shared across these methods and their parity picks branches, so the sequence
 * of calls since class initialization affects which paths run.
 */
package com.selbevia.origo.network.connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import app.loader.ResourceLoader
import com.strings.decoder.DecodeState
import java.lang.reflect.Method

class ConnectivityReceiver : BroadcastReceiver() {

    /**
     * Receives the outcome of each check made in onReceive, not the broadcast intent itself.
     */
    interface ConnectivityListener {
        fun onConnectivityChanged(isConnected: Boolean)
    }

    /**
     * The intent is not inspected; every broadcast triggers a fresh query of the current network.
     * Right after initialization flowStep is 79, so step is 118, which is even, and the check
     * proceeds.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val step = flowStep + 39
        flowCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        // Read once into a local so the null check and the call see the same listener even if
        // setListener replaces the field in between.
        val current = listener
        if (current != null) {
            // With flowCounter 118 from the trace above, flowStep becomes (118 + 87) % 128 = 77
            // before the lookup.
            flowStep = (flowCounter + 87) % 128
            current.onConnectivityChanged(isNetworkConnected(context))
            return
        }
        // With no listener registered, only the counter moves and the broadcast is dropped.
        flowCounter = (flowStep + 37) % 128
    }

    companion object Registry {
        /**
         * Shared by every receiver instance; null means broadcasts are ignored.
         */
        private var listener: ConnectivityListener? = null
        /**
         * When non-null, each decode call maps it into a fresh array; the stored array is not
         * replaced.
         */
        private var cipherTable: CharArray? = null
        private var charShift = 0
        private var readChars = false
        private var readBytes = false
        private var nameTable: ByteArray? = null
        private var nameSeed = 0

        // Control-flow counters; their parity selects the branch taken.
        private var decodeCounter = 0
        private var decodeStep = 0
        private var flowCounter = 0
        private var flowStep = 0
        /**
         * Used only by register, so its parity check stays apart from the other counters.
         */
        private var registerCounter = 0
        private var registerStep = 1

        /**
         * Order matters: the counters are reset first, and flowStep is then set from flowCounter,
         * giving (0 + 79) % 128 = 79 for the first onReceive.
         */
        init {
            initNameTable()
            decodeCounter = 0
            decodeStep = 1
            flowCounter = 0
            flowStep = 1
            initCipher()
            flowStep = (flowCounter + 79) % 128
        }

        private fun initCipher() {
            charShift = 1717511349
            readChars = true
            cipherTable = charArrayOf()
            readBytes = true
        }

        private fun initNameTable() {
            nameTable = byteArrayOf()
            nameSeed = 157
        }

        /**
         * Stores the listener through setListener before the parity check, so the new value is
         * already in place. With registerStep 1 the step is 82, which is even, so nothing is
         * thrown.
         */
        fun register(listener: ConnectivityListener?) {
            val step = registerStep + 81
            registerCounter = step % 128
            val parity = step % 2
            setListener(listener)
            if (parity != 0) {
                throw ArithmeticException("/ by zero")
            }
        }

        /**
         * Replaces any previous listener, and passing null unregisters. With flowStep 79 after
         * init, next is 140, which is even, and flowCounter becomes 12.
         */
        fun setListener(listener: ConnectivityListener?) {
            val step = flowStep
            this.listener = listener
            val next = step + 61
            flowCounter = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }

        private fun isNetworkConnected(context: Context): Boolean {
            // Continuing the first-broadcast trace, flowCounter 118 gives step 131, which is odd,
            // so the second branch runs and flowStep becomes 3.
            val step = flowCounter + 13
            flowStep = step % 128
            val result = arrayOfNulls<Any>(1)
            // Both branches decode the same empty bytes argument; only the key, computed from the
            // process's elapsed CPU time, differs.
            if (step % 2 == 0) {
                val cpuTime = android.os.Process.getElapsedCpuTime()
                val key = 25385 shl java.lang.Long.compare(cpuTime, 1L)
                decode(key, null, null, "", result)
            } else {
                val cpuTime = android.os.Process.getElapsedCpuTime()
                val key = 128 - java.lang.Long.signum(cpuTime)
                decode(key, null, null, "", result)
            }
            // The decoded text names the system service; a null result or an object of another
            // type makes the cast throw.
            val cm = context.getSystemService((result[0] as String).intern()) as ConnectivityManager
            val connected = hasUsableTransport(cm)
            // flowStep is reset from flowCounter after hasUsableTransport has changed them, which
            // sets the parity for the next call.
            flowStep = (flowCounter + 123) % 128
            return connected
        }

        private fun hasUsableTransport(cm: ConnectivityManager): Boolean {
            // Only the active network is checked. No active network or no capabilities gives
            // false, Wi-Fi or cellular gives true at once, and a network without Ethernet gives
            // false.
            flowCounter = (flowStep + 25) % 128
            val network = cm.activeNetwork
            if (network == null) {
                flowStep = (flowCounter + 49) % 128
                return false
            }
            val caps = cm.getNetworkCapabilities(network) ?: return false
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return true
            }
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return true
            }
            if (!caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                return false
            }
            // An Ethernet network that is neither Wi-Fi nor cellular depends on flowStep parity.
            // With flowStep 3 from the trace above, step is 74, which is even, so usable stays
            // true; next becomes 171, which is odd, so true is returned.
            var usable = true
            val step = flowStep + 71
            var next = step % 128
            flowCounter = next
            if (step % 2 != 0) {
                usable = false
            }
            next += 97
            flowStep = next % 128
            if (next % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return usable
        }

        // Decodes an encoded string literal into out[0]; the helper methods are
        // resolved reflectively and cached by key.
        private fun decode(offset: Int, codes: IntArray?, chars: String?, bytes: String?, out: Array<Any?>) {
            // Checked before any work. From decodeCounter 0 after init, step is 57, which is odd,
            // so decoding goes on and decodeStep holds 57.
            val step = decodeCounter + 57
            decodeStep = step % 128
            if (step % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            val byteInput = bytes?.toByteArray(Charsets.ISO_8859_1)
            val charInput = chars?.toCharArray()
            val state = DecodeState()
            var table = cipherTable
            // Each table char is replaced by the result of a reflected helper that takes its code,
            // and the results go into a new array so cipherTable keeps its initial contents.
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                for (position in 0 until length) {
                    val code = table[position]
                    val mappedChar = try {
                        val args = arrayOf<Any?>(code.code)
                        val cache = ResourceLoader.methodCache
                        // ResourceEndpoint uses the same cache key, so a Method it stored first is
                        // reused here and this class-loading branch is skipped.
                        var method = cache[-2026366502]
                        if (method == null) {
                            val classId = TextUtils.indexOf("", '0', 0) + 1140
                            val marker = (Color.alpha(0) + 30530).toChar()
                            val uptime = SystemClock.elapsedRealtimeNanos()
                            val owner = ResourceLoader.loadClass(
                                classId,
                                marker,
                                21 - java.lang.Long.signum(uptime)
                            ) as Class<*>
                            val zero: Byte = 0
                            val same = zero
                            val name = arrayOfNulls<Any>(1)
                            // base 0 keeps the name to one byte, 111 - start with start 0, and
                            // nameTable is not read.
                            resolveName(zero.toShort(), same.toInt(), same, name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            cache.put(-2026366502, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[position] = mappedChar
                }
                table = mapped
            }
            val key = charShift
            val shift = try {
                val args = arrayOf<Any?>(key)
                val cache = ResourceLoader.methodCache
                var method = cache[183707916]
                if (method == null) {
                    val owner = ResourceLoader.loadClass(
                        692 - (android.os.Process.myTid() shr 22),
                        Drawable.resolveOpacity(0, 0).toChar(),
                        19 - (KeyEvent.getMaxKeyCode() shr 16)
                    ) as Class<*>
                    val zero: Byte = 0
                    val three = (zero + 3).toByte()
                    val name = arrayOfNulls<Any>(1)
                    // start 3 and seed 0 give a one-byte name of 111 - 3, which differs from the
                    // table helper's name.
                    resolveName(zero.toShort(), three.toInt(), (three - 3).toByte(), name)
                    method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    cache.put(183707916, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Taken whenever readBytes is true, as after init. The bytes are read from last to
            // first, each signed byte plus offset indexes the mapped table, and shift is
            // subtracted from the char found there.
            if (readBytes) {
                decodeStep = (decodeCounter + 99) % 128
                state.length = byteInput!!.size
                val decoded = CharArray(state.length)
                state.index = 0
                // state.index is advanced only by the reflected helper, which is given state
                // twice; the loop ends when the index reaches state.length.
                while (state.index < state.length) {
                    val index = state.index
                    val last = state.length - 1
                    decoded[index] = (table!![byteInput[last - index] + offset].code - shift).toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        val cache = ResourceLoader.methodCache
                        var method = cache[-772263404]
                        if (method == null) {
                            val childPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                            val owner = ResourceLoader.loadClass(
                                java.lang.Long.signum(childPosition) + 1062,
                                (ImageFormat.getBitsPerPixel(0) + 13860).toChar(),
                                19 - KeyEvent.getDeadChar(0, 0)
                            ) as Class<*>
                            val zero: Byte = 0
                            val two = (zero + 2).toByte()
                            val name = arrayOfNulls<Any>(1)
                            // Both loops resolve key -772263404 with the same name arguments, so
                            // whichever runs first fills the cache for the other.
                            resolveName(zero.toShort(), two.toInt(), (two - 2).toByte(), name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            cache.put(-772263404, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(decoded)
                return
            }
            // Reads chars back to front, subtracting offset from each char code to get the table
            // index.
            if (readChars) {
                state.length = charInput!!.size
                val decoded = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    decodeStep = (decodeCounter + 7) % 128
                    val index = state.index
                    val last = state.length - 1
                    decoded[index] = (table!![charInput[last - index].code - offset].code - shift).toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        val cache = ResourceLoader.methodCache
                        var method = cache[-772263404]
                        if (method == null) {
                            val owner = ResourceLoader.loadClass(
                                Color.blue(0) + 1061,
                                (13859 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar(),
                                19 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                            ) as Class<*>
                            val zero: Byte = 0
                            val two = (zero + 2).toByte()
                            val name = arrayOfNulls<Any>(1)
                            resolveName(zero.toShort(), two.toInt(), (two - 2).toByte(), name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            cache.put(-772263404, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decodeCounter = (decodeStep + 91) % 128
                }
                out[0] = String(decoded)
                return
            }
            // Reached only when both flags are false. The int codes are read in reverse and the
            // index is advanced locally.
            state.length = codes!!.size
            val decoded = CharArray(state.length)
            var position = 0
            while (true) {
                state.index = position
                if (position >= state.length) {
                    break
                }
                decoded[position] = (table!![codes[state.length - 1 - position] - offset].code - shift).toChar()
                position++
            }
            val text = String(decoded)
            // The decoded text reaches out[0] only when this final step value is even.
            val last = decodeStep + 51
            decodeCounter = last % 128
            if (last % 2 != 0) {
                throw NullPointerException()
            }
            out[0] = text
        }

        /**
         * Produces 1 - 3 * seed bytes as an ISO-8859-1 string. The first byte is 111 - start,
         * lowered by 3 * seed when nameTable is null, and each later byte adds nameTable entries
         * from index 4 - 2 * base onward. For seed 0 only one byte is made and the table is never
         * read.
         */
        private fun resolveName(base: Short, start: Int, seed: Byte, out: Array<Any?>) {
            var cursor = 4 - base * 2
            val span = seed * 3
            var value = 111 - start
            val names = nameTable
            val result = ByteArray(1 - span)
            val end = 0 - span
            var position = -1
            if (names == null) {
                cursor++
                value = end + value
            }
            while (true) {
                position++
                result[position] = value.toByte()
                if (position == end) {
                    // Each byte becomes the char with the same unsigned value.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                val delta = names!![cursor]
                cursor++
                value += delta
            }
        }
    }
}
