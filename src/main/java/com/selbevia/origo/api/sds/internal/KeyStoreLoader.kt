/*
 * Builds a java.security.KeyStore whose type name is produced at run time, and also hands out a
 * store held in a Lazy reached by reflection. The keyStore getter goes through createKeyStore,
 * which turns a string into the type name with decodeString, gets and loads that store, and wraps
 * failures in an OrigoMobileKeysException. sharedKeyStore goes through resolveKeyStore instead.
 * decodeString maps the symbols table through reflected CharResolver methods, then slices, chains,
 * rotates, reverses and shifts the characters. buildName makes method names from keyBytes. The
 * phase fields are counters shared by every method, kept in 0..127 by modulo 128, and their parity
 * picks branches.
 */
package com.selbevia.origo.api.sds.internal

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import com.decoder.state.IndexHolder
import com.selbevia.origo.api.OrigoMobileKeysException
import com.selbevia.origo.api.sds.OrigoSecuredStorageErrorCode
import loader.CharResolver
import java.lang.reflect.Method
import java.security.KeyStore

object KeyStoreLoader {
    /**
     * Delta table read by buildName; initTables replaces it with an empty array.
     */
    private var keyBytes : ByteArray? = null
    private var magic : Int = 0

    /**
     * Kotlin runs initializers in declaration order, so this block runs after keyBytes and magic
     * get their defaults and before the phase fields and symbols are assigned; initTables
     * therefore only sets the first two.
     */
    init {
        initTables()
    }

    private var phaseA : Int = 0
    private var phaseB : Int = 1
    private var phaseC : Int = 0
    private var phaseD : Int = 1
    /**
     * Source table for decodeString; each call maps every entry and then copies a slice of it, so
     * the slice bounds in params must fit its size.
     */
    private var symbols : CharArray? = CharArray(0)

    @get:Throws(OrigoMobileKeysException::class)
    val keyStore: KeyStore
        get() {
            // The counter updates around the call only change shared phase state and do not affect
            // the returned store.
            phaseD = (phaseC + 59) % 128
            val keyStore = createKeyStore()
            phaseD = (phaseC + 1) % 128
            return keyStore
        }

    /**
     * Parity of phaseD + 15 picks a branch, but both branches make the same calls, so the result
     * does not depend on it.
     */
    private fun createKeyStore(): KeyStore {
        val i = phaseD + 15
        phaseC = i % 128
        val parity = i % 2
        val keyStore: KeyStore = try {
            if (parity != 0) {
                val params = IntArray(0)
                val out = arrayOfNulls<Any>(1)
                decodeString("", params, true, out)
                // decodeString leaves the type name in out[0]; intern returns the canonical String
                // instance for it.
                val instance = KeyStore.getInstance((out[0] as String).intern())
                // load(null) initializes the store without an input stream, and a KeyStore must be
                // loaded before it can be used.
                instance.load(null)
                instance
            } else {
                val params = IntArray(0)
                val out = arrayOfNulls<Any>(1)
                decodeString("", params, true, out)
                val instance = KeyStore.getInstance((out[0] as String).intern())
                instance.load(null)
                instance
            }
        } catch (e: Exception) {
            // Any failure from getInstance or load, such as an unknown type, surfaces with the
            // encryption error code and the original message.
            throw OrigoMobileKeysException(OrigoSecuredStorageErrorCode.ORIGO_SDS_ENCRYPTION_ERROR, e.message)
        }
        val next = phaseC + 109
        phaseD = next % 128
        if (next % 2 == 0) {
            32 / 0
        }
        return keyStore
    }

    /**
     * Finds a class through ClassResolver, calls a static no-argument method on it that returns a
     * Lazy, and unwraps that Lazy into a KeyStore.
     */
    private fun resolveKeyStore(): KeyStore {
        phaseC = (phaseD + 41) % 128
        val lazy: Lazy<*> = try {
            val cache = ClassResolver.methodCache
            // The Method is cached under a fixed int key, so the class lookup and getMethod happen
            // only on the first call.
            var method = cache[1231880610]
            if (method == null) {
                method = (ClassResolver.resolveClass(
                    Gravity.getAbsoluteGravity(0, 0),
                    (16882 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar(),
                    37 - TextUtils.getOffsetAfter("", 0)
                ) as Class<*>).getMethod("")
                cache[1231880610] = method
            }
            (method as Method).invoke(null) as Lazy<*>
        } catch (e: Throwable) {
            // invoke wraps exceptions from the target in InvocationTargetException; rethrowing the
            // cause lets callers see the target's own exception.
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }
        // Lazy.value computes its value on first access only; if the value is not a KeyStore, the
        // cast throws ClassCastException.
        val value = lazy.value as KeyStore
        phaseD = (phaseC + 91) % 128
        return value
    }

    /**
     * If phaseD + 95 is odd, the store is resolved and a NullPointerException is thrown instead of
     * a return; for example phaseD = 1 gives 96, which is even, so the store is returned.
     */
    fun sharedKeyStore(): KeyStore {
        val i = phaseD + 95
        phaseC = i % 128
        if (i % 2 != 0) {
            resolveKeyStore()
            throw NullPointerException()
        }
        return resolveKeyStore()
    }

    // Decodes an obfuscated string and stores the result in out[0].
    private fun decodeString(str: String?, params: IntArray, reverse: Boolean, out: Array<Any?>) {
        var encoded: ByteArray? = null
        val i = phaseA + 111
        phaseB = i % 128
        if (i % 2 == 0) {
            26 / 0
            if (str != null) {
                encoded = str.toByteArray(Charsets.ISO_8859_1)
            }
        } else if (str != null) {
            encoded = str.toByteArray(Charsets.ISO_8859_1)
        }
        val holder = IndexHolder()
        // Layout of params: offset and length of the slice taken from the mapped table, then the
        // shift subtracted from each char, then the rotation amount; so at least four entries are
        // needed.
        val offset: Int = params[0]
        val length: Int = params[1]
        val shift: Int = params[2]
        val rotation: Int = params[3]
        var table: CharArray? = symbols
        // Each symbol goes through a reflected static method that takes an int and returns a Char,
        // building a new array so that symbols itself is left as it is.
        if (table != null) {
            val size = table.size
            val mapped = CharArray(size)
            for (idx in 0 until size) {
                val symbol = table[idx]
                val converted: Char = try {
                    val args = arrayOf<Any?>(symbol.code)
                    val cache = CharResolver.methodCache
                    var method = cache[-11983955]
                    if (method == null) {
                        val type = CharResolver.resolveClass(
                            View.combineMeasuredStates(0, 0) + 84,
                            (TextUtils.indexOf("", '0', 0) + 35830).toChar(),
                            19 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                        ) as Class<*>
                        val start: Byte = 0
                        val end = (start + 3).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        // buildName with count 0 writes a single byte, so the looked-up method has
                        // a one-character name.
                        buildName(start.toInt(), end.toInt(), (end - 3).toByte(), nameOut)
                        method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        cache[-11983955] = method
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                mapped[idx] = converted
            }
            table = mapped
        }
        var chars = CharArray(length)
        var previous = '\u0000'
        // Copies length chars starting at offset; an offset + length beyond the table size throws
        // ArrayIndexOutOfBoundsException.
        System.arraycopy(table, offset, chars, 0, length)
        // With an encoded string, each position is rewritten by one of two reflected two-int
        // methods, chosen by whether its byte is 1, and each is given the current char and the
        // previous decoded char, so every output depends on the one before it.
        if (encoded != null) {
            val step = phaseA + 49
            phaseB = step % 128
            val decoded: CharArray
            if (step % 2 == 0) {
                decoded = CharArray(length)
                holder.index = 0
            } else {
                decoded = CharArray(length)
                holder.index = 0
                previous = '\u0000'
            }
            while (holder.index < length) {
                val pos = holder.index
                if (encoded[pos].toInt() == 1) {
                    val current = chars[pos]
                    decoded[pos] = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = previous.code
                        args[0] = current.code
                        val cache = CharResolver.methodCache
                        var method = cache[-1075137416]
                        if (method == null) {
                            val type = CharResolver.resolveClass(
                                (ViewConfiguration.getJumpTapTimeout() shr 16) + 829,
                                (Gravity.getAbsoluteGravity(0, 0) + 55886).toChar(),
                                TextUtils.lastIndexOf("", '0') + 20
                            ) as Class<*>
                            val start: Byte = 0
                            val end: Byte = start
                            val nameOut = arrayOfNulls<Any>(1)
                            buildName(start.toInt(), end.toInt(), end, nameOut)
                            val name = nameOut[0] as String
                            val types = arrayOfNulls<Class<*>>(2)
                            types[0] = Int::class.javaPrimitiveType
                            types[1] = types[0]
                            method = type.getMethod(name, *types)
                            cache[-1075137416] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                } else {
                    val current = chars[pos]
                    decoded[pos] = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = previous.code
                        args[0] = current.code
                        val cache = CharResolver.methodCache
                        var method = cache[-807475251]
                        if (method == null) {
                            val type = CharResolver.resolveClass(
                                TextUtils.getOffsetAfter("", 0) + 1353,
                                Color.blue(0).toChar(),
                                (ViewConfiguration.getLongPressTimeout() shr 16) + 17
                            ) as Class<*>
                            val types = arrayOfNulls<Class<*>>(2)
                            types[0] = Int::class.javaPrimitiveType
                            types[1] = types[0]
                            method = type.getMethod("", *types)
                            cache[-807475251] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                // Carries this position's decoded char into the next position's call.
                previous = decoded[holder.index]
                // Advances the holder's index
                try {
                    // Passes the holder as both arguments; the loop depends on this call to raise
                    // holder.index, or it would never end.
                    val args = arrayOf<Any?>(holder, holder)
                    val cache = CharResolver.methodCache
                    var method = cache[1107899802]
                    if (method == null) {
                        val type = CharResolver.resolveClass(
                            TextUtils.indexOf("", '0', 0, 0) + 320,
                            Color.blue(0).toChar(),
                            27 - TextUtils.getOffsetBefore("", 0)
                        ) as Class<*>
                        val start: Byte = 0
                        val nameOut = arrayOfNulls<Any>(1)
                        buildName(start.toInt(), start.toInt() or 8, start, nameOut)
                        method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        cache[1107899802] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            chars = decoded
        }
        var index = 0
        // Rotates left by rotation; for example "abcde" with rotation 2 gives split 3, puts "ab"
        // at positions 3..4 and "cde" at 0..2, giving "cdeab".
        if (rotation > 0) {
            val copy = CharArray(length)
            System.arraycopy(chars, 0, copy, 0, length)
            val split = length - rotation
            System.arraycopy(copy, 0, chars, split, rotation)
            System.arraycopy(copy, rotation, chars, 0, split)
        }
        // Writes the chars in reverse order into a new array, so chars[length - 1] becomes
        // position 0.
        if (reverse) {
            val reversed = CharArray(length)
            while (true) {
                holder.index = index
                index = holder.index
                if (index >= length) {
                    break
                }
                phaseA = (phaseB + 119) % 128
                reversed[index] = chars[length - index - 1]
                index++
            }
            chars = reversed
        }
        // Subtracts the shift from every char code; for example 'e' (101) with shift 4 becomes 'a'
        // (97).
        if (shift > 0) {
            val step = phaseA + 23
            phaseB = step % 128
            var pos = 0
            while (true) {
                holder.index = pos
                pos = holder.index
                if (pos >= length) {
                    break
                }
                chars[pos] = (chars[pos].code - params[2]).toChar()
                pos++
            }
        }
        out[0] = String(chars)
    }

    // Builds a method name from the key byte table and stores it in out[0].
    private fun buildName(count: Int, start: Int, offset: Byte, out: Array<Any?>) {
        // cursor starts at 3 - 2 * offset and moves up by one for each byte written, picking the
        // next delta from the table.
        var cursor = 3 - offset * 2
        val scaled = count * 4
        var value = start + 102
        val table = keyBytes
        // The array has 1 - 4 * count bytes, so count must be zero or negative; with count 0
        // exactly one byte, start + 102, is written and the table is never read.
        val bytes = ByteArray(1 - scaled)
        val last = 0 - scaled
        var pos = -1
        // When there is no table, the first byte is moved down by last before it is written.
        if (table == null) {
            value = last + value
        }
        while (true) {
            pos++
            bytes[pos] = value.toByte()
            cursor++
            if (pos == last) {
                out[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            // Each later byte is the previous value plus the table entry at cursor.
            value += table!![cursor]
        }
    }

    internal fun initTables() {
        keyBytes = ByteArray(0)
        magic = 210
    }
}
