package app.error.model

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import app.loader.ResourceLoader
import com.app.decode.DecodeState
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

/**
 * Holds four string fields that Gson fills from the JSON keys named in the annotations. Gson sets
 * them by reflection, not through a constructor. Because they are lateinit, reading any field that
 * the JSON did not supply throws UninitializedPropertyAccessException. That applies to equals,
 * hashCode and toString alike.
 */
class ErrorResponse {
    /**
     * The JSON key comes from SerializedName, so renaming the Kotlin property leaves the wire
     * format unchanged, while changing the annotation string breaks parsing of existing payloads.
     */
    @SerializedName("statusCode")
    private lateinit var statusCode: String

    @SerializedName("errorCode")
    private lateinit var errorCode: String

    @SerializedName("url")
    private lateinit var url: String

    @SerializedName("traceId")
    private lateinit var traceId: String

    companion object {
        /**
         * Table of signed deltas that decodeName adds up, one entry per output character after the
         * first; it is assigned in initTables rather than at declaration.
         */
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0

        /**
         * Companion initializers and init blocks run in textual order on first access to the
         * companion. The nameBytes and nameSeed initializers therefore run first and initTables
         * then overwrites them. Moving this block above those declarations would let their
         * initializers undo initTables.
         */
        init {
            initTables()
        }

        /**
         * These counters, and tick/tickNext below, are shared by every instance and kept in 0..127
         * by the modulo. decode, equals, hashCode and toString each advance them as a side effect.
         */
        private var decodeTick = 0
        private var decodeTickNext = 1
        private var tick = 0
        private var tickNext = 1
        /**
         * Passed to the reflective int-to-int call in decode; the number that call returns is the
         * key subtracted from every looked-up character.
         */
        private var cipherSeed = 1717511611
        /**
         * Together with useByteInput this selects the input decode reads. Bytes are tried first,
         * then chars, then ints, and each path returns once its loop finishes.
         */
        private var useCharInput = true
        /**
         * Lookup table for decode. When non-null, each entry is first passed through a reflective
         * char conversion. An empty array yields an empty table.
         */
        private var alphabet: CharArray? = charArrayOf()
        private var useByteInput = true

        private fun initTables() {
            nameBytes = byteArrayOf()
            nameSeed = 152
        }

        // Decodes an obfuscated string and stores it in out[0].
        private fun decode(offset: Int, ints: IntArray?, charsText: String?, bytesText: String?, out: Array<Any?>) {
            // decode first builds a converted copy of the alphabet, then derives the key from
            // cipherSeed, then fills result by walking the chosen input from its last element back
            // to its first. Each element, shifted by offset, indexes the table, and the key is
            // subtracted from the character found there.
            decodeTickNext = (decodeTick + 49) % 128
            val bytes: ByteArray? = if (bytesText != null) (bytesText as java.lang.String).getBytes("") else null
            val chars: CharArray? = charsText?.toCharArray()
            val state = DecodeState()
            // table is rebound to the converted copy at the end of the block, so the alphabet
            // field itself is never modified.
            var table = alphabet
            if (table != null) {
                val length = table.size
                val decoded = CharArray(length)
                var index = 0
                while (index < length) {
                    val next = decodeTickNext + 19
                    decodeTick = next % 128
                    if (next % 2 != 0) {
                        val ch = table[index]
                        val charValue: Char = try {
                            val args = arrayOf<Any?>(ch.code)
                            // The Method is resolved once and stored in ResourceLoader.cache under
                            // a fixed int key. Both branches here use the same key, so whichever
                            // runs first fills the cache and every later call reuses that entry.
                            val cache = ResourceLoader.cache
                            var method: Any? = cache[-2026366502]
                            if (method == null) {
                                val cls = ResourceLoader.loadClass(
                                    1139 - (ViewConfiguration.getLongPressTimeout() shr 16),
                                    (TextUtils.indexOf("", "", 0) + 30530).toChar(),
                                    20 - KeyEvent.getDeadChar(0, 0)
                                ) as Class<*>
                                val b: Byte = -1
                                // b is -1 and b1 is 0, so decodeName receives lengthUnits 0. Its
                                // last index is then 0 and the name is exactly one character,
                                // built without reading nameBytes.
                                val b1 = (b + 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(b.toShort(), b1.toInt(), b1.toShort(), nameOut)
                                // getMethod with a single primitive int parameter, and
                                // invoke(null, …) below, both require the target to be a public
                                // static method.
                                method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                cache.put(-2026366502, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (t: Throwable) {
                            // Reflection wraps an exception thrown by the target in
                            // InvocationTargetException. Rethrowing its cause surfaces the
                            // target's own exception. Lookup failures such as
                            // NoSuchMethodException usually carry no cause and are rethrown as
                            // they are.
                            val cause = t.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw t
                        }
                        decoded[index] = charValue
                        index /= 0
                    } else {
                        // Each character of the table is replaced by the char the cached method
                        // returns for its code, and the position then advances by one.
                        val ch = table[index]
                        val charValue: Char = try {
                            val args = arrayOf<Any?>(ch.code)
                            val cache = ResourceLoader.cache
                            var method: Any? = cache[-2026366502]
                            if (method == null) {
                                val first = (KeyEvent.getMaxKeyCode() shr 16) + 1139
                                val second = (View.MeasureSpec.makeMeasureSpec(0, 0) + 30530).toChar()
                                val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                                val cls = ResourceLoader.loadClass(
                                    first, second,
                                    packedPositionForChild.compareTo(0L) + 21
                                ) as Class<*>
                                val b: Byte = -1
                                val b1 = (b + 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(b.toShort(), b1.toInt(), b1.toShort(), nameOut)
                                method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                cache.put(-2026366502, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (t: Throwable) {
                            val cause = t.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw t
                        }
                        decoded[index] = charValue
                        index++
                    }
                }
                table = decoded
            }
            val seed = cipherSeed
            // Only the Method is cached; the key itself is recomputed by invoking it on each
            // decode call.
            val key: Int = try {
                val args = arrayOf<Any?>(seed)
                val cache = ResourceLoader.cache
                var method: Any? = cache[183707916]
                if (method == null) {
                    val cls = ResourceLoader.loadClass(
                        692 - Drawable.resolveOpacity(0, 0),
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                        19 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                    ) as Class<*>
                    val b: Byte = -1
                    // b1 is 3, so decodeName gets shift 3 and lengthUnits b1 - 3 = 0. The result
                    // is again a one-character name.
                    val b1 = (b + 4).toByte()
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(b.toShort(), b1.toInt(), (b1 - 3).toShort(), nameOut)
                    method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                    cache.put(183707916, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (t: Throwable) {
                val cause = t.cause
                if (cause != null) {
                    throw cause
                }
                throw t
            }
            // bytes!! throws NullPointerException if bytesText was null while this flag is set. An
            // empty byte array gives length 0, and the method writes an empty string.
            if (useByteInput) {
                decodeTickNext = (decodeTick + 57) % 128
                state.length = bytes!!.size
                val result = CharArray(state.length)
                // The loop never increments state.index itself. The reflective call that receives
                // state twice is what moves it forward, and without that call the loop would not
                // end.
                state.index = 0
                while (true) {
                    val index = state.index
                    var length = state.length
                    if (index < length) {
                        val next = decodeTick + 33
                        decodeTickNext = next % 128
                        if (next % 2 == 0) {
                            result[index] = (table!![bytes[length + index] - offset].code / key).toChar()
                            try {
                                val args = arrayOf<Any?>(state, state)
                                val cache = ResourceLoader.cache
                                var method: Any? = cache[-772263404]
                                if (method == null) {
                                    val first = 1061 - View.MeasureSpec.getMode(0)
                                    val second = (13907 - AndroidCharacter.getMirror('0').code).toChar()
                                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                                    val cls = ResourceLoader.loadClass(
                                        first, second,
                                        elapsedRealtimeNanos.compareTo(0L) + 18
                                    ) as Class<*>
                                    val b: Byte = -1
                                    val b1 = (b + 3).toByte()
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeName(b.toShort(), b1.toInt(), (b1 - 2).toShort(), nameOut)
                                    method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                    cache.put(-772263404, method)
                                }
                                (method as Method).invoke(null, *args)
                            } catch (t: Throwable) {
                                val cause = t.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw t
                            }
                        } else {
                            // Reads from the back. With length 3, index 0 uses bytes[2] and index
                            // 2 uses bytes[0], so the output is the input reversed. Each byte plus
                            // offset selects the table entry, and the key is then subtracted.
                            length--
                            result[index] = (table!![bytes[length - index] + offset].code - key).toChar()
                            try {
                                val args = arrayOf<Any?>(state, state)
                                val cache = ResourceLoader.cache
                                var method: Any? = cache[-772263404]
                                if (method == null) {
                                    val cls = ResourceLoader.loadClass(
                                        1061 - Color.alpha(0),
                                        ((ViewConfiguration.getScrollBarSize() shr 8) + 13859).toChar(),
                                        19 - TextUtils.indexOf("", "", 0)
                                    ) as Class<*>
                                    val b: Byte = -1
                                    val b1 = (b + 3).toByte()
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeName(b.toShort(), b1.toInt(), (b1 - 2).toShort(), nameOut)
                                    method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                    cache.put(-772263404, method)
                                }
                                (method as Method).invoke(null, *args)
                            } catch (t: Throwable) {
                                val cause = t.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw t
                            }
                        }
                    } else {
                        // Reached once state.index is no longer below state.length; the finished
                        // buffer becomes out[0].
                        out[0] = String(result)
                        return
                    }
                }
            }
            // Same reversed walk over chars, except that offset is subtracted from each char code
            // before the table lookup.
            if (useCharInput) {
                decodeTickNext = (decodeTick + 89) % 128
                state.length = chars!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (true) {
                    val index = state.index
                    var length = state.length
                    if (index < length) {
                        length--
                        result[index] = (table!![chars[length - index].code - offset].code - key).toChar()
                        try {
                            val args = arrayOf<Any?>(state, state)
                            val cache = ResourceLoader.cache
                            var method: Any? = cache[-772263404]
                            if (method == null) {
                                val cls = ResourceLoader.loadClass(
                                    (Process.myTid() shr 22) + 1061,
                                    (TextUtils.indexOf("", "", 0, 0) + 13859).toChar(),
                                    18 - TextUtils.indexOf("", '0', 0, 0)
                                ) as Class<*>
                                val b: Byte = -1
                                val b1 = (b + 3).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(b.toShort(), b1.toInt(), (b1 - 2).toShort(), nameOut)
                                method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                cache.put(-772263404, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (t: Throwable) {
                            val cause = t.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw t
                        }
                    } else {
                        out[0] = String(result)
                        return
                    }
                }
            }
            // The int path advances a local index and copies it into state.index on each pass, so
            // no reflective step is involved here.
            var index = 0
            state.length = ints!!.size
            val result = CharArray(state.length)
            while (true) {
                state.index = index
                index = state.index
                var length = state.length
                if (index >= length) {
                    break
                }
                decodeTickNext = (decodeTick + 51) % 128
                length--
                result[index] = (table!![ints[length - index] - offset].code - key).toChar()
                index++
            }
            out[0] = String(result)
        }

        // Builds a reflective member name from the name table and stores it in out[0].
        private fun decodeName(seedOffset: Short, shift: Int, lengthUnits: Short, out: Array<Any?>) {
            // value starts at 111 - shift and is written as the first byte. Each later byte adds
            // nameBytes[position], with position starting at seedOffset + 5. The name has
            // lengthUnits * 4 + 1 characters, so lengthUnits 0 gives one character and leaves the
            // table unread.
            var value = 111 - shift
            var position = seedOffset + 4
            val last = lengthUnits * 4
            val table = nameBytes
            val bytes = ByteArray(last + 1)
            var index: Int
            if (table == null) {
                index = 0
                value += last
            } else {
                index = 0
            }
            while (true) {
                bytes[index] = value.toByte()
                if (index == last) {
                    // The 0xff mask maps each signed byte to 0..255 before it becomes a char, so
                    // byte -1 becomes char 255 rather than a negative code.
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                index++
                position++
                value += table!![position]
            }
        }
    }

    /**
     * Compares statusCode, errorCode, url and traceId in that order and returns false at the first
     * mismatch; each comparison is String equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ErrorResponse) {
            return false
        }
        // A statusCode mismatch returns before errorCode is compared.
        if (statusCode != other.statusCode) {
            return false
        }
        // On matching errorCode, url and then traceId must also match; any other errorCode falls
        // through to the false at the end.
        if (errorCode == other.errorCode) {
            if (url != other.url) {
                tickNext = (tick + 41) % 128
                return false
            }
            if (traceId != other.traceId) {
                val next = tickNext + 113
                tick = next % 128
                if (next % 2 != 0) {
                    throw NullPointerException()
                }
                return false
            }
            return true
        }
        tickNext = (tick + 121) % 128
        return false
    }

    /**
     * Combines the same four fields as equals with the usual multiply-by-31 scheme, so equal
     * objects hash equally. For example, if every field hashed to 1, the result would be
     * ((1·31+1)·31+1)·31+1 = 30784. Large values simply wrap around in Int arithmetic.
     */
    override fun hashCode(): Int {
        tick = (tickNext + 13) % 128
        val result = ((statusCode.hashCode() * 31 + errorCode.hashCode()) * 31 + url.hashCode()) * 31 + traceId.hashCode()
        val next = tick + 121
        tickNext = next % 128
        if (next % 2 == 0) {
            val trap = 89 / 0
        }
        return result
    }

    override fun toString(): String {
        // Copying the fields into locals first means that if any field is unset, the
        // UninitializedPropertyAccessException is thrown before any decoding starts.
        val statusCode = this.statusCode
        val errorCode = this.errorCode
        val url = this.url
        val traceId = this.traceId
        // 123 is only the initial capacity; StringBuilder grows if the text is longer.
        val builder = StringBuilder(123)
        // TextUtils.indexOf returns -1 when the char is not found, so this offset is -1 + 128 =
        // 127.
        val offset = TextUtils.indexOf("", '0', 0) + 128
        val out = arrayOfNulls<Any>(1)
        decode(offset, null, null, "", out)
        // Output order is a decoded label, then statusCode, and the same pattern for errorCode,
        // url and traceId, with a closing label after traceId. Each label is interned.
        val builder1 = builder.append((out[0] as String).intern()).append(statusCode)
        // lastIndexOf also returns -1 when the char is absent, giving 126 - (-1) = 127, the same
        // offset as above.
        val offset1 = 126 - TextUtils.lastIndexOf("", '0', 0)
        val out1 = arrayOfNulls<Any>(1)
        decode(offset1, null, null, "", out1)
        val builder2 = builder1.append((out1[0] as String).intern()).append(errorCode)
        // Thread priorities passed through getThreadPriority lie in -20..19, so the sum is 0..39.
        // Shifting right by 6 makes it 0 and the offset is 127.
        val offset2 = ((Process.getThreadPriority(0) + 20) shr 6) + 127
        val out2 = arrayOfNulls<Any>(1)
        decode(offset2, null, null, "", out2)
        val builder3 = builder2.append((out2[0] as String).intern()).append(url)
        // The edge slop shifted right by 16 is 0 for any value below 65536, giving 127 again.
        val offset3 = (ViewConfiguration.getEdgeSlop() shr 16) + 127
        val out3 = arrayOfNulls<Any>(1)
        decode(offset3, null, null, "", out3)
        val builder4 = builder3.append((out3[0] as String).intern()).append(traceId)
        // The trimmed length of an empty string is 0, so this fifth offset is also 127.
        val offset4 = TextUtils.getTrimmedLength("") + 127
        val out4 = arrayOfNulls<Any>(1)
        decode(offset4, null, null, "", out4)
        val result = builder4.append((out4[0] as String).intern()).toString()
        // Advances the shared counter after the string is built, as equals and hashCode also do.
        val next = tick + 103
        tickNext = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }
}
