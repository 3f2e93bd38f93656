/*
 * Defines a POST endpoint whose first superclass argument is computed by buildUrl, while url and
 * headers pass through unchanged. buildUrl runs the companion's decrypt over charTable. decrypt
 * maps every table character through a reflectively loaded method, cuts a window out of the
 * result, and can then chain each character with the previous output through one of two more
 * reflective methods chosen by a byte mask. After that it applies a rotation, a reversal and a
 * code-point shift. The names of the reflective methods come from decode, which walks keyBytes.
 * Each resolved Method is kept in ResourceLoader.methodCache under a fixed id, so each lookup runs
 * at most once per id. flowState and flowMirror are shared counters that only steer branches.
 */
package com.selbevia.origo.network.apiendpoint

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.guard.crypto.IndexHolder
import app.loader.ResourceLoader
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets

/**
 * Arguments reach the superclass in this order: computed value, POST, the caller's url, headers.
 */
class ListPostEndpoint(url: String, headers: List<Header>) : OrigoApiEndpoint(
    buildUrl(), OrigoApiEndpoint.HttpMethod.POST, url, headers
) {

    companion object {

        /**
         * Table of deltas that decode subtracts, one per output byte after the first.
         */
        private var keyBytes: ByteArray? = null
        private var tableSize = 0
        private var flowState = 0
        private var flowMirror = 1
        /**
         * Source characters for decrypt. The mapped copy is never stored back, so the mapping runs
         * again on every call.
         */
        private var charTable: CharArray? = null

        private fun buildUrl(): String {
            val ints = intArrayOf()
            val result = arrayOfNulls<Any>(1)
            decrypt("", ints, true, result)
            // String.format is given no arguments, so the decrypted text is treated as a format
            // template with nothing substituted. The result is interned.
            return String.format((result[0] as String).intern())
        }

        /**
         * ints must carry at least four entries: start, count, shift and rotation. When s is
         * non-null, its bytes act as a per-position mask. reverse turns the reversal step on.
         * out[0] receives the string.
         */
        private fun decrypt(s: String?, ints: IntArray, reverse: Boolean, out: Array<Any?>) {
            var bytes: ByteArray? = null
            if (s != null) {
                val step = flowState + 59
                flowMirror = step % 128
                if (step % 2 == 0) {
                    s.toByteArray(StandardCharsets.ISO_8859_1)
                    throw NullPointerException()
                }
                // ISO-8859-1 gives one byte per char, so bytes[i] lines up with position i of the
                // window.
                bytes = s.toByteArray(StandardCharsets.ISO_8859_1)
            }
            // Carries the loop position for the mixing pass; the reflective advance call below
            // moves it forward.
            val holder = IndexHolder()
            val start = ints[0]
            val count = ints[1]
            val shift = ints[2]
            val rotation = ints[3]
            var table = charTable
            if (table != null) {
                val step = flowMirror + 119
                flowState = step % 128
                val decoded: CharArray
                var index: Int
                val length: Int
                if (step % 2 != 0) {
                    length = table.size
                    decoded = CharArray(length)
                    index = 1
                } else {
                    length = table.size
                    decoded = CharArray(length)
                    index = 0
                }
                while (index < length) {
                    val entry = table[index]
                    // Reflective targets are looked up once and cached by id
                    val value = try {
                        val args = arrayOf<Any?>(entry.code)
                        val cache = ResourceLoader.methodCache
                        // Looked up by fixed id. Only a cache miss goes on to load the class and
                        // resolve the method.
                        var method = cache[-11983955]
                        if (method == null) {
                            // Each loadClass argument is a constant adjusted by a platform call on
                            // zero or empty input. For example, Color.green(0) is 0, so the third
                            // argument is 19.
                            val target = ResourceLoader.loadClass(
                                83 - TextUtils.lastIndexOf("", '0', 0, 0),
                                (KeyEvent.normalizeMetaState(0) + 35829).toChar(),
                                Color.green(0) + 19
                            ) as Class<*>
                            val flag: Byte = 0
                            val shifted = (flag + 3).toByte()
                            val name = arrayOfNulls<Any>(1)
                            // decode is called with half 0, so it builds a one-byte method name.
                            decode(flag.toShort(), shifted, (shifted - 3).toByte(), name)
                            method = target.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            cache[-11983955] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Rethrows the reflected method's own exception rather than the
                        // InvocationTargetException that wraps it.
                        throw e.cause ?: e
                    }
                    decoded[index] = value
                    index++
                }
                table = decoded
            }
            var chars = CharArray(count)
            // Takes count characters starting at start, so start + count must not exceed the table
            // length.
            System.arraycopy(table, start, chars, 0, count)
            if (bytes != null) {
                val mixed = CharArray(count)
                holder.index = 0
                var previous = '\u0000'
                while (true) {
                    val position = holder.index
                    if (position < count) {
                        val step = flowMirror + 43
                        flowState = step % 128
                        // When the step is odd, mask byte 0 selects the first method; when it is
                        // even, mask byte 1 does. Any other byte falls through to the second
                        // method.
                        if (if (step % 2 != 0) bytes[position].toInt() == 0 else bytes[position].toInt() == 1) {
                            val current = chars[position]
                            val value = try {
                                val args = arrayOfNulls<Any>(2)
                                // Arguments are ordered current character first, then the previous
                                // output character.
                                args[1] = previous.code
                                args[0] = current.code
                                val cache = ResourceLoader.methodCache
                                var method = cache[-1075137416]
                                if (method == null) {
                                    val classId = 829 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                                    val complexToFloat = TypedValue.complexToFloat(0)
                                    val target = ResourceLoader.loadClass(
                                        classId,
                                        (55886 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)).toChar(),
                                        TextUtils.indexOf("", '0') + 20
                                    ) as Class<*>
                                    val flag: Byte = 0
                                    val name = arrayOfNulls<Any>(1)
                                    // With all-zero arguments decode again yields a one-byte name.
                                    decode(flag.toShort(), flag, flag, name)
                                    method = target.getMethod(
                                        name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                                    )
                                    cache[-1075137416] = method
                                }
                                (method as Method).invoke(null, *args) as Char
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            mixed[position] = value
                        } else {
                            val current = chars[position]
                            val value = try {
                                val args = arrayOfNulls<Any>(2)
                                args[1] = previous.code
                                args[0] = current.code
                                val cache = ResourceLoader.methodCache
                                var method = cache[-807475251]
                                if (method == null) {
                                    val target = ResourceLoader.loadClass(
                                        1353 - TextUtils.getOffsetAfter("", 0),
                                        View.resolveSizeAndState(0, 0, 0).toChar(),
                                        Color.blue(0) + 17
                                    ) as Class<*>
                                    method = target.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                    cache[-807475251] = method
                                }
                                (method as Method).invoke(null, *args) as Char
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            mixed[position] = value
                        }
                        previous = mixed[holder.index]
                        // Advances the holder's position
                        try {
                            val args = arrayOf<Any?>(holder, holder)
                            val cache = ResourceLoader.methodCache
                            var method = cache[1107899802]
                            if (method == null) {
                                val target = ResourceLoader.loadClass(
                                    319 - Color.blue(0),
                                    TextUtils.getOffsetAfter("", 0).toChar(),
                                    TextUtils.getOffsetAfter("", 0) + 27
                                ) as Class<*>
                                val flag: Byte = 0
                                val name = arrayOfNulls<Any>(1)
                                // Sets only the shift argument to 8. half stays 0, so the name is
                                // still one byte long.
                                decode(flag.toShort(), (flag.toInt() or 8).toByte(), flag, name)
                                method = target.getMethod(name[0] as String, Any::class.java, Any::class.java)
                                cache[1107899802] = method
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        flowState = (flowMirror + 43) % 128
                        continue
                    }
                    // Once the position reaches count, the mixed buffer replaces the window.
                    chars = mixed
                    break
                }
            }
            var position: Int
            // Rotates left by rotation. For count 5 and rotation 2, "abcde" becomes "cdeab".
            // rotation must not exceed count.
            if (rotation > 0) {
                val copy = CharArray(count)
                position = 0
                System.arraycopy(chars, 0, copy, 0, count)
                val split = count - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            } else {
                position = 0
            }
            // Writes chars[count - 1 - position] into each slot, so "cdeab" becomes "baedc".
            if (reverse) {
                val reversed = CharArray(count)
                while (true) {
                    holder.index = position
                    position = holder.index
                    if (position >= count) {
                        break
                    }
                    val step = flowMirror + 3
                    flowState = step % 128
                    if (step % 2 != 0) {
                        reversed[position] = chars[(count ushr position) % 0]
                        continue
                    }
                    reversed[position] = chars[count - position - 1]
                    position++
                }
                flowMirror = (flowState + 105) % 128
                chars = reversed
            }
            // Subtracts ints[2], which is the same value as shift, from every code point. With
            // shift 3, 'd' becomes 'a'.
            if (shift > 0) {
                flowMirror = (flowState + 3) % 128
                var index = 0
                while (true) {
                    holder.index = index
                    index = holder.index
                    if (index >= count) {
                        break
                    }
                    chars[index] = (chars[index].code - ints[2]).toChar()
                    index++
                }
            }
            out[0] = String(chars)
        }

        /**
         * Builds half * 2 + 1 bytes as ISO-8859-1. The first byte is shift + 102, and each later
         * byte subtracts the next keyBytes entry, reading from index 4 - seed * 2 onward. With
         * half 0 the loop returns after the first byte.
         */
        private fun decode(seed: Short, shift: Byte, half: Byte, out: Array<Any?>) {
            var value = shift + 102
            val last = half * 2
            var offset = 4 - seed * 2
            val table = keyBytes
            val bytes = ByteArray(last + 1)
            var index = 0
            if (table == null) {
                value = offset++ + -value
            }
            while (true) {
                bytes[index] = value.toByte()
                if (index == last) {
                    out[0] = String(bytes, StandardCharsets.ISO_8859_1)
                    return
                }
                index++
                val delta = table!![offset]
                offset++
                value += -delta
            }
        }

        /**
         * Sets the delta table and tableSize.
         */
        private fun initKeys() {
            keyBytes = byteArrayOf()
            tableSize = 166
        }

        /**
         * Runs when the companion is first touched, which the constructor does through buildUrl.
         * That ensures keyBytes and charTable are set before decrypt reads them.
         */
        init {
            initKeys()
            flowState = 0
            flowMirror = 1
            charTable = charArrayOf()
        }
    }

}
