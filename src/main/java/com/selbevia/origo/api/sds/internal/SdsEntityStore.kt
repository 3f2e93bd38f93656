/*
 * Stores and reads entries in an SdsRepository under keys made by SdsKeyCodec.encode. A converter
 * object is built through reflection, and values pass through it on the way in and out. Writes
 * turn the value into JSON with Gson, run the JSON through a reflected String method on the
 * converter, and save one OrigoSdsEntity. Reads run each returned element through another
 * reflected String method. Reflected constructors and methods are resolved once per numeric id and
 * kept in the loader's cache. The companion holds counters shared by every instance and a string
 * decoder built from a character table, a shift and a reflected state step.
 */
package com.selbevia.origo.api.sds.internal

import android.graphics.ImageFormat
import android.media.AudioTrack
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import codec.SdsKeyCodec
import com.decoder.state.DecodeState
import com.google.gson.Gson
import loader.DecodeLoader
import java.lang.reflect.Constructor
import java.lang.reflect.Method

/**
 * Each public method encodes its text argument with SdsKeyCodec.encode before the repository sees
 * it, so callers pass raw text, never keys that are already encoded.
 */
class SdsEntityStore(private val store: SdsRepository) {

    // Payload converter, created through a reflectively resolved constructor cached by id
    private val target: Any = try {
        val cache = ReflectiveLoader.cache
        // On a cache miss the class is loaded once and its no-argument constructor is stored, so
        // later instances skip the class lookup.
        var constructor = cache[-1065126119]
        if (constructor == null) {
            val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
            constructor = (ReflectiveLoader.loadClass(
                android.os.Process.getGidForName("") + 1,
                (16882 - View.resolveSizeAndState(0, 0, 0)).toChar(),
                (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1) + 36
            ) as Class<*>).getDeclaredConstructor()
            cache[-1065126119] = constructor
        }
        (constructor as Constructor<*>).newInstance()
    } catch (e: Throwable) {
        // Reflection wraps exceptions thrown inside the constructor in InvocationTargetException.
        // Rethrowing the cause lets callers see the original exception, and any failure here
        // aborts construction of the store.
        throw e.cause ?: e
    }

    suspend fun storeValue(offset: Int, text: String) {
        // Only the shared counters change here; the stored value depends only on offset and the
        // encoded text. With stepCount 0, stepResult becomes 25.
        stepResult = (stepCount + 25) % 128
        store.updateValue(offset, SdsKeyCodec.encode(text))
    }

    suspend fun fetchValue(text: String): Any? {
        stepResult = (stepCount + 17) % 128
        // The lookup uses the same encoding as storeValue and insertEntity, so the text must match
        // exactly to reach the same key.
        val loaded = store.loadByKey(SdsKeyCodec.encode(text))
        val check = stepResult + 41
        // Keeps stepCount in 0..127 for non-negative sums, for example stepResult 25 gives 66.
        stepCount = check % 128
        if (check % 2 != 0) {
            throw NullPointerException()
        }
        return loaded
    }

    suspend fun insertEntity(timestamp: Long, value: Any?, text: String) {
        // Gson turns any value, including null, into a JSON string, and the converter below only
        // ever receives that string.
        val json = serialize(value)
        val payload = try {
            val cache = ReflectiveLoader.cache
            // This cache id differs from the one in listValues, so the two reflected methods are
            // resolved and cached separately.
            var method = cache[-1863208939]
            if (method == null) {
                method = (ReflectiveLoader.loadClass(
                    -1 - TextUtils.lastIndexOf("", '0'),
                    (16882 - KeyEvent.normalizeMetaState(0)).toChar(),
                    37 - KeyEvent.getDeadChar(0, 0)
                ) as Class<*>).getMethod("", String::class.java)
                cache[-1863208939] = method
            }
            (method as Method).invoke(target, json) as String
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // The entity carries the caller's timestamp, the converted payload and the encoded key.
        // Nothing in this method checks for an existing entity under the same key.
        val entity = OrigoSdsEntity(timestamp, payload, SdsKeyCodec.encode(text))
        // saveAll takes an array, so the single entity is wrapped in a one-element array.
        store.saveAll(arrayOf(entity))
        // This counter update runs only after a successful save, because any exception above
        // leaves the method first.
        stepResult = (stepCount + 33) % 128
    }

    suspend fun deleteEntry(text: String) {
        stepResult = (stepCount + 13) % 128
        store.deleteByKey(SdsKeyCodec.encode(text))
        // stepCount is rewritten from stepResult after the delete, for example stepCount 0 gives
        // stepResult 13 and then stepCount 104.
        stepCount = (stepResult + 91) % 128
    }

    suspend fun listValues(offset: Int, text: String): List<Any?> {
        val entry = stepCount + 27
        stepResult = entry % 128
        if (entry % 2 == 0) {
            throw NullPointerException()
        }
        // Every element returned here must be a String; the cast inside map throws
        // ClassCastException otherwise.
        val keys = store.queryValue(offset, SdsKeyCodec.encode(text))
        stepResult = (stepCount + 113) % 128
        // map keeps the repository's order and converts each element on its own. An exception from
        // any element ends the whole call, so no partial list is returned.
        return keys.map {
            try {
                val cache = ReflectiveLoader.cache
                var method = cache[-1229156200]
                if (method == null) {
                    val minVolume = AudioTrack.getMinVolume()
                    method = (ReflectiveLoader.loadClass(
                        if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1,
                        (16882 - View.MeasureSpec.getMode(0)).toChar(),
                        37 - (ViewConfiguration.getLongPressTimeout() shr 16)
                    ) as Class<*>).getMethod("", String::class.java)
                    cache[-1229156200] = method
                }
                (method as Method).invoke(target, it as String)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
    }

    /**
     * All state here is shared by every instance of the store, so counter updates from one
     * instance are seen by the others.
     */
    companion object {
        private var key: ByteArray? = null
        private var seed: Int = 0
        private var decodeStep = 0
        private var decodeResult = 0
        private var stepCount = 0
        private var stepResult = 0
        private var seedValue: Int = 0
        private var reverseMode: Boolean = false
        private var charTable: CharArray? = null
        private var decodeMode: Boolean = false

        /**
         * The property initializers above run first, then this block calls initKeys and overwrites
         * the defaults. Setting decodeMode to true makes decodeString take its byte path.
         */
        init {
            initKeys()
            decodeStep = 0
            decodeResult = 1
            stepCount = 0
            stepResult = 1
            seedValue = 1717511485
            reverseMode = true
            charTable = CharArray(0)
            decodeMode = true
        }

        private fun serialize(value: Any?): String {
            // Calling toString on the String that toJson returns changes nothing.
            val json = Gson().toJson(value).toString()
            val check = stepCount + 97
            stepResult = check % 128
            if (check % 2 == 0) {
                val unused = 34 / 0
            }
            return json
        }

        /**
         * Writes the decoded text to result[0] instead of returning it. The flags choose the
         * input: with decodeMode set it reads second as ISO-8859-1 bytes; otherwise reverseMode
         * reads first as chars; with neither flag it reads indices. The other inputs may be null,
         * but the chosen one is force-unwrapped.
         */
        private fun decodeString(base: Int, indices: IntArray?, first: String?, second: String?, result: Array<Any?>) {
            val bytes: ByteArray? = second?.toByteArray(Charsets.ISO_8859_1)
            val chars: CharArray? = first?.toCharArray()
            val state = DecodeState()
            // When charTable is set, each entry goes through a reflected Int-to-Char method, and
            // the mapped copy replaces the local table. The charTable field itself is left
            // unchanged.
            var table: CharArray? = charTable
            if (table != null) {
                val size = table.size
                val mapped = CharArray(size)
                for (pos in 0 until size) {
                    val original = table[pos]
                    val converted = try {
                        val cache = DecodeLoader.cache
                        var method = cache[-2026366502]
                        if (method == null) {
                            val owner = DecodeLoader.loadClass(
                                View.resolveSizeAndState(0, 0, 0) + 1139,
                                (30529 - ImageFormat.getBitsPerPixel(0)).toChar(),
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 20
                            ) as Class<*>
                            val zero: Byte = 0
                            val minusOne = (zero - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            // decodeName supplies the name of the reflected method, and with half
                            // 0 that name is one character long.
                            decodeName(zero, minusOne, (minusOne + 4).toByte(), nameOut)
                            method = owner.getMethod(nameOut[0] as String, Int::class.java)
                            cache[-2026366502] = method
                        }
                        (method as Method).invoke(null, original.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[pos] = converted
                }
                table = mapped
            }
            val seed = seedValue
            // shift comes from a reflected Int-to-Int method applied to seedValue, and it is
            // subtracted from every output character.
            val shift = try {
                val cache = DecodeLoader.cache
                var method = cache[183707916]
                if (method == null) {
                    val owner = DecodeLoader.loadClass(
                        692 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                        (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                        19 - (android.os.Process.myPid() shr 22)
                    ) as Class<*>
                    val zero: Byte = 0
                    val minusOne = (zero - 1).toByte()
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(zero, minusOne, (minusOne + 1).toByte(), nameOut)
                    method = owner.getMethod(nameOut[0] as String, Int::class.java)
                    cache[183707916] = method
                }
                (method as Method).invoke(null, seed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Branch order matters: decodeMode false with reverseMode true reads chars, both false
            // reads indices, and decodeMode true falls through to the byte path at the end.
            if (!decodeMode) {
                if (reverseMode) {
                    val step = decodeStep + 77
                    decodeResult = step % 128
                    val source = chars!!
                    state.keyLongA = source.size
                    val out = CharArray(state.keyLongA)
                    state.keyChar = 0
                    while (true) {
                        // The source is read back to front, so with three chars positions 0, 1 and
                        // 2 take source[2], source[1] and source[0]. pos is reread from
                        // state.keyChar on each pass and this method never increments it, so the
                        // loop ends only through the reflected call on state.
                        val pos = state.keyChar
                        var limit = state.keyLongA
                        if (pos >= limit) {
                            break
                        }
                        limit--
                        out[pos] = (table!![source[limit - pos].code - base].code - shift).toChar()
                        // Advances the decode state
                        try {
                            val cache = DecodeLoader.cache
                            var method = cache[-772263404]
                            if (method == null) {
                                val owner = DecodeLoader.loadClass(
                                    TextUtils.indexOf("", '0') + 1062,
                                    ((ViewConfiguration.getWindowTouchSlop() shr 8) + 13859).toChar(),
                                    19 - Gravity.getAbsoluteGravity(0, 0)
                                ) as Class<*>
                                val zero: Byte = 0
                                val minusOne = (zero - 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(zero, minusOne, (-minusOne).toByte(), nameOut)
                                method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                cache[-772263404] = method
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    result[0] = String(out)
                    return
                }
                // This path advances pos locally. The round trip through state.keyChar keeps that
                // field equal to pos.
                var pos = 0
                val source = indices!!
                state.keyLongA = source.size
                val out = CharArray(state.keyLongA)
                while (true) {
                    state.keyChar = pos
                    pos = state.keyChar
                    var limit = state.keyLongA
                    if (pos >= limit) {
                        break
                    }
                    limit--
                    out[pos] = (table!![source[limit - pos] - base].code - shift).toChar()
                    pos++
                }
                result[0] = String(out)
                return
            }
            decodeStep = (decodeResult + 79) % 128
            // Bytes from ISO-8859-1 are signed in Kotlin, so they range from -128 to 127. Here
            // base is added to them before the table lookup, while the other paths subtract it.
            val source = bytes!!
            state.keyLongA = source.size
            val out = CharArray(state.keyLongA)
            state.keyChar = 0
            // As in the char path, reading is reversed and the loop relies on the reflected call
            // to move state.keyChar forward.
            while (true) {
                val pos = state.keyChar
                var limit = state.keyLongA
                if (pos >= limit) {
                    break
                }
                limit--
                out[pos] = (table!![source[limit - pos] + base].code - shift).toChar()
                // Advances the decode state
                try {
                    val cache = DecodeLoader.cache
                    var method = cache[-772263404]
                    if (method == null) {
                        val owner = DecodeLoader.loadClass(
                            1061 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                            (13859 - ExpandableListView.getPackedPositionType(0L)).toChar(),
                            TextUtils.lastIndexOf("", '0', 0) + 20
                        ) as Class<*>
                        val zero: Byte = 0
                        val minusOne = (zero - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(zero, minusOne, (-minusOne).toByte(), nameOut)
                        method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        cache[-772263404] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // This counter update runs once per output character, after that character has
                // been written.
                decodeStep = (decodeResult + 29) % 128
            }
            result[0] = String(out)
        }

        /**
         * Resets key and seed. The companion init calls it before decodeName can be reached.
         */
        private fun initKeys() {
            key = ByteArray(0)
            seed = 96
        }

        // Builds a short name from the key table
        private fun decodeName(half: Byte, keyStart: Byte, valueBase: Byte, result: Array<Any?>) {
            // The output is half * 2 + 1 bytes long. Every caller here passes half 0, so the
            // buffer holds one byte and the loop returns on its first pass without reading the
            // table.
            var index = keyStart + 4
            var value = valueBase + 108
            val table = key
            val last = half * 2
            val buf = ByteArray(last + 1)
            var pos: Int
            // A null table lowers the starting value by last, which is 0 when half is 0.
            if (table == null) {
                value += -last
                pos = 0
            } else {
                pos = 0
            }
            while (true) {
                buf[pos] = value.toByte()
                val next = pos + 1
                if (pos == last) {
                    // ISO-8859-1 maps each byte to exactly one char, so the string has the same
                    // length as the buffer.
                    result[0] = String(buf, 0, buf.size, Charsets.ISO_8859_1)
                    return
                }
                index++
                value += -table!![index]
                pos = next
            }
        }
    }
}
