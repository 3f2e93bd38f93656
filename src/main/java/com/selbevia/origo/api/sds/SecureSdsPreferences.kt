/*
 * Provides one process-wide encrypted key/value store built on Jetpack EncryptedSharedPreferences.
 * Callers use only static companion methods, and those act on a single private instance. The
 * companion's init creates the logger and that instance, and the instance's init derives the
 * preference file name and master key alias. init(context) must run before getString, putString or
 * remove, because those reach the preferences through requirePreferences, which throws while
 * nothing is open. Every derived text here (names, log messages, error messages) comes from
 * decodeString, decipherString or unscrambleString, which feed character tables through
 * reflectively loaded methods cached in ResourceLoader.methodCache.
 */
package com.selbevia.origo.api.sds

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.selbevia.origo.api.sds.internal.OrigoSdsDatabase
import com.selbevia.origo.api.sds.internal.SdsEntityStore
import com.strings.cipher.CharCipherState
import com.strings.cipher.IndexCursor
import com.strings.cipher.IndexHolder
import java.io.IOException
import java.lang.reflect.Method
import java.security.GeneralSecurityException
import java.util.concurrent.locks.ReentrantLock
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.loader.ResourceLoader
import org.slf4j.Logger
import logging.LoggerFactory

/**
 * Encrypted SharedPreferences store for the SDS, using Jetpack `EncryptedSharedPreferences`
 * with an AES256_GCM `MasterKey`.
 */
class SecureSdsPreferences private constructor() {

    /**
     * Stays null until openPreferences succeeds. requirePreferences treats null as "init(context)
     * not called yet".
     */
    private var preferences: SharedPreferences? = null

    /**
     * Replaced with a new SecureStorage on each setupDatabase call, which means on each
     * init(context).
     */
    private var sdsHelper: SecureStorage? = null

    /**
     * One editor shared by all writes. openPreferences creates it, and getSharedEditor creates it
     * if it is still null, so remove and putString always stage changes on the same Editor.
     */
    private var editor: SharedPreferences.Editor? = null

    /**
     * The preference file name passed to EncryptedSharedPreferences.create. It is fixed for the
     * life of the instance, so every open targets the same file.
     */
    private val prefsName: String

    /**
     * The master key alias given to MasterKey.Builder. Changing it selects a different keystore
     * key, and the existing file could then no longer be read.
     */
    private val prefsKey: String

    private val lock: ReentrantLock

    private var items: ArrayList<Any?>

    /**
     * Each decodeString call writes its result into slot 0 of a one-element array. The slot is
     * then cast to String and interned. The key, offset and length arguments are assembled from
     * platform calls with fixed inputs.
     */
    init {
        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
        val nameOut = arrayOfNulls<Any>(1)
        decodeString(
            (-1 - packedPosition.compareTo(0L)).toChar(),
            View.resolveSizeAndState(0, 0, 0),
            16 - View.MeasureSpec.getMode(0),
            nameOut
        )
        prefsName = (nameOut[0] as String).intern()
        val decDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val keyOut = arrayOfNulls<Any>(1)
        decodeString(
            (if (decDegrees > 0.0) 1 else if (decDegrees == 0.0) 0 else -1).toChar(),
            16 - TextUtils.indexOf("", ""),
            (ViewConfiguration.getLongPressTimeout() shr 16) + 16,
            keyOut
        )
        prefsKey = (keyOut[0] as String).intern()
        lock = ReentrantLock()
        items = ArrayList()
    }

    /**
     * Does nothing once preferences is set, so repeated init(context) calls reuse the open store.
     * It creates the file with an AES256_GCM master key, AES256_SIV for key names and AES256_GCM
     * for values.
     */
    private fun openPreferences(context: Context) {
        if (preferences != null) return
        val prefs: SharedPreferences
        try {
            prefs = EncryptedSharedPreferences.create(
                context,
                prefsName,
                MasterKey.Builder(context, prefsKey)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build(),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
            // The editor is assigned before preferences. If create throws, preferences stays null
            // and a later call tries again.
            editor = prefs.edit()
        } catch (e: GeneralSecurityException) {
            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val messageOut = arrayOfNulls<Any>(1)
            decodeString(
                (1 - globalActionKeyTimeout.compareTo(0L)).toChar(),
                android.os.Process.getGidForName("") + 33,
                (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 48,
                messageOut
            )
            throw RuntimeException((messageOut[0] as String).intern() + e.message, e)
        } catch (e: IOException) {
            val messageOut = arrayOfNulls<Any>(1)
            decodeString(
                (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                View.MeasureSpec.getSize(0) + 32,
                47 - ImageFormat.getBitsPerPixel(0),
                messageOut
            )
            throw RuntimeException((messageOut[0] as String).intern() + e.message, e)
        }
        // Set only after create and edit both succeed. A failed open therefore never leaves a
        // half-initialized store behind.
        preferences = prefs
    }

    /**
     * Gateway for every read and for lazy editor creation. It returns the open preferences, or
     * throws IllegalStateException with a derived message, so any use before init(context) fails
     * at once instead of returning defaults.
     */
    private fun requirePreferences(): SharedPreferences {
        val current = preferences
        if (current != null) {
            return current
        }
        val minVolume = AudioTrack.getMinVolume()
        val messageOut = arrayOfNulls<Any>(1)
        decodeString(
            (android.os.Process.myPid() shr 22).toChar(),
            (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 80,
            101 - Color.alpha(0),
            messageOut
        )
        throw IllegalStateException((messageOut[0] as String).intern())
    }

    /**
     * Runs after openPreferences inside init(context). If opening throws, this step is never
     * reached.
     */
    private fun setupDatabase(context: Context) {
        sdsHelper = SecureStorage(context)
    }

    /**
     * The companion is itself a CoroutineScope whose context is Dispatchers.IO, so coroutines
     * launched on it run on the IO thread pool.
     */
    companion object : CoroutineScope {

        /**
         * Wraps the DAO from the database singleton. It is assigned last in init(context) and
         * replaced on every later init call.
         */
        private var sdsDatabase: SdsEntityStore? = null

        /** Encoded character table read by [decodeString]. */
        private val encodedChars: CharArray = charArrayOf()

        /**
         * Mask passed with each character's widened value, its index and the call's key to the
         * mixing method in decodeString.
         */
        private const val charKey: Long = -8865373456610734834L

        /** Byte deltas used by [decodeName] to build reflective method names. */
        private val nameBytes: ByteArray? = byteArrayOf()

        private val nameSeed: Int = 206

        /** Byte deltas used by [decodeScopeName] to build reflective method names. */
        private val scopeNameBytes: ByteArray? = byteArrayOf()

        private val scopeNameSeed: Int = 253

        /**
         * Round key for the first half of each decipherString round. It is XORed with a 64-bit
         * constant, and only the low 16 bits are kept.
         */
        private val firstRoundKey: Char = '\u4ca8'

        /**
         * Shift key handed to the reflective round method when computing the second half of each
         * pair.
         */
        private val secondRoundShiftKey: Char = '\u7f58'

        /**
         * Round key for the second half of each decipherString round, folded in the same way as
         * firstRoundKey.
         */
        private val secondRoundKey: Char = '\u401a'

        /**
         * Shift key handed to the reflective round method when computing the first half of each
         * pair.
         */
        private val firstRoundShiftKey: Char = '\u247a'

        /** Character table read by [unscrambleString]. */
        private val scrambledChars: CharArray? = charArrayOf()

        /**
         * Used only for debug messages. These contain the preference key but never the stored
         * value.
         */
        private val logger: Logger

        /**
         * The single store instance. It is built in the companion init, after logger, because the
         * instance's own init needs decodeString.
         */
        private val instance: SecureSdsPreferences

        /**
         * Order matters: the logger name is derived first, then the instance is constructed. Both
         * happen on first access to the companion.
         */
        init {
            val factory: LoggerFactory = LoggerFactory.getInstance()
            val length = PointF.length(0.0f, 0.0f)
            val minVolume = AudioTrack.getMinVolume()
            val nameOut = arrayOfNulls<Any>(1)
            decodeString(
                (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                181 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1),
                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 23,
                nameOut
            )
            logger = factory.getLogger((nameOut[0] as String).intern())
            instance = SecureSdsPreferences()
        }

        override val coroutineContext: CoroutineContext
            get() = Dispatchers.IO

        /**
         * Reads a previously-persisted value for [key]; returns [default] when no value has been stored.
         */
        @JvmStatic
        fun getString(key: String, default: String): String? {
            // The debug line is prefix + key + suffix. Both parts come from decipherString, which
            // keeps the first 5 and 21 characters of its deciphered text respectively.
            val prefixOut = arrayOfNulls<Any>(1)
            decipherString("", TextUtils.indexOf("", "", 0) + 5, prefixOut)
            val suffixOut = arrayOfNulls<Any>(1)
            decipherString("", 21 - Color.red(0), suffixOut)
            logger.debug((prefixOut[0] as String).intern() + key + (suffixOut[0] as String).intern())
            // Throws IllegalStateException before init(context). Otherwise it returns the stored
            // string, or default when the key is absent.
            val value = instance.requirePreferences().getString(key, default)
            return value
        }

        /**
         * Opens the encrypted preferences, creates the secure storage and the SDS entity store.
         */
        @JvmStatic
        fun init(context: Context) {
            // Opening comes first. If it throws, neither SecureStorage nor the entity store is
            // created, and later calls still fail in requirePreferences.
            instance.openPreferences(context)
            instance.setupDatabase(context)
            // Rebuilt on each init call, wrapping the DAO of the database obtained for this
            // context.
            sdsDatabase = SdsEntityStore(OrigoSdsDatabase.Companion.getInstance(context).getDao())
        }

        /** Removes a single key/value pair. */
        @JvmStatic
        fun remove(key: String) {
            // apply() updates the in-memory map at once and writes to disk in the background, so a
            // read right after sees the removal.
            getSharedEditor().remove(key).apply()
        }

        /**
         * Persists [value] under [key]; a null value removes the key.
         */
        @JvmStatic
        fun putString(key: String, value: String?) {
            // A null value is handled as a removal, so a later getString(key, default) returns the
            // default instead of a stored null.
            if (value == null) {
                val prefixOut = arrayOfNulls<Any>(1)
                decipherString("", 5 - (ViewConfiguration.getKeyRepeatDelay() shr 16), prefixOut)
                val suffixOut = arrayOfNulls<Any>(1)
                decipherString("", TextUtils.lastIndexOf("", '0') + 25, suffixOut)
                logger.debug((prefixOut[0] as String).intern() + key + (suffixOut[0] as String).intern())
                getSharedEditor().remove(key).apply()
                return
            }
            val prefixOut = arrayOfNulls<Any>(1)
            decipherString("", 5 - (ViewConfiguration.getScrollDefaultDelay() shr 16), prefixOut)
            val suffixOut = arrayOfNulls<Any>(1)
            // The suffix of the "put" message is rebuilt by unscrambleString, unlike the other log
            // texts, which use decipherString.
            unscrambleString("", intArrayOf(), true, suffixOut)
            logger.debug((prefixOut[0] as String).intern() + key + (suffixOut[0] as String).intern())
            getSharedEditor().putString(key, value).apply()
        }

        /**
         * Returns the shared editor and creates it lazily from requirePreferences. It therefore
         * throws IllegalStateException before init, and the check-then-assign is not synchronized.
         */
        private fun getSharedEditor(): SharedPreferences.Editor {
            val sdsPreferences = instance
            if (sdsPreferences.editor == null) {
                sdsPreferences.editor = sdsPreferences.requirePreferences().edit()
            }
            return sdsPreferences.editor!!
        }

        /** Decodes [length] characters of [encodedChars] starting at [offset] with the given [key]. */
        private fun decodeString(key: Char, offset: Int, length: Int, out: Array<Any?>) {
            // Two passes. Pass one widens each source character to Long through one reflective
            // method, then mixes it with its index, charKey and key through a second method. Pass
            // two narrows each Long back to a Char. Neither loop increments cursor.index itself: a
            // third reflective method receives the cursor, and the loops end only because that
            // call advances cursor.index.
            val cursor = IndexCursor()
            val decoded = LongArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                val position = cursor.index
                // Precondition: offset + length must not exceed encodedChars.size, or this read
                // throws ArrayIndexOutOfBoundsException.
                val encoded = encodedChars[offset + position]
                val cache = ResourceLoader.methodCache
                val widened = try {
                    // Each method is looked up once per integer id and then served from the shared
                    // cache. All three call sites that use id -1536256189 store the same kind of
                    // two-Object-parameter method under that id.
                    var method = cache.get(-719734517)
                    if (method == null) {
                        val type = ResourceLoader.loadClass(
                            923 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                            TextUtils.indexOf("", "", 0, 0).toChar(),
                            Color.rgb(0, 0, 0) + 16777236
                        ) as Class<*>
                        val start: Byte = 1
                        val seed = (start - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(start.toInt(), seed.toShort(), seed.toInt(), nameOut)
                        method = type.getMethod(nameOut[0] as String, Int::class.java)
                        cache.put(-719734517, method)
                    }
                    (method as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    // Reflection wraps exceptions thrown by the target in
                    // InvocationTargetException. Rethrowing the cause exposes the real exception.
                    // Lookup failures have no cause and are rethrown unchanged.
                    throw e.cause ?: e
                }
                val index = cursor.index.toLong()
                val mask = charKey
                val mixed = try {
                    var method = cache.get(-1040197129)
                    if (method == null) {
                        val type = ResourceLoader.loadClass(
                            ViewConfiguration.getMaximumDrawingCacheSize() shr 24,
                            ((android.os.Process.myPid() shr 22) + 13594).toChar(),
                            View.getDefaultSize(0, 0) + 17
                        ) as Class<*>
                        method = type.getMethod("", Long::class.java, Long::class.java, Long::class.java, Int::class.java)
                        cache.put(-1040197129, method)
                    }
                    (method as Method).invoke(null, widened, index, mask, key.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Uses position, captured before the advance call, so each mixed value lands at
                // the index it was computed for.
                decoded[position] = mixed
                try {
                    var method = cache.get(-1536256189)
                    if (method == null) {
                        val capsOffset = TextUtils.getCapsMode("", 0, 0) + 1139
                        val decDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val type = ResourceLoader.loadClass(
                            capsOffset,
                            ((if (decDegrees > 0.0) 1 else if (decDegrees == 0.0) 0 else -1) + 30530).toChar(),
                            globalActionKeyTimeout.compareTo(0L) + 19
                        ) as Class<*>
                        val start: Byte = 0
                        val seed = start
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(start.toInt(), seed.toShort(), seed.toInt(), nameOut)
                        method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        cache.put(-1536256189, method)
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass resets the shared cursor to 0 and again depends on the reflective
            // call to move it forward.
            val chars = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                val position = cursor.index
                // Long to Int to Char keeps only the low 16 bits of the mixed value.
                chars[position] = decoded[position].toInt().toChar()
                try {
                    val cache = ResourceLoader.methodCache
                    var method = cache.get(-1536256189)
                    if (method == null) {
                        val sizeOffset = View.MeasureSpec.getSize(0) + 1139
                        val typeKey = (30530 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar()
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val type = ResourceLoader.loadClass(
                            sizeOffset,
                            typeKey,
                            21 - globalActionKeyTimeout.compareTo(0L)
                        ) as Class<*>
                        val start: Byte = 0
                        val seed = start
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(start.toInt(), seed.toShort(), seed.toInt(), nameOut)
                        method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        cache.put(-1536256189, method)
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(chars)
        }

        /** Builds a reflective method name from the [nameBytes] deltas. */
        private fun decodeName(start: Int, seed: Short, length: Int, out: Array<Any?>) {
            // Builds length * 3 + 1 bytes. The first byte is 103 - start * 3, and each later byte
            // adds the next delta from table, starting at offset seed * 3 + 4. Every call site
            // passes length 0, so size is 1, the loop returns after writing one byte, and table is
            // never read.
            val table = nameBytes
            val size = length * 3 + 1
            var value = 103 - start * 3
            var offset = seed * 3 + 4
            val bytes = ByteArray(size)
            var index = 0
            // With no table, value is raised by the starting offset and offset moves on by one.
            // table!! is reached only when more than one byte is needed.
            if (table == null) {
                val skipped = offset
                offset++
                value += skipped
            }
            while (true) {
                val next = index + 1
                bytes[index] = value.toByte()
                if (next == size) {
                    // ISO_8859_1 maps each byte to exactly one char from 0 to 255, so the name has
                    // size characters.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val delta = table!![offset]
                offset++
                value += delta
                index = next
            }
        }

        /** Deciphers [text] in character pairs over 16 rounds and keeps the first [length] characters. */
        private fun decipherString(text: String, length: Int, out: Array<Any?>) {
            // Works on pairs, so text must have an even length, or reading the second character of
            // the last pair goes out of bounds. Each pair runs 16 rounds. In each round pair[1] is
            // recomputed from pair[1] and a value derived from pair[0], and then pair[0] from
            // pair[0] and the new pair[1].
            val chars = text.toCharArray()
            val state = CharCipherState()
            val result = CharArray(chars.size)
            state.index = 0
            val pair = CharArray(2)
            while (state.index < chars.size) {
                var position = state.index
                pair[0] = chars[position]
                position++
                pair[1] = chars[position]
                // The per-round sum starts at 58224 and drops by 40503 after each round: 58224,
                // 17721, -22782, and so on, down to -589824 after round 16. That stays within Int
                // range.
                var sum = 58224
                for (round in 0 until 16) {
                    val high = pair[1]
                    val low = pair[0]
                    // The mix is (low + sum) XOR ((low << 4) + folded key). Together with low >>>
                    // 5 and the shift key, it is passed to the reflective round method.
                    val mixed = (low.code + sum) xor
                        ((low.code shl 4) + (firstRoundKey.code.toLong() xor 0x3f0ee20401723a63L).toInt().toChar().code)
                    val shifted = low.code ushr 5
                    val shiftKey = firstRoundShiftKey
                    val cache = ResourceLoader.methodCache
                    val first = try {
                        var method = cache.get(-1924546331)
                        if (method == null) {
                            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                            val type = ResourceLoader.loadClass(
                                828 - packedPosition.compareTo(0L),
                                (ExpandableListView.getPackedPositionType(0L) + 55886).toChar(),
                                18 - ExpandableListView.getPackedPositionChild(0L)
                            ) as Class<*>
                            val start: Byte = -1
                            val seed = (start + 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeScopeName(start.toInt(), seed, seed.toInt(), nameOut)
                            method = type.getMethod(
                                nameOut[0] as String,
                                Int::class.java, Int::class.java, Int::class.java, Int::class.java
                            )
                            cache.put(-1924546331, method)
                        }
                        (method as Method).invoke(null, high.code, mixed, shifted, shiftKey.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // pair[1] is updated before the second half is computed, so the second call
                    // sees the new value, not the one from the start of the round.
                    pair[1] = first
                    val current = pair[0]
                    val mixedSecond = (first.code + sum) xor
                        ((first.code shl 4) + (secondRoundKey.code.toLong() xor 0x3f0ee20401723a63L).toInt().toChar().code)
                    val shiftedSecond = first.code ushr 5
                    val shiftKeySecond = secondRoundShiftKey
                    val second = try {
                        var method = cache.get(-1924546331)
                        if (method == null) {
                            val type = ResourceLoader.loadClass(
                                828 - TextUtils.lastIndexOf("", '0'),
                                (KeyEvent.getDeadChar(0, 0) + 55886).toChar(),
                                AndroidCharacter.getMirror('0').code - 29
                            ) as Class<*>
                            val start: Byte = -1
                            val seed = (start + 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeScopeName(start.toInt(), seed, seed.toInt(), nameOut)
                            method = type.getMethod(
                                nameOut[0] as String,
                                Int::class.java, Int::class.java, Int::class.java, Int::class.java
                            )
                            cache.put(-1924546331, method)
                        }
                        (method as Method).invoke(null, current.code, mixedSecond, shiftedSecond, shiftKeySecond.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    pair[0] = second
                    // The sum is lowered only after both halves are done, so both halves of a
                    // round share the same sum.
                    sum -= 40503
                }
                val target = state.index
                // Results are written at state.index and state.index + 1. The reflective call that
                // follows advances state, and that is what ends the outer loop.
                result[target] = pair[0]
                result[target + 1] = pair[1]
                try {
                    val cache = ResourceLoader.methodCache
                    var method = cache.get(339271358)
                    if (method == null) {
                        method = (ResourceLoader.loadClass(
                            TextUtils.getOffsetBefore("", 0) + 17,
                            (TextUtils.indexOf("", "", 0, 0) + 44323).toChar(),
                            Gravity.getAbsoluteGravity(0, 0) + 17
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache.put(339271358, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length characters are kept, so length must not exceed text.length.
            out[0] = String(result, 0, length)
        }

        /**
         * Rebuilds a string from [scrambledChars]: params hold start, count, shift and rotation;
         * [reverse] reverses the result.
         */
        private fun unscrambleString(text: String?, params: IntArray, reverse: Boolean, out: Array<Any?>) {
            // Steps run in a fixed order. First, optionally map every table character through a
            // one-argument method. Then copy count characters from start. If text is given,
            // combine each character with the previous output character, where a flag byte of 1
            // picks one combiner and any other value picks a second. Finally rotate, reverse and
            // subtract shift.
            val bytes: ByteArray? = text?.toByteArray(charset(""))
            val cursor = IndexHolder()
            val start = params[0]
            val count = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table = scrambledChars
            // The mapped copy replaces only the local table. The scrambledChars field itself is
            // never modified.
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                for (index in 0 until length) {
                    val source = table[index]
                    val mappedChar = try {
                        val cache = ResourceLoader.methodCache
                        var method = cache.get(-11983955)
                        if (method == null) {
                            val type = ResourceLoader.loadClass(
                                ExpandableListView.getPackedPositionChild(0L) + 85,
                                (35829 - (android.os.Process.myPid() shr 22)).toChar(),
                                (ViewConfiguration.getScrollBarSize() shr 8) + 19
                            ) as Class<*>
                            val nameStart: Byte = -1
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeScopeName(nameStart.toInt(), (nameStart.toInt() and 0xa).toByte(), 0, nameOut)
                            method = type.getMethod(nameOut[0] as String, Int::class.java)
                            cache.put(-11983955, method)
                        }
                        (method as Method).invoke(null, source.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[index] = mappedChar
                }
                table = mapped
            }
            var chars = CharArray(count)
            // Precondition: start + count must lie within table, or arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(table, start, chars, 0, count)
            if (bytes != null) {
                val result = CharArray(count)
                cursor.index = 0
                var previous = '\u0000'
                while (cursor.index < count) {
                    val position = cursor.index
                    // One flag byte per output position, taken from the charset bytes of text.
                    // Value 1 selects the combiner cached as -1075137416, and any other value
                    // selects -807475251.
                    if (bytes[position].toInt() == 1) {
                        val current = chars[position]
                        val value = try {
                            val cache = ResourceLoader.methodCache
                            var method = cache.get(-1075137416)
                            if (method == null) {
                                val repeatOffset = 829 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                val type = ResourceLoader.loadClass(
                                    repeatOffset,
                                    (zoomControlsTimeout.compareTo(0L) + 55885).toChar(),
                                    19 - View.getDefaultSize(0, 0)
                                ) as Class<*>
                                val nameStart: Byte = -1
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeScopeName(nameStart.toInt(), (nameStart.toInt() and 0xd).toByte(), 0, nameOut)
                                method = type.getMethod(nameOut[0] as String, Int::class.java, Int::class.java)
                                cache.put(-1075137416, method)
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        result[position] = value
                    } else {
                        val current = chars[position]
                        val value = try {
                            val cache = ResourceLoader.methodCache
                            var method = cache.get(-807475251)
                            if (method == null) {
                                val type = ResourceLoader.loadClass(
                                    1353 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                                    (-1 - TextUtils.indexOf("", '0', 0)).toChar(),
                                    17 - (ViewConfiguration.getEdgeSlop() shr 16)
                                ) as Class<*>
                                method = type.getMethod("", Int::class.java, Int::class.java)
                                cache.put(-807475251, method)
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        result[position] = value
                    }
                    previous = result[cursor.index]
                    try {
                        val cache = ResourceLoader.methodCache
                        var method = cache.get(1107899802)
                        if (method == null) {
                            val type = ResourceLoader.loadClass(
                                319 - (ViewConfiguration.getLongPressTimeout() shr 16),
                                (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 27
                            ) as Class<*>
                            val nameStart: Byte = -1
                            val nameSeedByte = (nameStart.toInt() and 5).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeScopeName(nameStart.toInt(), nameSeedByte, (nameSeedByte - 5).toByte().toInt(), nameOut)
                            method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            cache.put(1107899802, method)
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = result
            }
            // Rotates left by rotation, and rotation must not exceed count. For example, count 5
            // and rotation 2 turn "abcde" into "cdeab": copy[2..5) goes to the front and
            // copy[0..2) to the end.
            if (rotation > 0) {
                val copy = CharArray(count)
                System.arraycopy(chars, 0, copy, 0, count)
                val split = count - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reversal runs after rotation. Swapping the two steps would give a different string
            // whenever rotation > 0.
            if (reverse) {
                val reversed = CharArray(count)
                cursor.index = 0
                while (cursor.index < count) {
                    reversed[cursor.index] = chars[count - cursor.index - 1]
                    cursor.index++
                }
                chars = reversed
            }
            // Subtracts params[2], the same value as shift, from every character code. Only
            // positive shifts are applied.
            if (shift > 0) {
                cursor.index = 0
                while (cursor.index < count) {
                    chars[cursor.index] = (chars[cursor.index].code - params[2]).toChar()
                    cursor.index++
                }
            }
            out[0] = String(chars)
        }

        /** Builds a reflective method name from the [scopeNameBytes] deltas. */
        private fun decodeScopeName(start: Int, seed: Byte, length: Int, out: Array<Any?>) {
            // Builds length * 2 + 1 bytes. The first byte is 115 - seed, and each later byte
            // subtracts the next table entry, reading from offset start + 5 onward. Every call
            // site passes length 0, so only one byte is produced and the name differs between call
            // sites only through seed.
            var value = 115 - seed
            val last = length * 2
            var offset = start + 4
            val table = scopeNameBytes
            val bytes = ByteArray(last + 1)
            var index = 0
            // With no table, the starting value becomes last - offset instead of 115 - seed. The
            // table is dereferenced only when more than one byte is needed.
            if (table == null) {
                value = -offset + last
            }
            while (true) {
                bytes[index] = value.toByte()
                if (index == last) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                offset++
                index++
                value = -table!![offset] + value
            }
        }
    }
}
