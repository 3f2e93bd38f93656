/*
 * Sends a provisioning request as a POST. send serializes the config to JSON with Gson, attaches
 * two name/value string pairs produced by decodeString, and enqueues a PostEndpoint on the shared
 * ApiClient with an ApiResponseHandler wrapping the callback. decodeString rebuilds each string
 * one char at a time by calling four helper methods, which it loads reflectively once and keeps in
 * ReflectionCache.methodCache under fixed integer keys; decodeName builds some of those method
 * names from nameTable. Most methods also advance shared counters modulo 128, and some branch on
 * the parity of these counters, so the order of calls decides which branch runs.
 */
package app.origo.network

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import network.origo.OrigoHttpClient as ApiClient
import com.cipher.state.DecodeState2
import com.google.gson.Gson
import com.selbevia.origo.tracking.OrigoInternalIPApiErrorCodes
import com.selbevia.origo.network.apiendpoint.PostEndpoint
import java.lang.reflect.Method
import com.selbevia.origo.provisioning.data.request.PositioningDataRequest as ProvisioningConfig
import reflect.ReflectionCache

object ApiRequestSender {

    // 0xe138e47d9ab0589c
    private const val KEY_MASK = -0x1ec71b82654fa764L

    /**
     * Byte table that decodeName walks and decodeString indexes; initTable fills it from the init
     * block before any decoding runs.
     */
    private var nameTable: ByteArray? = null
    private var tableSeed = 0

    /**
     * Counter pair updated only inside decodeString; every write is taken modulo 128, so both
     * values stay in 0..127.
     */
    private var indexPhaseA = 0
    private var indexPhaseB = 1

    /**
     * Counter pair shared by serializeRequest, buildStringPairs, reportError, send and
     * handleError. Each update reads one counter and writes the other modulo 128, and the parity
     * of the intermediate sum picks a branch in serializeRequest and reportError.
     */
    private var phaseCounter = 0
    private var phaseBase = 1

    /**
     * These three values, each XORed with KEY_MASK, combine into one XOR term that is the same for
     * every char in every decodeString call.
     */
    private var xorKeyInt: Int = -1699719012
    private var xorKeyChar: Char = '\u589c'
    private var xorKeyLong: Long = 8622316379779163422L

    /**
     * Runs once, when the object is first accessed, so nameTable is set before decodeString or
     * decodeName can read it.
     */
    init {
        initTable()
    }

    /**
     * Serializes config with a new Gson instance and advances phaseCounter. With phaseBase at its
     * initial 1, the step is 88, which is even, so the JSON is returned.
     */
    private fun serializeRequest(config: ProvisioningConfig): String {
        val json = Gson().toJson(config).toString()
        val step = phaseBase + 87
        phaseCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return json
    }

    /**
     * Builds the two pairs sent with each request. Each string comes from one decodeString call
     * whose key char and offset are computed from platform calls and constants. The results are
     * interned, so equal strings share one instance.
     */
    private fun buildStringPairs(): ArrayList<Pair<String, String>> {
        val pairs = ArrayList<Pair<String, String>>()

        val firstNameKey = (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
        val firstNameOffset = 1839928801 - Color.rgb(0, 0, 0)
        val firstNameResult = arrayOfNulls<Any>(1)
        decodeString(firstNameKey, "", firstNameOffset, "", "", firstNameResult)
        val firstName = (firstNameResult[0] as String).intern()

        val firstValueKey = (((Process.getThreadPriority(0) + 20) shr 6) + 58534).toChar()
        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val firstValueOffset = java.lang.Long.signum(globalActionKeyTimeout) - 1
        val firstValueResult = arrayOfNulls<Any>(1)
        decodeString(firstValueKey, "", firstValueOffset, "", "", firstValueResult)
        val firstValue = (firstValueResult[0] as String).intern()

        pairs.add(Pair(firstName, firstValue))

        val secondNameKey = View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
        val secondNameOffset = -1730179081 - ExpandableListView.getPackedPositionType(0L)
        val secondNameResult = arrayOfNulls<Any>(1)
        decodeString(secondNameKey, "", secondNameOffset, "", "", secondNameResult)
        val secondName = (secondNameResult[0] as String).intern()

        val secondValueKey = (View.MeasureSpec.getMode(0) + 56021).toChar()
        val secondValueOffset = Color.blue(0) - 2105822136
        val secondValueResult = arrayOfNulls<Any>(1)
        decodeString(secondValueKey, "", secondValueOffset, "", "", secondValueResult)
        val secondValue = (secondValueResult[0] as String).intern()

        pairs.add(Pair(secondName, secondValue))
        // Sets phaseCounter from phaseBase after both pairs are built; the returned list does not
        // depend on it.
        phaseCounter = (phaseBase + 9) % 128

        return pairs
    }

    /**
     * Routes an error code to the callback. The parity of phaseCounter + 121 selects one code
     * (1482 when even, 202 when odd) to go through CallbackDispatcher with an empty message; every
     * other code goes to onError with the supplied message.
     */
    private fun reportError(callback: ApiErrorCallback, code: Int, message: String?) {
        val step = phaseCounter + 121
        phaseBase = step % 128
        // Example: with phaseCounter 0 the step is 121, which is odd, so only code 202 takes the
        // dispatcher path; with phaseCounter 1 it is 122, which is even, so only 1482 does.
        if (step % 2 == 0) {
            if (code == 1482) {
                ApiErrorCallback.CallbackDispatcher.dispatch(
                    callback,
                    OrigoInternalIPApiErrorCodes.fromHttpStatus(code)
                )
                return
            }
        } else {
            if (code == 202) {
                ApiErrorCallback.CallbackDispatcher.dispatch(
                    callback,
                    OrigoInternalIPApiErrorCodes.fromHttpStatus(code)
                )
                return
            }
        }

        // Both paths map the raw code through fromHttpStatus, so the callback always receives a
        // normalized value.
        val normalized = OrigoInternalIPApiErrorCodes.fromHttpStatus(code)
        // message must be non-null here; a null message makes the !! throw NullPointerException
        // before onError runs.
        callback.onError(normalized, message!!)

        // After onError returns, the parity of phaseBase + 43 decides whether the method ends
        // normally or throws.
        val exitStep = phaseBase + 43
        phaseCounter = exitStep % 128
        if (exitStep % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * Builds and enqueues one request. The endpoint, the JSON body and the decoded pairs go into a
     * PostEndpoint, which the shared client queues with a handler wrapping callback.
     */
    fun send(
        endpoint: String,
        config: ProvisioningConfig,
        callback: ApiErrorCallback,
    ) {
        // serializeRequest runs before buildStringPairs and before the final counter update, so
        // each step reads the counter value left by the step before it.
        val jsonPayload = serializeRequest(config)
        val pairs = buildStringPairs()

        val request = PostEndpoint(endpoint, jsonPayload, pairs)
        ApiClient.getInstance().enqueue(request, ApiResponseHandler(callback))

        phaseBase = (phaseCounter + 23) % 128
    }

    // Used by the response handler to report a failed request
    internal fun handleError(callback: ApiErrorCallback, code: Int, message: String?) {
        // Wraps reportError with two counter updates; the value reportError reads comes from
        // phaseBase + 7.
        phaseCounter = (phaseBase + 7) % 128
        reportError(callback, code, message)
        phaseCounter = (phaseBase + 119) % 128
    }

    // Decodes an obfuscated string into out[0]; helper methods are looked up reflectively and cached
    private fun decodeString(
        keyChar: Char,
        tableText: String?,
        offset: Int,
        keyText: String?,
        data: String?,
        out: Array<Any?>,
    ) {
        // The data, keyText and tableText inputs are each dereferenced with !! below, so a null
        // value for any of them ends in a NullPointerException.
        val dataChars: CharArray?
        if (data != null) {
            val step = indexPhaseB + 111
            indexPhaseA = step % 128
            if (step % 2 != 0) {
                data.toCharArray()
                throw NullPointerException()
            }
            dataChars = data.toCharArray()
        } else {
            dataChars = null
        }
        val keyChars = keyText?.toCharArray()
        val tableChars: CharArray?
        if (tableText != null) {
            tableChars = tableText.toCharArray()
            indexPhaseA = (indexPhaseB + 35) % 128
        } else {
            tableChars = null
        }

        // Mutable copies are altered before decoding: the first key char is XORed with keyChar and
        // the third table char is shifted by offset, so the same texts decode differently for
        // different keys and offsets.
        val state = DecodeState2()
        val keyCopy = CharArray(keyChars!!.size)
        val tableCopy = CharArray(tableChars!!.size)
        System.arraycopy(keyChars, 0, keyCopy, 0, keyCopy.size)
        System.arraycopy(tableChars, 0, tableCopy, 0, tableCopy.size)
        keyCopy[0] = (keyCopy[0].code xor keyChar.code).toChar()
        tableCopy[2] = (tableCopy[2].code + offset).toChar()

        // Output has exactly as many chars as data. state.index walks from 0, and each pass of the
        // loop fills one position.
        val outputLength = dataChars!!.size
        val output = CharArray(outputLength)
        state.index = 0
        while (state.index < outputLength) {
            val cache = ReflectionCache.methodCache

            // The first helper takes only state and returns the table position used in this round.
            // Each helper Method is resolved once and then stored under its fixed key, so later
            // rounds and later calls skip loadClass and getMethod.
            val tableIndex = try {
                val args = arrayOf<Any?>(state)
                var method = cache[257907309]
                if (method == null) {
                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                    val cls = ReflectionCache.loadClass(
                        648 - java.lang.Long.signum(elapsedRealtimeNanos),
                        (TextUtils.indexOf("", '0', 0, 0) + 22489).toChar(),
                        19 - (ViewConfiguration.getTouchSlop() shr 8)
                    ) as Class<*>
                    val b = nameTable!![1]
                    val negated = (-b).toByte()
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName((b + 1).toByte().toShort(), negated.toInt(), (negated - 1).toByte().toInt(), nameOut)
                    method = cls.getMethod(nameOut[0] as String, Any::class.java)
                    cache[257907309] = method
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                // Unwrapping the cause lets a failure inside the invoked helper surface as its own
                // exception instead of the reflective wrapper.
                throw e.cause ?: e
            }

            // The second helper also takes only state, and returns the key position that this
            // round writes.
            val keyIndex = try {
                val args = arrayOf<Any?>(state)
                var method = cache[-389344561]
                if (method == null) {
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val minVolume = AudioTrack.getMinVolume()
                    method = (ReflectionCache.loadClass(
                        17 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                        (44323 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)).toChar(),
                        17 - View.resolveSize(0, 0)
                    ) as Class<*>).getMethod("", Any::class.java)
                    cache[-389344561] = method
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // The third helper receives state, the key char at index % 4 scaled by 32718, and the
            // table char chosen above; its return value is discarded.
            val mixA = keyCopy[state.index % 4].code * 32718
            val tableCharA = tableCopy[tableIndex]
            try {
                val args = arrayOfNulls<Any>(3)
                args[2] = tableCharA.code
                args[1] = mixA
                args[0] = state
                var method = cache[-589121595]
                if (method == null) {
                    val cls = ReflectionCache.loadClass(
                        768 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                        ((ViewConfiguration.getWindowTouchSlop() shr 8) + 52457).toChar(),
                        (ViewConfiguration.getJumpTapTimeout() shr 16) + 18
                    ) as Class<*>
                    val nameSeed = (nameTable!![1] + 1).toByte()
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(nameSeed.toShort(), nameSeed.toInt(), nameSeed.toInt(), nameOut)
                    val name = nameOut[0] as String
                    val parameterTypes = arrayOfNulls<Class<*>>(3)
                    parameterTypes[0] = Any::class.java
                    parameterTypes[1] = Int::class.javaPrimitiveType
                    parameterTypes[2] = parameterTypes[1]
                    method = cls.getMethod(name, *parameterTypes)
                    cache[-589121595] = method
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // The fourth helper combines the scaled key char at keyIndex with the same table char,
            // and returns the char that is stored back into the table.
            val mixB = keyCopy[keyIndex].code * 32718
            val tableCharB = tableCopy[tableIndex]
            val charValue = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = tableCharB.code
                args[0] = mixB
                var method = cache[1004593538]
                if (method == null) {
                    val cls = ReflectionCache.loadClass(
                        1370 - View.resolveSize(0, 0),
                        (MotionEvent.axisFromString("") + 1).toChar(),
                        17 - TextUtils.indexOf("", "", 0)
                    ) as Class<*>
                    val parameterTypes = arrayOfNulls<Class<*>>(2)
                    parameterTypes[0] = Int::class.javaPrimitiveType
                    parameterTypes[1] = parameterTypes[0]
                    method = cls.getMethod("", *parameterTypes)
                    cache[1004593538] = method
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // Both arrays are updated in place, so every later output char depends on all earlier
            // rounds.
            tableCopy[keyIndex] = charValue
            keyCopy[keyIndex] = state.current
            val keyValue = keyCopy[keyIndex]
            val position = state.index
            // The output char is the updated key char XOR the data char XOR the constant xorKey
            // term; toChar keeps only the low 16 bits.
            output[position] = ((keyValue.code xor dataChars[position].code).toLong() xor
                (xorKeyLong xor KEY_MASK) xor
                (xorKeyInt.toLong() xor KEY_MASK).toInt().toLong() xor
                (xorKeyChar.code.toLong() xor KEY_MASK).toInt().toChar().code.toLong()).toInt().toChar()
            state.index = position + 1
        }
        out[0] = String(output)
    }

    // Builds a method name from the byte table into out[0]
    private fun decodeName(seed: Short, step: Int, lengthFactor: Int, out: Array<Any?>) {
        var value = 114 - step * 7
        val scaled = lengthFactor * 3
        var position = seed * 2 + 4
        val table = nameTable
        val bytes = ByteArray(1 - scaled)
        val last = 0 - scaled
        var count: Int
        if (table == null) {
            var next = position
            next++
            count = 0
            value = position + value
            position = next
        } else {
            count = 0
        }
        while (true) {
            // value accumulates as an Int, and toByte keeps only its low 8 bits.
            bytes[count] = value.toByte()
            if (count == last) {
                // each byte becomes the char of the same value
                out[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            val b = table!![position]
            count++
            position++
            value = b + value
        }
    }

    private fun initTable() {
        nameTable = byteArrayOf()
        tableSeed = 248
    }

    /**
     * Receives a normalized code and a message; the message is an empty string when the code comes
     * through CallbackDispatcher.
     */
    interface ApiErrorCallback {
        fun onError(code: OrigoInternalIPApiErrorCodes, message: String)

        abstract class CallbackDispatcher {
            companion object {
                private var dispatchCounter = 0
                private var dispatchBase = 1

                /**
                 * Forwards the code to onError with an empty message; the counter writes around
                 * the call do not change what is delivered.
                 */
                fun dispatch(
                    callback: ApiErrorCallback, normalized: OrigoInternalIPApiErrorCodes
                ) {
                    dispatchBase = (dispatchCounter + 3) % 128
                    callback.onError(normalized, "")
                    dispatchBase = (dispatchCounter + 9) % 128
                }
            }
        }
    }
}
