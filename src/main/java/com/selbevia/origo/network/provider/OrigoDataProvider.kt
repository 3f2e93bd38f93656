/*
 * Builds requests for a shared OrigoHttpClient and turns its responses into callback results.
 * checkAppNameValid, requestAppNameCheck, requestReaderPsns and provision each build an endpoint
 * object and enqueue it with a handler object that holds the caller's callback. The endpoint takes
 * a list of name/value pairs, a Gson JSON body or just the caller's string. The on... and
 * handle... methods parse a response body with Gson into a typed model and report it through
 * ApiCallbackDispatcher or a BooleanCallback. Parameter names and some values are built at run
 * time by decodeString, decodeChars and decodeBytes. All state, counters and keys alike, lives in
 * mutable companion-object fields that every call shares.
 */
package com.selbevia.origo.network.provider

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.codec.state.IntCipherState
import com.codec.state.DecodeState2
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode
import com.selbevia.origo.api.OrigoSdkManager
import com.selbevia.origo.network.apiendpoint.AppNameCheckRequest
import com.selbevia.origo.network.apiendpoint.FormatListEndpoint
import com.selbevia.origo.network.apiendpoint.ListPostEndpoint
import com.selbevia.origo.network.apiendpoint.StaticPathEndpoint
import com.selbevia.origo.provisioning.data.request.Capabilities
import com.selbevia.origo.provisioning.data.request.DeviceProperties
import com.selbevia.origo.provisioning.data.request.IdentityPositioning
import com.selbevia.origo.provisioning.data.request.OrigoSdkProperties
import com.selbevia.origo.provisioning.data.request.PositioningDataRequest
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse
import app.device.SystemFeatureChecker
import app.error.model.DeviceStatus
import app.error.model.ReaderPsnsResponse
import app.error.model.ValidationResponse
import app.loader.ResourceLoader
import app.hardware.DeviceInfo
import network.origo.OrigoHttpClient
import java.lang.reflect.Method
import java.util.ArrayList
import okhttp3.Response
import kotlin.Pair

/**
 * Has no instance members; the two callback interfaces and the companion object carry all
 * behaviour.
 */
class OrigoDataProvider {

    /**
     * Gets a single yes/no outcome; handleBooleanResult reports false for a null response, a
     * status other than 200, or a validation code that doesn't match.
     */
    interface BooleanCallback {
        fun onResult(success: Boolean)
    }

    /**
     * Gets an error code mapped from the HTTP status, plus either a parsed model or an error
     * message; every call in this file goes through ApiCallbackDispatcher.dispatch.
     */
    interface ApiCallback {
        fun onResult(
            errorCode: OrigoMobileKeysApiErrorCode,
            result: Any?,
            message: String?,
        )

        /**
         * The flags are a bitmask, so a value of 6 would both clear the result and blank the
         * message in one call.
         */
        abstract class ApiCallbackDispatcher {
            companion object {
                /**
                 * Both counters are advanced mod 128 on each dispatch; for example, from
                 * dispatchIndex 0, step becomes 49, and a flag-2 call then sets dispatchIndex to
                 * (49 + 37) % 128 = 86.
                 */
                private var dispatchIndex: Int = 0
                private var dispatchStep: Int = 1

                // Flag 2 drops the result, flag 4 replaces the message with an empty string.
                @JvmStatic
                fun dispatch(callback: ApiCallback, errorCode: OrigoMobileKeysApiErrorCode, result: Any?, message: String?, flags: Int) {
                    // Kotlin parameters are read-only, so the flags work on local copies.
                    var value = result
                    var text = message
                    var step = (dispatchIndex + 49) % 128
                    dispatchStep = step
                    // Bits are tested rather than compared for equality, so flag 4 alone leaves
                    // the result intact and flag 2 alone leaves the message intact.
                    if ((flags and 2) != 0) {
                        step += 37
                        dispatchIndex = step % 128
                        value = null
                    }
                    if ((flags and 4) != 0) {
                        dispatchStep = (dispatchIndex + 113) % 128
                        text = ""
                    }
                    // The callback is invoked exactly once, synchronously, on the thread that
                    // called dispatch.
                    callback.onResult(errorCode, value, text)
                }
            }
        }
    }

    /**
     * Holds all shared state: the byte table and keys used by the decoders, the rolling counters,
     * and the token counters that the public methods advance; the init block at the end sets them
     * when the class is first used.
     */
    companion object {
        /**
         * decodeBytes reads this table; a null table makes it take a separate start-value branch.
         */
        private var decodeTable: ByteArray? = null
        private var decodeSeed: Int = 0
        /**
         * Shared by decodeChars and decodeString, and kept in 0..127 by each % 128 update; after
         * init, rollingIndex is 0 and rollingBase is 1.
         */
        private var rollingIndex: Int = 0
        private var rollingBase: Int = 0
        /**
         * Public counters that most companion methods advance mod 128, each write usually deriving
         * one counter from the other; the parity of a sum decides a branch in several methods,
         * including which validation code handleBooleanResult accepts.
         */
        var tokenIndex: Int = 0
        var tokenStep: Int = 1
        /**
         * These four key fields are XORed with fixed masks in decodeChars and decodeString; the
         * init block assigns them the same values again.
         */
        private var keyIntValue: Int = -1699719012
        private var keyCharValue: Char = '\u589c'
        private var keyLongA: Long = 421635932379232422
        private var keyLongB: Long = -7072523918143427976

        /**
         * Called only from the companion init block, before the counters are reset there.
         */
        private fun initStatics() {
            decodeTable = byteArrayOf()
            decodeSeed = 211
        }

        // Decodes an encoded string; the helper methods are loaded reflectively once and cached.
        private fun decodeChars(xorChar: Char, keyText: String?, shift: Int, seedText: String?, dataText: String?, out: Array<Any?>) {
            // A null dataText leaves data null, and data!! below then throws NullPointerException,
            // so callers must pass non-null data, seed and key text.
            val data: CharArray?
            if (dataText != null) {
                rollingBase = (rollingIndex + 3) % 128
                data = dataText.toCharArray()
            } else {
                data = null
            }
            val seed: CharArray?
            if (seedText != null) {
                // On a first call after init, rollingBase became 3 just above, so step is 74 and
                // rollingIndex becomes 74; an even step goes on to seed = seedText.toCharArray().
                val step = rollingBase + 71
                rollingIndex = step % 128
                if (step % 2 != 0) {
                    seedText.toCharArray()
                    throw NullPointerException()
                }
                seed = seedText.toCharArray()
            } else {
                seed = null
            }
            val key = keyText?.toCharArray()
            // state carries the loop index and the current char between the helper calls, which
            // receive it typed as Any.
            val state = DecodeState2()
            // Working copies of seed and key, both changed on every round below; the seed needs at
            // least four chars once data is four long, because seedCopy[state.index % 4] reads
            // positions 0 to 3.
            val seedLength = seed!!.size
            val seedCopy = CharArray(seedLength)
            val keyLength = key!!.size
            val keyCopy = CharArray(keyLength)
            System.arraycopy(seed, 0, seedCopy, 0, seedLength)
            System.arraycopy(key, 0, keyCopy, 0, keyLength)
            // Only the first seed char and the third key char are changed by the arguments, so a
            // key shorter than three chars throws ArrayIndexOutOfBoundsException here.
            seedCopy[0] = (seedCopy[0].code xor xorChar.code).toChar()
            keyCopy[2] = (keyCopy[2].code + shift.toChar().code).toChar()
            // The output has one char per data char, so its length equals the input data length.
            val dataLength = data!!.size
            val result = CharArray(dataLength)
            // A fixed 64-bit mask, XORed with each of the three key fields when the output char is
            // computed below.
            val keyMask = 0xE138E47D9AB0589CuL.toLong()
            state.index = 0
            // Each round computes result[state.index] from four helper results; a cache miss loads
            // the helper's class through ResourceLoader and then stores the Method under its
            // numeric id.
            while (state.index < dataLength) {
                rollingIndex = (rollingBase + 41) % 128
                // firstIndex indexes keyCopy twice below, so the helper must return a value below
                // keyLength.
                val firstIndex = try {
                    var method = ResourceLoader.methodCache.get(257907309)
                    if (method == null) {
                        val length = PointF.length(0.0f, 0.0f)
                        val cls = ResourceLoader.loadClass(
                            (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 647,
                            (MotionEvent.axisFromString("") + 22489).toChar(),
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 19
                        ) as Class<*>
                        val zero: Byte = 0
                        val minusOne = (zero - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeBytes(zero.toShort(), minusOne, (minusOne + 1).toByte().toShort(), nameOut)
                        method = cls.getMethod(nameOut[0] as String, Any::class.java)
                        ResourceLoader.methodCache.put(257907309, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    // Method.invoke wraps anything the helper throws in InvocationTargetException;
                    // rethrowing the cause passes the helper's own exception to the caller.
                    throw e.cause ?: e
                }
                // secondIndex is used as a position in both seedCopy and keyCopy, so it must be
                // below both lengths.
                val secondIndex = try {
                    var method = ResourceLoader.methodCache.get(-389344561)
                    if (method == null) {
                        method = (ResourceLoader.loadClass(
                            (ViewConfiguration.getScrollBarSize() shr 8) + 17,
                            (44323 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar(),
                            TextUtils.indexOf("", '0') + 18
                        ) as Class<*>).getMethod("", Any::class.java)
                        ResourceLoader.methodCache.put(-389344561, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The seed char cycles through positions 0..3 by index mod 4; at index 5 it reads
                // seedCopy[1].
                val scaled = seedCopy[state.index % 4].code * 32718
                val keyChar = keyCopy[firstIndex]
                // The return value is discarded, and state is the only argument this call can
                // change, since scaled and the key code are passed as plain ints.
                try {
                    var method = ResourceLoader.methodCache.get(-589121595)
                    if (method == null) {
                        val size = 768 - View.MeasureSpec.getSize(0)
                        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val cls = ResourceLoader.loadClass(
                            size,
                            (52458 - (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1)).toChar(),
                            18 - ExpandableListView.getPackedPositionType(0L)
                        ) as Class<*>
                        val minusOne: Byte = -1
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeBytes(7.toShort(), minusOne, (minusOne + 1).toByte().toShort(), nameOut)
                        val name = nameOut[0] as String
                        method = cls.getMethod(name, Any::class.java, Int::class.java, Int::class.java)
                        ResourceLoader.methodCache.put(-589121595, method)
                    }
                    (method as Method).invoke(null, state, scaled, keyChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The fourth helper takes the seed char at secondIndex, scaled the same way, and
                // the key char at firstIndex; its Char result overwrites keyCopy at secondIndex.
                val scaledSecond = seedCopy[secondIndex].code * 32718
                val keyCharAgain = keyCopy[firstIndex]
                val mixed = try {
                    var method = ResourceLoader.methodCache.get(1004593538)
                    if (method == null) {
                        val cls = ResourceLoader.loadClass(
                            (ViewConfiguration.getWindowTouchSlop() shr 8) + 1370,
                            Color.green(0).toChar(),
                            16 - TextUtils.lastIndexOf("", '0', 0, 0)
                        ) as Class<*>
                        method = cls.getMethod("", Int::class.java, Int::class.java)
                        ResourceLoader.methodCache.put(1004593538, method)
                    }
                    (method as Method).invoke(null, scaledSecond, keyCharAgain.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Key and seed are rewritten at secondIndex before the next round, so each output
                // char depends on every earlier round; reordering these writes changes every later
                // char.
                keyCopy[secondIndex] = mixed
                val current = state.current
                seedCopy[secondIndex] = current
                val position = state.index
                // The output char is the data char XORed with state.current and with the three
                // masked key fields; toInt().toChar() keeps only the low 16 bits.
                result[position] = ((current.code xor data[position].code).toLong()
                        xor (keyLongA xor keyMask)
                        xor (keyIntValue.toLong() xor keyMask).toInt().toLong()
                        xor (keyCharValue.code.toLong() xor keyMask).toInt().toChar().code.toLong()).toInt().toChar()
                // Advancing the index here ends the loop after dataLength rounds; the helpers read
                // state.index, so it must stay equal to the position just written.
                state.index = position + 1
                rollingBase = (rollingIndex + 53) % 128
            }
            // The result is returned through out[0] instead of a return value; callers read it and
            // cast it to String.
            out[0] = String(result)
        }

        // Builds a byte string from the decode table; each byte becomes one char.
        private fun decodeBytes(seed: Short, offset: Byte, count: Short, out: Array<Any?>) {
            // index starts at offset + 4 and moves one table entry forward per output byte; size
            // is count * 3 + 1, so with count 0, as in every call in this file, one byte is
            // produced.
            var index = offset + 4
            var value = seed + 107
            val size = count * 3 + 1
            val table = decodeTable
            val bytes = ByteArray(size)
            var pos: Int
            if (table == null) {
                // With a null table, the start value becomes index - size instead of seed + 107.
                value = index + -size
                pos = 0
            } else {
                pos = 0
            }
            while (true) {
                val next = pos + 1
                // toByte keeps the low 8 bits; ISO-8859-1 then maps each byte to the char with the
                // same code, 0..255.
                bytes[pos] = value.toByte()
                index++
                if (next == size) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                // Each later byte is the previous value minus the next table entry; table!! throws
                // if the table is null and more than one byte is needed.
                value += -table!![index]
                pos = next
            }
        }

        // Decodes an encoded string; the first four chars of the decoded buffer are a prefix and dropped.
        private fun decodeString(text: String?, shift: Int, out: Array<Any?>) {
            // rollingIndex becomes (rollingBase + 19) % 128; right after init, rollingBase 1 gives
            // 20, an even step, so decoding goes on.
            var base = rollingBase
            val step = base + 19
            rollingIndex = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            val chars: CharArray?
            if (text != null) {
                // For non-null text, rollingIndex takes (rollingBase + 95) % 128, which is 96
                // right after init.
                base += 95
                rollingIndex = base % 128
                chars = text.toCharArray()
            } else {
                chars = null
            }
            // IntCipherState.prepare builds the working char buffer from a key derived from
            // keyLongB, the input chars and shift; the loop rewrites in place every entry from
            // index 4 on.
            val decodeState = IntCipherState()
            val decoded = IntCipherState.prepare(keyLongB xor 0xC4484FD203232644uL.toLong(), chars, shift)
            // Position starts at 4 because the first four entries act as a repeating key: position
            // % 4 picks one of them for each later char.
            decodeState.position = 4
            while (decodeState.position < decoded.size) {
                val position = decodeState.position
                // offset is the index in the output string; for example, position 9 gives offset 5
                // and is mixed with decoded[1].
                val offset = position - 4
                decodeState.offset = offset
                val mixedValue = (decoded[position].code xor decoded[position % 4].code).toLong()
                val offsetValue = offset.toLong()
                val seedValue = keyLongB
                // The helper turns the mixed value, the output offset and keyLongB into the final
                // char stored at this position.
                val charValue = try {
                    var method = ResourceLoader.methodCache.get(276012118)
                    if (method == null) {
                        val cls = ResourceLoader.loadClass(
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 213,
                            (ExpandableListView.getPackedPositionChild(0L) + 57914).toChar(),
                            26 - KeyEvent.keyCodeFromString("")
                        ) as Class<*>
                        val minusOne: Byte = -1
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeBytes(10.toShort(), minusOne, (minusOne + 1).toByte().toShort(), nameOut)
                        val name = nameOut[0] as String
                        method = cls.getMethod(name, Long::class.java, Long::class.java, Long::class.java)
                        ResourceLoader.methodCache.put(276012118, method)
                    }
                    (method as Method).invoke(null, mixedValue, offsetValue, seedValue) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decoded[position] = charValue
                // decodeState.position is never changed elsewhere in this method, so this helper
                // must move it forward or the loop won't end.
                try {
                    var method = ResourceLoader.methodCache.get(679598407)
                    if (method == null) {
                        val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                        method = (ResourceLoader.loadClass(
                            (if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 1240,
                            Color.green(0).toChar(),
                            17 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ResourceLoader.methodCache.put(679598407, method)
                    }
                    (method as Method).invoke(null, decodeState, decodeState)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // prepare must return at least four entries, or this String constructor throws on a
            // negative length.
            out[0] = String(decoded, 4, decoded.size - 4)
        }

        /**
         * Builds the three name/value pairs passed to StaticPathEndpoint and FormatListEndpoint:
         * the first value is the SDK's applicationId, and the other two values and all three names
         * come from the decoders.
         */
        private fun buildQueryList(): ArrayList<Pair<String, String>> {
            val list = ArrayList<Pair<String, String>>()
            val threadTime = SystemClock.currentThreadTimeMillis()
            val firstShift = 1 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
            val decodeResult = arrayOfNulls<Any>(1)
            decodeString("", firstShift, decodeResult)
            // intern() makes repeated calls share one String instance for each decoded name.
            val firstKey = (decodeResult[0] as String).intern()
            val applicationId = OrigoSdkManager.getInstance().applicationId

            list.add(Pair(firstKey, applicationId))

            val tidShift = android.os.Process.myTid() shr 22
            val decodeResult2 = arrayOfNulls<Any>(1)
            decodeString("", tidShift, decodeResult2)
            val secondKey = (decodeResult2[0] as String).intern()
            val complex = TypedValue.complexToFloat(0)
            val secondChar = (38692 - (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1)).toChar()
            val secondShift = TextUtils.indexOf("", '0', 0, 0) + 1
            val decodeResult3 = arrayOfNulls<Any>(1)
            decodeChars(secondChar, "", secondShift, "", "", decodeResult3)
            val secondValue = (decodeResult3[0] as String).intern()
            list.add(Pair(secondKey, secondValue))

            val drawingShift = ViewConfiguration.getMaximumDrawingCacheSize() shr 24
            val decodeResult4 = arrayOfNulls<Any>(1)
            decodeString("", drawingShift, decodeResult4)
            val thirdKey = (decodeResult4[0] as String).intern()
            val thirdChar = (TextUtils.indexOf("", "") + 47484).toChar()
            val thirdShift = ViewConfiguration.getMaximumDrawingCacheSize() shr 24
            val decodeResult5 = arrayOfNulls<Any>(1)
            decodeChars(thirdChar, "", thirdShift, "", "", decodeResult5)
            val thirdValue = (decodeResult5[0] as String).intern()
            list.add(Pair(thirdKey, thirdValue))

            // For example, with tokenIndex 0, step is 11 and tokenStep becomes 11; an odd step
            // returns the list.
            val step = tokenIndex + 11
            tokenStep = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            return list
        }

        /**
         * Builds the one-pair list passed to ListPostEndpoint: a decoded name with the SDK's user
         * agent as its value.
         */
        private fun buildProvisionList(): ArrayList<Pair<String, String>> {
            val list = ArrayList<Pair<String, String>>()
            val shift = -1 - KeyEvent.getModifierMetaStateMask().toByte()
            val decodeResult = arrayOfNulls<Any>(1)
            decodeString("", shift, decodeResult)
            val name = (decodeResult[0] as String).intern()
            val userAgent = OrigoSdkManager.getInstance().userAgent

            list.add(Pair(name, userAgent))

            val step = tokenStep + 79
            tokenIndex = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return list
        }

        private fun toJsonString(positioningDataRequest: PositioningDataRequest): String {
            // A default Gson leaves out null fields when serializing, unlike the serializeNulls
            // instances used below to parse responses.
            val json = Gson().toJson(positioningDataRequest).toString()
            val step = tokenIndex + 45
            tokenStep = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            return json
        }

        @JvmStatic
        fun handleProvisionResult(callback: ApiCallback, responseCode: Int, response: Response?, errorMessage: String?) {
            // Only status 201 takes the success path; any other status goes to the error dispatch
            // at the end with the given message.
            tokenIndex = (tokenStep + 5) % 128
            if (responseCode == 201) {
                val step = tokenStep + 1
                tokenIndex = step % 128
                if (step % 2 != 0) {
                    47 / 0
                    if (response == null) {
                        return
                    }
                } else if (response == null) {
                    // A 201 with a null response returns without calling the callback, so the
                    // caller gets no result in that case.
                    return
                }
                val gson = GsonBuilder().serializeNulls().create()
                // OkHttp response bodies can be read only once, and string() consumes this one, so
                // nothing may read the body before this.
                val origoProvisionResponse = gson.fromJson(response.body!!.string(), OrigoProvisionResponse::class.java)
                // The error code is mapped from the HTTP status even on success, using the
                // issuance-token mapping.
                val errorCode = OrigoMobileKeysApiErrorCode.origoApiErrorCodeForRedeemIssuanceToken(responseCode)
                ApiCallback.ApiCallbackDispatcher.dispatch(callback, errorCode, origoProvisionResponse, null, 4)
                tokenStep = (tokenIndex + 75) % 128
                return
            }
            // errorMessage must be non-null on this path, or errorMessage!! throws before the
            // callback runs.
            val errorCode = OrigoMobileKeysApiErrorCode.origoApiErrorCodeForRedeemIssuanceToken(responseCode)
            ApiCallback.ApiCallbackDispatcher.dispatch(callback, errorCode, null, errorMessage!!, 2)
        }

        @JvmStatic
        fun handleBooleanResult(callback: BooleanCallback, responseCode: Int, response: Response?) {
            // The body is parsed before the status is checked, so a non-200 reply whose body isn't
            // valid JSON throws from Gson instead of reporting false.
            if (response != null) {
                val gson = GsonBuilder().serializeNulls().create()
                val validationResponse = gson.fromJson(response.body!!.string(), ValidationResponse::class.java)
                if (responseCode != 200) {
                    callback.onResult(false)
                    return
                }
                val step = tokenIndex + 23
                tokenStep = step % 128
                // The accepted code depends on the parity of tokenIndex + 23: an even sum compares
                // with 11938, an odd one with 615; a match then reports true only when tokenStep +
                // 101 is even.
                if (if (step % 2 == 0) validationResponse.code == 11938 else validationResponse.code == 615) {
                    val nextStep = tokenStep + 101
                    tokenIndex = nextStep % 128
                    if (nextStep % 2 != 0) {
                        callback.onResult(false)
                    } else {
                        callback.onResult(true)
                    }
                    return
                }
                callback.onResult(false)
            } else {
                callback.onResult(false)
            }
        }

        @JvmStatic
        fun checkAppNameValid(appName: String, callback: BooleanCallback) {
            val client = OrigoHttpClient.getInstance()
            val queryList = buildQueryList()
            client.enqueue(StaticPathEndpoint(appName, queryList), FirstResponseHandler(callback))
            tokenStep = (tokenIndex + 87) % 128
        }

        @JvmStatic
        fun provision(context: Context, requestKey: String, requestValue: String, callback: ApiCallback) {
            val userAgent = OrigoSdkManager.getInstance().userAgent
            val sdkProperties = OrigoSdkProperties(userAgent)
            val hardwareFeaturePresent = SystemFeatureChecker.isHardwareFeaturePresent(context)
            val featureEnabled = SystemFeatureChecker.isFeatureEnabled(context)
            val supported = DeviceInfo.isSupported(context)
            val enabled = DeviceInfo.isEnabled(context)
            // DeviceInfo.isEnabled is called twice, and its results fill two separate Capabilities
            // slots.
            val enabledAgain = DeviceInfo.isEnabled(context)
            val capabilities = Capabilities(hardwareFeaturePresent, featureEnabled, supported, enabled, enabledAgain)

            val keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val descriptorOut = arrayOfNulls<Any>(1)
            decodeChars(
                ((if (keyTimeout < 0L) -1 else if (keyTimeout == 0L) 0 else 1) + 11234).toChar(),
                "", ViewConfiguration.getScrollBarFadeDuration() shr 16,
                "", "", descriptorOut
            )
            val deviceDescriptor = (descriptorOut[0] as String).intern()
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            // The SDK level is sent as decimal text, not as a number.
            val sdkVersion = Build.VERSION.SDK_INT.toString()
            val deviceProperties = DeviceProperties(capabilities, deviceDescriptor, manufacturer, model, sdkVersion)

            val opacityChar = Drawable.resolveOpacity(0, 0).toChar()
            val pressedShift = ViewConfiguration.getPressedStateDuration() shr 16
            val positioningKeyOut = arrayOfNulls<Any>(1)
            decodeChars(opacityChar, "", pressedShift, "", "", positioningKeyOut)
            val positioningKey = (positioningKeyOut[0] as String).intern()
            val packedChar = (ExpandableListView.getPackedPositionType(0L) + 13498).toChar()
            val measureShift = 1767344099 - View.MeasureSpec.getMode(0)
            val positioningValueOut = arrayOfNulls<Any>(1)
            decodeChars(packedChar, "", measureShift, "", "", positioningValueOut)
            val positioningValue = (positioningValueOut[0] as String).intern()
            val identityPositioning = IdentityPositioning(positioningKey, positioningValue)

            val positioningDataRequest = PositioningDataRequest(requestKey, requestValue, sdkProperties, deviceProperties, identityPositioning)

            val client = OrigoHttpClient.getInstance()
            // toJsonString and buildProvisionList both advance the token counters, so their order
            // here changes the counter values seen by later calls.
            val json = toJsonString(positioningDataRequest)
            val provisionList = buildProvisionList()
            client.enqueue(ListPostEndpoint(json, provisionList), SecondResponseHandler(callback))
            val step = tokenIndex + 11
            tokenStep = step % 128
            if (step % 2 == 0) {
                52 / 0
            }
        }

        // Entry points used by the response handlers; they also advance the counters.
        @JvmStatic
        fun onAppNameResponse(callback: ApiCallback, responseCode: Int, response: Response?, errorMessage: String?) {
            // tokenStep is set before the handler runs, so handleAppNameResponse starts from this
            // value when it computes its own update.
            tokenStep = (tokenIndex + 119) % 128
            handleAppNameResponse(callback, responseCode, response, errorMessage)
            val step = tokenIndex + 75
            tokenStep = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
        }

        @JvmStatic
        fun handleAppNameResponse(callback: ApiCallback, responseCode: Int, response: Response?, errorMessage: String?) {
            tokenStep = ((tokenIndex + 101) % 128)
            if (response != null) {
                val gson = GsonBuilder().serializeNulls().create()
                val deviceStatus = gson.fromJson(response.body!!.string(), DeviceStatus::class.java)
                val errorCode = OrigoMobileKeysApiErrorCode.origoApiErrorCodeForIsAppNameValid(responseCode)
                ApiCallback.ApiCallbackDispatcher.dispatch(callback, errorCode, deviceStatus, null, 4)

                tokenIndex = ((tokenStep + 115) % 128)
            } else {
                val errorCode = OrigoMobileKeysApiErrorCode.origoApiErrorCodeForIsAppNameValid(responseCode)
                ApiCallback.ApiCallbackDispatcher.dispatch(callback, errorCode, null, errorMessage!!, 2)
            }
        }

        @JvmStatic
        fun onBooleanResponse(callback: BooleanCallback, responseCode: Int, response: Response?) {
            // This write feeds the parity check in handleBooleanResult; for example, tokenStep 5
            // gives tokenIndex 24, so step there is 47, which is odd, and 615 becomes the accepted
            // code.
            tokenIndex = (tokenStep + 19) % 128
            handleBooleanResult(callback, responseCode, response)
            tokenIndex = (tokenStep + 123) % 128
        }

        @JvmStatic
        fun requestAppNameCheck(appName: String, callback: ApiCallback) {
            OrigoHttpClient.getInstance().enqueue(AppNameCheckRequest(appName), FourthResponseHandler(callback))
            val step = tokenIndex + 89
            tokenStep = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
        }

        @JvmStatic
        fun onProvisionResponse(callback: ApiCallback, responseCode: Int, response: Response?, errorMessage: String?) {
            // The parity is taken before the handler runs, so counter changes made inside
            // handleProvisionResult don't affect the check after it.
            val step = tokenIndex + 81
            tokenStep = step % 128
            val parity = step % 2
            handleProvisionResult(callback, responseCode, response, errorMessage)
            if (parity == 0) {
                throw NullPointerException()
            }
        }

        @JvmStatic
        fun onReaderPsnsResponse(callback: ApiCallback, responseCode: Int, response: Response?, errorMessage: String?) {
            tokenStep = (tokenIndex + 91) % 128
            handleReaderPsnsResponse(callback, responseCode, response, errorMessage)
            tokenIndex = (tokenStep + 27) % 128
        }

        @JvmStatic
        fun requestReaderPsns(value: String, callback: ApiCallback) {
            OrigoHttpClient.getInstance().enqueue(FormatListEndpoint(value, buildQueryList()), ThirdResponseHandler(callback))
            tokenIndex = ((tokenStep + 119) % 128)
        }

        @JvmStatic
        fun handleReaderPsnsResponse(callback: ApiCallback, responseCode: Int, response: Response?, errorMessage: String?) {
            tokenStep = ((tokenIndex + 57) % 128)
            if (response != null) {
                val gson = GsonBuilder().serializeNulls().create()
                val readerPsnsResponse = gson.fromJson(response.body!!.string(), ReaderPsnsResponse::class.java)
                val errorCode = OrigoMobileKeysApiErrorCode.origoApiErrorCodeForReaderPSNs(responseCode)
                ApiCallback.ApiCallbackDispatcher.dispatch(callback, errorCode, readerPsnsResponse, null, 4)

                tokenIndex = ((tokenStep + 67) % 128)
            } else {
                val errorCode = OrigoMobileKeysApiErrorCode.origoApiErrorCodeForReaderPSNs(responseCode)
                ApiCallback.ApiCallbackDispatcher.dispatch(callback, errorCode, null, errorMessage!!, 2)
            }
        }

        /**
         * Runs after the property initializers, so these values are the ones in effect;
         * rollingBase ends at 1, not the 0 of its initializer.
         */
        init {
            initStatics()
            rollingIndex = 0
            rollingBase = 1
            tokenIndex = 0
            tokenStep = 1
            keyIntValue = -1699719012
            keyCharValue = '\u589c'
            keyLongA = 421635932379232422
            keyLongB = -7072523918143427976
        }
    }
}
