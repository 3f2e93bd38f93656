/*
 * Provides file helpers, an app-label lookup, a null-to-default string helper and a formatter, all
 * backed by private routines that rebuild string constants at run time. Three rebuilders share the
 * object's key fields. A per-character routine advances a shared state through reflectively
 * invoked steps. A table routine builds a string by adding deltas read backwards from a byte or
 * short table. A small name builder produces the method names the other two look up. Reflected
 * methods are cached in DynamicLoader.methodCache under integer keys, and each public method also
 * writes to the shared flow counters.
 */
package com.selbevia.origo.api.logger

import android.content.Context
import android.content.pm.PackageItemInfo
import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.codec.state.DecodeBuffer
import com.codec.state.DecodeState2
import loader.DynamicLoader
import java.io.File
import java.lang.reflect.Method
import java.util.Arrays
import java.util.Locale

/**
 * As an object it is initialized once per process on first access, so the keys and tables below
 * are shared by every caller.
 */
object StringDecryptor {
    // 0xe138e47d9ab0589c
    private const val CHAR_MASK = -0x1ec71b82654fa764L

    // 0xd37dc2c151063f45
    private const val TABLE_MASK = -0x2c823d3eaef9c0bbL

    /**
     * Combined with CHAR_MASK in xorDecode's last step; the field holds a masked value, and the
     * effective key is the field xor CHAR_MASK.
     */
    private var xorKey: Long = 0L
    /**
     * Unmasked with CHAR_MASK and narrowed to Int, so only the low 32 bits of the result reach
     * each output character.
     */
    private var intKey: Int = 0
    /**
     * Unmasked with CHAR_MASK, then narrowed to Int and Char, so only the low 16 bits of the
     * result affect each output character.
     */
    private var charKey: Char = '\u0000'
    /**
     * Read by tableDecode to shift table indices, in some places xored with TABLE_MASK and in one
     * place added to a constant.
     */
    private var tableOffset: Int = 0
    /**
     * Passed raw to the reflected length routine, and xored with TABLE_MASK when a length is read
     * from a table.
     */
    private var lengthKey: Int = 0
    /**
     * Passed as the third argument of the reflected first-character routine in tableDecode.
     */
    private var decodeSeed: Int = 0
    /**
     * When non-null, tableDecode reads byte entries from it; when null it reads shortTable
     * instead.
     */
    private var byteTable: ByteArray? = null
    private var shortTable: ShortArray? = null
    /**
     * Supplies per-step byte increments for decodeName; xorDecode also passes its size when it
     * builds a method name.
     */
    private var nameTable: ByteArray? = null
    private var nameSeed: Int = 0

    // Branch counters; the parity of each step picks the path taken.
    private var decodeFlowState: Int = 0
    private var decodeFlowCounter: Int = 0
    private var flowCounter: Int = 0
    private var flowState: Int = 0

    /**
     * Tables and keys must be set before any public method reaches a decoder, which this block
     * guarantees because it runs on first access.
     */
    init {
        initByteTables()
        decodeFlowState = 0
        decodeFlowCounter = 1
        flowCounter = 0
        flowState = 1
        initKeys()
        // With flowCounter still 0, this leaves flowState at 113.
        flowState = (flowCounter + 113) % 128
    }

    /**
     * Returns true when [directory] already is a directory. An existing non-directory is deleted
     * first. The final mkdir creates one level only, so it returns false when the parent is
     * missing.
     */
    @JvmStatic
    fun ensureDirectory(directory: File): Boolean {
        // If this is the first public call after initialization, flowCounter is 0, step is 21, and
        // the odd step leads on to the directory checks.
        val step = flowCounter + 21
        flowState = step % 128
        if (step % 2 == 0) {
            directory.exists()
            throw NullPointerException()
        }
        if (directory.exists()) {
            if (directory.isDirectory) {
                return true
            }
            // A failed delete leaves the old entry in the way, so mkdir is not attempted and false
            // is returned.
            if (!directory.delete()) {
                flowCounter = (flowState + 31) % 128
                return false
            }
        }
        return directory.mkdir()
    }

    /**
     * Prefers the label resource, then the non-localized label, then a rebuilt constant string
     * that is interned before it is returned.
     */
    @JvmStatic
    fun getAppLabel(app: Context): String {
        val step = flowState + 61
        flowCounter = step % 128
        if (step % 2 != 0) {
            app.applicationInfo.labelRes
            throw NullPointerException()
        }
        val appInfo: PackageItemInfo = app.applicationInfo
        val labelRes = appInfo.labelRes
        // Resource id 0 means no label resource, so only positive ids are resolved.
        if (labelRes > 0) {
            return app.getString(labelRes)
        }
        // Null and empty labels both count as missing here.
        if (!TextUtils.isEmpty(appInfo.nonLocalizedLabel)) {
            return appInfo.nonLocalizedLabel.toString()
        }
        // xorDecode returns nothing; it writes its string into slot 0 of this one-element array.
        val result = arrayOfNulls<Any>(1)
        xorDecode(
            (TextUtils.getOffsetBefore("", 0) + 31386).toChar(),
            "",
            -1268545493 - TextUtils.getOffsetAfter("", 0),
            "",
            "",
            result
        )
        val fallback = (result[0] as String).intern()
        val nextStep = flowCounter + 103
        flowState = nextStep % 128
        if (nextStep % 2 == 0) {
            throw NullPointerException()
        }
        return fallback
    }

    /**
     * Returns [obj] unchanged when it is non-null; otherwise returns a constant rebuilt by
     * xorDecode and interned.
     */
    @JvmStatic
    fun decodeIfNull(obj: String?): String {
        val step = flowState + 37
        var next = step % 128
        flowCounter = next
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        if (obj != null) {
            return obj
        }
        // The step value is carried into a second parity check that selects how the key character
        // is formed.
        next += 121
        flowState = next % 128
        val result = arrayOfNulls<Any>(1)
        if (next % 2 == 0) {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val key = (13241 / elapsedRealtime.compareTo(0L)).toChar()
            xorDecode(key, "", TextUtils.indexOf("", ""), "", "", result)
        } else {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val key = (20243 - elapsedRealtime.compareTo(0L)).toChar()
            xorDecode(key, "", TextUtils.indexOf("", ""), "", "", result)
        }
        return (result[0] as String).intern()
    }

    /**
     * Substitutes a rebuilt constant for a null [fmt] and replaces one rebuilt string with
     * another. It then formats with [arguments] under Locale.ENGLISH, so digits and separators do
     * not change with the device locale.
     */
    @JvmStatic
    fun formatString(fmt: String?, vararg arguments: Any?): String {
        val step = flowCounter + 81
        flowState = step % 128
        if (step % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        var fmt_ = fmt
        if (fmt_ == null) {
            val fallback = arrayOfNulls<Any>(1)
            xorDecode(
                (20241 - ExpandableListView.getPackedPositionChild(0L)).toChar(),
                "",
                ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
                "",
                "",
                fallback
            )
            fmt_ = (fallback[0] as String).intern()
            flowState = (flowCounter + 31) % 128
        }
        val source: String = fmt_
        // The search text comes from xorDecode and the replacement from tableDecode;
        // String.replace swaps every occurrence literally, not as a regex.
        val search = arrayOfNulls<Any>(1)
        xorDecode(
            (59136 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar(),
            "",
            ViewConfiguration.getWindowTouchSlop() shr 8,
            "",
            "",
            search
        )
        val searchText = (search[0] as String).intern()
        val replacement = arrayOfNulls<Any>(1)
        tableDecode(
            TextUtils.indexOf("", "", 0, 0).toShort(),
            -1239516030 - android.os.Process.getElapsedCpuTime().compareTo(0L),
            TypedValue.complexToFloat(0).compareTo(0.0f).toByte(),
            TextUtils.lastIndexOf("", '0', 0) - 115,
            -702368461 - TextUtils.lastIndexOf("", '0'),
            replacement
        )
        val _fmt = source.replace(searchText, (replacement[0] as String).intern())

        // With no arguments and an odd step, formatting is skipped and the replaced text is
        // returned as is, so its percent sequences stay literal.
        var skipFormat = false
        if (arguments.isEmpty()) {
            val argStep = flowCounter + 7
            flowState = argStep % 128
            if (argStep % 2 != 0) {
                skipFormat = true
            }
        }
        if (!skipFormat) {
            // The spread copy passes the arguments on as a fresh varargs array.
            return String.format(Locale.ENGLISH, _fmt, *Arrays.copyOf(arguments, arguments.size))
        }
        flowState = (flowCounter + 49) % 128
        return _fmt
    }

    /**
     * Most values here are stored masked and are xored with CHAR_MASK or TABLE_MASK where they are
     * used.
     */
    private fun initKeys() {
        intKey = -1699719012
        charKey = '\u589c'
        xorKey = -1106559525887007290L
        lengthKey = 1359363894
        tableOffset = 2027648393
        byteTable = byteArrayOf(-54, 11)
        decodeSeed = 417840353
    }

    /** Deletes [info] if it exists and is not a regular file; throws when that fails. */
    @JvmStatic
    fun deleteIfNotFile(info: File) {
        flowState = (flowCounter + 87) % 128
        if (info.exists()) {
            val step = flowCounter + 69
            flowState = step % 128
            if (step % 2 == 0) {
                info.isFile
                throw NullPointerException()
            }
            // Regular files are kept; anything else is deleted. The exception fires only when that
            // delete returns false, for example on a non-empty directory.
            if (!info.isFile && !info.delete()) {
                flowState = (flowCounter + 75) % 128
                val path = info.absolutePath
                // The message is decoded prefix, absolute path, then decoded suffix; 74 is only
                // the builder's initial capacity.
                val logmsg = StringBuilder(74)
                val prefix = arrayOfNulls<Any>(1)
                xorDecode(
                    (32686 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar(),
                    "",
                    -142975238 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L),
                    "",
                    "",
                    prefix
                )
                logmsg.append((prefix[0] as String).intern()).append(path)
                val suffix = arrayOfNulls<Any>(1)
                xorDecode(
                    (SystemClock.currentThreadTimeMillis().compareTo(-1L) + 10427).toChar(),
                    "",
                    1666575857 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                    "",
                    "",
                    suffix
                )
                logmsg.append((suffix[0] as String).intern())
                throw IllegalStateException(logmsg.toString())
            }
        }
    }

    /** Deletes the entries directly inside [f] when it is an existing directory. */
    @JvmStatic
    fun clearDirectory(f: File) {
        flowState = (flowCounter + 63) % 128
        if (f.exists()) {
            flowCounter = (flowState + 93) % 128
            if (f.isDirectory) {
                // Entries are deleted one level deep and their results are ignored, so
                // subdirectories that still hold files remain.
                val files: Array<File> = f.listFiles()
                val count = files.size
                flowCounter = (flowState + 61) % 128
                for (j in 0 until count) {
                    files[j].delete()
                }
            }
        }
    }

    /**
     * Only decodeName reads nameTable; while it is empty, callers must pass idA 0 so that no table
     * byte is read.
     */
    private fun initByteTables() {
        nameTable = byteArrayOf()
        nameSeed = 116
    }

    /**
     * Builds one string into outResult[0], with one character for each char of [poolId]. Working
     * copies of [maskArrayId] and [idB] are seeded with [idA] and [keyArrayId]. Each step then
     * asks reflected routines for two indices from the shared DecodeState2, advances the state and
     * derives a new storage char. The state's value, xored with the pool char and three unmasked
     * keys, gives the output char.
     */
    private fun xorDecode(
        idA: Char,
        idB: String?,
        keyArrayId: Int,
        maskArrayId: String?,
        poolId: String?,
        outResult: Array<Any?>
    ) {
        val step = decodeFlowCounter + 71
        decodeFlowState = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        // idB, maskArrayId and poolId are all dereferenced with !! below, so a null in any of them
        // ends in a NullPointerException.
        val pool = poolId?.toCharArray()
        val maskSource: CharArray?
        if (maskArrayId != null) {
            maskSource = maskArrayId.toCharArray()
            decodeFlowState = (decodeFlowCounter + 23) % 128
        } else {
            maskSource = null
        }
        val seedSource = idB?.toCharArray()
        val state = DecodeState2()
        // Both copies are changed on every step. maskArray needs at least four chars because it is
        // indexed by state.index % 4, and storage needs at least three for the seeding below.
        val maskArray = maskSource!!.copyOf()
        val storage = seedSource!!.copyOf()
        maskArray[0] = (maskArray[0].code xor idA.code).toChar()
        storage[2] = (storage[2].code + keyArrayId).toChar()
        val length = pool!!.size
        val cArr = CharArray(length)
        // state.index is the output position; it advances only at the end of each step, after all
        // reflected calls have used it.
        state.index = 0
        while (state.index < length) {
            val cache = DynamicLoader.methodCache
            // Each reflected method is looked up once and kept in the shared cache under a fixed
            // key, so later steps and later calls skip class loading.
            val storageIndex: Int = try {
                var method = cache[257907309]
                if (method == null) {
                    val decoderClass = DynamicLoader.loadClass(
                        (ViewConfiguration.getEdgeSlop() shr 16) + 647,
                        (22488 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toChar(),
                        ImageFormat.getBitsPerPixel(0) + 20
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, 0xb, -1, name)
                    method = decoderClass.getMethod(name[0] as String, Any::class.java)
                    cache[257907309] = method
                }
                (method as Method).invoke(null, state) as Int
            } catch (e: Throwable) {
                // Method.invoke wraps callee failures in InvocationTargetException; rethrowing the
                // cause surfaces the original exception to the caller.
                throw e.cause ?: e
            }
            val maskIndex: Int = try {
                var method = cache[-389344561]
                if (method == null) {
                    method = (DynamicLoader.loadClass(
                        17 - Color.alpha(0),
                        (44323 - TextUtils.indexOf("", "", 0, 0)).toChar(),
                        17 - KeyEvent.normalizeMetaState(0)
                    ) as Class<*>).getMethod("", Any::class.java)
                    cache[-389344561] = method
                }
                (method as Method).invoke(null, state) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The mask char at this position is scaled by 32718 and passed, with the current
            // storage char, to the routine that advances the state.
            val mixed = maskArray[state.index % 4].code * 32718
            val seedChar = storage[storageIndex]
            try {
                var method = cache[-589121595]
                if (method == null) {
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val uptimeMillis = SystemClock.uptimeMillis()
                    val stepClass = DynamicLoader.loadClass(
                        TextUtils.indexOf("", "", 0) + 768,
                        (52457 - degrees.compareTo(0.0)).toChar(),
                        19 - uptimeMillis.compareTo(0L)
                    ) as Class<*>
                    val tableSize = nameTable!!.size.toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, tableSize.toShort(), (tableSize - 5).toByte().toInt(), name)
                    method = stepClass.getMethod(
                        name[0] as String,
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    cache[-589121595] = method
                }
                (method as Method).invoke(null, state, mixed, seedChar.code)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // This second mix uses the mask char at maskIndex. Its result replaces storage at that
            // index and the state's new value replaces the mask char, so later steps see both
            // updates.
            val mixedAgain = maskArray[maskIndex].code * 32718
            val seedCharAgain = storage[storageIndex]
            val charValue: Char = try {
                var method = cache[1004593538]
                if (method == null) {
                    val mixClass = DynamicLoader.loadClass(
                        Color.blue(0) + 1370,
                        (ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 1).toChar(),
                        17 - Color.argb(0, 0, 0, 0)
                    ) as Class<*>
                    method = mixClass.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    cache[1004593538] = method
                }
                (method as Method).invoke(null, mixedAgain, seedCharAgain.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            storage[maskIndex] = charValue
            maskArray[maskIndex] = state.value
            val pos = state.index
            // The low 16 bits of the combined xor become the output char. If every key term were
            // 0, this would reduce to state.value xor the pool char, so 0x41 xor 0x03 would give
            // 0x42.
            cArr[pos] = ((state.value.code xor pool[pos].code).toLong()
                    xor (xorKey xor CHAR_MASK)
                    xor (intKey.toLong() xor CHAR_MASK).toInt().toLong()
                    xor (charKey.code.toLong() xor CHAR_MASK).toInt().toChar().code.toLong()).toInt().toChar()
            state.index = pos + 1
        }
        outResult[0] = String(cArr)
    }

    /**
     * Builds a string into out[0] from a length and a run of deltas. The length comes from a
     * reflected routine applied to [lengthSeed] and lengthKey. A result of -1 means the length is
     * itself stored in byteTable, or in shortTable when byteTable is null. A reflected routine
     * produces the first char, and each later char is the previous one plus an unmasked table
     * entry offset by [base] and xored with [mask].
     */
    private fun tableDecode(base: Short, seed: Int, mask: Byte, lengthSeed: Int, offset: Int, out: Array<Any?>) {
        val buffer = DecodeBuffer()
        val builder = StringBuilder()
        val key = lengthKey
        var length: Int = try {
            val cache = DynamicLoader.methodCache
            var method = cache[-1649818114]
            if (method == null) {
                val lengthClass = DynamicLoader.loadClass(
                    1199 - View.getDefaultSize(0, 0),
                    TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f).toChar(),
                    View.resolveSize(0, 0) + 20
                ) as Class<*>
                val name = arrayOfNulls<Any>(1)
                decodeName(0, 0, -1, name)
                method = lengthClass.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                cache[-1649818114] = method
            }
            (method as Method).invoke(null, lengthSeed, key) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // fromTable also adds one to the start position below.
        val fromTable = length == -1
        if (fromTable) {
            decodeFlowState = (decodeFlowCounter + 61) % 128
            var table = byteTable
            if (table != null) {
                val decoded = ByteArray(table.size)
                for (index in decoded.indices) {
                    decodeFlowCounter = (decodeFlowState + 43) % 128
                    val value = table[index]
                    decoded[index] = try {
                        val cache = DynamicLoader.methodCache
                        var method = cache[1171720152]
                        if (method == null) {
                            val byteClass = DynamicLoader.loadClass(
                                346 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                                (KeyEvent.getModifierMetaStateMask().toByte() + 54152).toChar(),
                                26 - KeyEvent.getModifierMetaStateMask().toByte()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeName(0, 0x33, -1, name)
                            method = byteClass.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            cache[1171720152] = method
                        }
                        (method as Method).invoke(null, value.toInt()) as Byte
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                table = decoded
            }
            if (table != null) {
                decodeFlowState = (decodeFlowCounter + 75) % 128
                val original = byteTable
                val offsetKey = tableOffset
                val index: Int = try {
                    val cache = DynamicLoader.methodCache
                    var method = cache[-1649818114]
                    if (method == null) {
                        val lengthClass = DynamicLoader.loadClass(
                            1199 - Color.red(0),
                            (-1 - TextUtils.indexOf("", '0', 0)).toChar(),
                            View.MeasureSpec.getMode(0) + 20
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, -1, name)
                        method = lengthClass.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        cache[-1649818114] = method
                    }
                    (method as Method).invoke(null, offset, offsetKey) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The stored byte and lengthKey are unmasked, added and truncated to a byte, so a
                // table-held length is at most 127.
                length = ((original!![index].toLong() xor TABLE_MASK).toInt().toByte()
                        + (lengthKey.toLong() xor TABLE_MASK).toInt()).toByte().toInt()
            } else {
                length = ((shortTable!![offset + (tableOffset.toLong() xor TABLE_MASK).toInt()].toLong() xor TABLE_MASK)
                    .toInt().toShort() + (lengthKey.toLong() xor TABLE_MASK).toInt()).toShort().toInt()
            }
        }
        // A zero or negative length skips all decoding, and out[0] is the empty string.
        if (length > 0) {
            var counter = decodeFlowCounter
            val step = counter + 17
            decodeFlowState = step % 128
            val start: Int
            val extra: Int
            if (step % 2 != 0) {
                start = ((offset % length) shr 2) + (tableOffset + -3207193224074084539L).toInt()
                if (!fromTable) {
                    extra = 0
                } else {
                    counter += 33
                    decodeFlowState = counter % 128
                    extra = 1
                }
            } else {
                start = offset + length - 2 + (tableOffset.toLong() xor TABLE_MASK).toInt()
                if (!fromTable) {
                    extra = 0
                } else {
                    counter += 33
                    decodeFlowState = counter % 128
                    extra = 1
                }
            }
            buffer.index = start + extra
            val seedKey = decodeSeed
            // This call leaves the first char in buffer.current. Its result is cast to
            // StringBuilder and appended to, so it must return a StringBuilder.
            val result: Any? = try {
                val cache = DynamicLoader.methodCache
                var method = cache[-986246764]
                if (method == null) {
                    val firstCharClass = DynamicLoader.loadClass(
                        ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 1040,
                        ((ViewConfiguration.getScrollBarSize() shr 8) + 40755).toChar(),
                        (ViewConfiguration.getPressedStateDuration() shr 16) + 20
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, 0x32, -1, name)
                    method = firstCharClass.getMethod(
                        name[0] as String,
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Any::class.java
                    )
                    cache[-986246764] = method
                }
                (method as Method).invoke(null, buffer, seed, seedKey, builder)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            (result as StringBuilder).append(buffer.current)
            buffer.previous = buffer.current
            var table = byteTable
            if (table != null) {
                val decoded = ByteArray(table.size)
                for (index in decoded.indices) {
                    decoded[index] = (table[index].toLong() xor TABLE_MASK).toInt().toByte()
                }
                table = decoded
            }
            // Whether byteTable is set decides between byte and short entries for the rest of the
            // string.
            val useBytes = table != null
            // The first char is already appended, so counting starts at 1 and the loop adds length
            // - 1 more chars.
            buffer.position = 1
            while (buffer.position < length) {
                decodeFlowState = (decodeFlowCounter + 7) % 128
                if (useBytes) {
                    // The entry is read at buffer.index and the index then drops by one, so the
                    // table is walked backwards. Example: a previous char of 65, (value + base)
                    // truncated to a byte equal to 3, and mask 0 give 68.
                    val value = (byteTable!![buffer.index--].toLong() xor TABLE_MASK).toInt().toByte()
                    buffer.current = (buffer.previous.code + ((value + base).toByte().toInt() xor mask.toInt())).toChar()
                } else {
                    val value = (shortTable!![buffer.index--].toLong() xor TABLE_MASK).toInt().toShort()
                    buffer.current = (buffer.previous.code + ((value + base).toShort().toInt() xor mask.toInt())).toChar()
                }
                builder.append(buffer.current)
                buffer.previous = buffer.current
                buffer.position++
            }
        }
        out[0] = builder.toString()
    }

    /**
     * Builds an ISO-8859-1 name of idA * 4 + 1 chars into outResult[0]. The first byte is 118 -
     * magicSum, plus the length when nameTable is null. Each later byte adds the next nameTable
     * entry, starting at index keyArrayId + 5. With idA 0 the name has one char and the table is
     * never read.
     */
    private fun decodeName(idA: Int, magicSum: Short, keyArrayId: Int, outResult: Array<Any?>) {
        val length = idA * 4 + 1
        val table = nameTable
        var current = 118 - magicSum
        var tableIndex = keyArrayId + 4
        val bytes = ByteArray(length)
        var index = 0
        // A null table changes only the first byte; any further byte would still need the table.
        if (table == null) {
            current += length
        }
        while (true) {
            // toByte keeps only the low 8 bits, so running sums wrap modulo 256.
            bytes[index] = current.toByte()
            if (++index == length) {
                // Each byte becomes the character with the same unsigned value
                outResult[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            tableIndex++
            current += table!![tableIndex]
        }
    }
}
