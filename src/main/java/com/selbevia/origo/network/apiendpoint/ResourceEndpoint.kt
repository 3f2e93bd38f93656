/*
 * Builds the GET request path for this endpoint by decoding a stored format pattern and putting
 * the caller's location into it. The companion object holds the decoding state: a character table,
 * a shift key and two flags that choose which input decode reads. Its initializer sets all of them
 * before path can run. decode turns the table and key into their working form through static
 * helper methods, which it finds by reflection through ResourceLoader and keeps in its method
 * cache, then maps the input back to front into a String. resolveName supplies the names of those
 * helper methods.
 */
package com.selbevia.origo.network.apiendpoint

import android.graphics.Color
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import app.loader.ResourceLoader
import com.strings.decoder.DecodeState
import java.lang.reflect.Method

/**
 * location is only a constructor parameter, not a property; path uses it while the superclass
 * arguments are evaluated.
 */
class ResourceEndpoint(location: String) : OrigoApiEndpoint(path(location), OrigoApiEndpoint.HttpMethod.GET) {

    companion object {
        /**
         * Byte deltas that resolveName adds when it builds names longer than one byte;
         * initNameTable leaves it empty.
         */
        private var nameTable: ByteArray? = null
        private var nameSeed = 0

        // Control-flow counters; their parity selects the branch taken.
        private var flowCounter = 0
        private var flowStep = 0

        /**
         * Input to a reflected helper in decode, whose Int result is subtracted from every
         * looked-up table character.
         */
        private var charShift = 0
        /**
         * decode tests readBytes before readChars, so while both are true, as init leaves them, it
         * reads only the bytes argument.
         */
        private var readChars = false
        /**
         * When non-null, decode maps each entry through a reflected helper into a fresh array and
         * indexes that copy. The field itself is never replaced, so the mapping is redone on every
         * call.
         */
        private var cipherTable: CharArray? = null
        private var readBytes = false

        /**
         * The companion initializer runs before path is first called from a constructor, so the
         * table, key and flags are in place for decode.
         */
        init {
            initNameTable()
            flowCounter = 0
            flowStep = 1
            charShift = 1717511434
            readChars = true
            cipherTable = charArrayOf()
            readBytes = true
        }

        private fun initNameTable() {
            nameTable = byteArrayOf()
            nameSeed = 243
        }

        private fun path(location: String): String {
            val key = 127 - TextUtils.indexOf("", "", 0)
            val result = arrayOfNulls<Any>(1)
            // Only the bytes argument is passed, which matches the branch decode takes while
            // readBytes is true; key becomes the offset added to each input byte.
            decode(key, null, null, "", result)
            // The decoded text is used as a format pattern with location in place of its
            // specifier; a malformed pattern makes String.format throw.
            return String.format((result[0] as String).intern(), location)
        }

        // Decodes an encoded string literal into out[0]; the helper methods are
        // resolved reflectively and cached by key.
        private fun decode(offset: Int, codes: IntArray?, chars: String?, bytes: String?, out: Array<Any?>) {
            val byteInput = bytes?.toByteArray(Charsets.ISO_8859_1)
            val charInput = chars?.toCharArray()
            val state = DecodeState()
            var table = cipherTable
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                // In this method the counters are only written or combined with each other, so
                // none of these updates changes the decoded result.
                flowCounter = (flowStep + 69) % 128
                for (position in 0 until length) {
                    val code = table[position]
                    val mappedChar = try {
                        val args = arrayOf<Any?>(code.code)
                        val cache = ResourceLoader.methodCache
                        // Each helper is looked up under a fixed key in
                        // ResourceLoader.methodCache. Only on a miss is its class loaded and its
                        // name resolved, so later calls reuse the stored Method.
                        var method = cache[-2026366502]
                        if (method == null) {
                            val classId = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1139
                            val actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val owner = ResourceLoader.loadClass(
                                classId,
                                (30531 - java.lang.Long.signum(actionTimeout)).toChar(),
                                20 - TextUtils.getCapsMode("", 0, 0)
                            ) as Class<*>
                            val zero: Byte = 0
                            val minusOne = (zero - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            // With base 0, resolveName makes a one-byte name equal to seed + 108
                            // and returns before reading nameTable, so the empty table is never
                            // indexed.
                            resolveName(zero, minusOne.toInt(), (minusOne + 4).toByte(), name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            cache.put(-2026366502, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Invocation failures arrive wrapped, for example in
                        // InvocationTargetException, so rethrowing the cause surfaces the helper's
                        // own exception; a throwable without a cause is rethrown unchanged.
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
                    val classId = 691 - KeyEvent.getModifierMetaStateMask().toByte()
                    val groupPosition = ExpandableListView.getPackedPositionForGroup(0)
                    val childPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                    val owner = ResourceLoader.loadClass(
                        classId,
                        java.lang.Long.signum(groupPosition).toChar(),
                        18 - java.lang.Long.signum(childPosition)
                    ) as Class<*>
                    val zero: Byte = 0
                    val minusOne = (zero - 1).toByte()
                    val name = arrayOfNulls<Any>(1)
                    // Seed 0 here, against 3 for the table helper, gives this lookup a different
                    // one-byte name.
                    resolveName(zero, minusOne.toInt(), (minusOne + 1).toByte(), name)
                    method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    cache.put(183707916, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Output slot i is filled from input position length - 1 - i, so three bytes b0 b1 b2
            // fill decoded[0] from b2. Bytes are signed, so ISO-8859-1 chars above 127 become
            // negative before offset is added to form the table index.
            if (readBytes) {
                val next = (flowStep + 117) % 128
                flowCounter = next
                state.length = byteInput!!.size
                val decoded = CharArray(state.length)
                state.index = 0
                flowStep = (next + 35) % 128
                // The loop never increments state.index itself. It relies on the reflected helper,
                // which is given state twice, to advance it, so the helper's update decides when
                // the loop ends.
                while (state.index < state.length) {
                    val index = state.index
                    val last = state.length - 1
                    decoded[index] = (table!![byteInput[last - index] + offset].code - shift).toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        val cache = ResourceLoader.methodCache
                        var method = cache[-772263404]
                        if (method == null) {
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val owner = ResourceLoader.loadClass(
                                (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 1061,
                                (13859 - Color.red(0)).toChar(),
                                Color.blue(0) + 19
                            ) as Class<*>
                            val zero: Byte = 0
                            val minusOne = (zero - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            resolveName(zero, minusOne.toInt(), (-minusOne).toByte(), name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            cache.put(-772263404, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    flowCounter = (flowStep + 17) % 128
                }
                out[0] = String(decoded)
                return
            }
            // Same reversed walk over chars, except that offset is subtracted from each char code
            // to form the index.
            if (readChars) {
                state.length = charInput!!.size
                val decoded = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    val index = state.index
                    val last = state.length - 1
                    decoded[index] = (table!![charInput[last - index].code - offset].code - shift).toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        val cache = ResourceLoader.methodCache
                        var method = cache[-772263404]
                        if (method == null) {
                            val owner = ResourceLoader.loadClass(
                                1061 - TextUtils.getOffsetAfter("", 0),
                                (AndroidCharacter.getMirror('0').code + 13811).toChar(),
                                View.MeasureSpec.getMode(0) + 19
                            ) as Class<*>
                            val zero: Byte = 0
                            val minusOne = (zero - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            resolveName(zero, minusOne.toInt(), (-minusOne).toByte(), name)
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
            // Reached only when both flags are false. The int codes are read back to front with
            // offset subtracted, and the index is advanced locally without the helper.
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
            out[0] = String(decoded)
        }

        /**
         * Produces 1 - 3 * base bytes as an ISO-8859-1 string. The first byte is seed + 108,
         * lowered by 3 * base when nameTable is null, and each later byte adds the next nameTable
         * entry, starting at index start + 5. For base 0 the result has one byte and nameTable is
         * not read.
         */
        private fun resolveName(base: Byte, start: Int, seed: Byte, out: Array<Any?>) {
            var cursor = start + 4
            val names = nameTable
            val span = base * 3
            var value = seed + 108
            val result = ByteArray(1 - span)
            val end = 0 - span
            var position = 0
            if (names == null) {
                value += end
            }
            while (true) {
                result[position] = value.toByte()
                cursor++
                if (position == end) {
                    // Each byte becomes the char with the same unsigned value.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                position++
                value += names!![cursor]
            }
        }
    }
}
