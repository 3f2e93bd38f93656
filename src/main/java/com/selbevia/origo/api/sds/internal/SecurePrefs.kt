/*
 * Keeps one encrypted SharedPreferences file behind a singleton and offers typed reads and writes
 * through the nested PrefsStore and through static wrappers on SecurePrefs. PrefsStore.init hands
 * the singleton to initialize, and its openPrefs builds the file with a MasterKey and keeps both
 * the preferences and an editor. Later reads reach the file through getPrefs, and writes go
 * through edit2 followed by apply. Until openPrefs succeeds, reads and writes end in an exception,
 * because getPreferences rejects a file that was never opened. Most accessors log the key at debug
 * level, framed by text that decode helpers build at runtime from reflectively loaded, cached
 * methods.
 */
package com.selbevia.origo.api.sds.internal

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.Base64
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import app.loader.ResourceLoader

import com.cipher.state.CharState
import com.cipher.state.DecodeState2
import com.cipher.state.IndexCursor

import logging.LoggerFactory
import org.slf4j.Logger

import java.io.IOException
import java.lang.reflect.Method
import java.security.GeneralSecurityException

/**
 * The constructor is private, so the companion's init creates the only instance. All static
 * wrappers and PrefsStore reach that instance through getInstance.
 */
@Suppress("MagicNumber", "UNCHECKED_CAST", "UNUSED_ANONYMOUS_PARAMETER", "UnusedParameter", "UnusedVariable", "ConstParameter", "UneededConstantReturn")
class SecurePrefs private constructor() {
    /**
     * Assigned only at the end of a successful openPrefs. The isInitialized checks on this field
     * are what separate an opened store from an unopened one.
     */
    private lateinit var prefs: SharedPreferences
    /**
     * Filled by openPrefs right after the file is created, or lazily by getEditor. One editor
     * object is then shared by every write, and each caller commits its own change with apply.
     */
    private var editor: SharedPreferences.Editor? = null
    /**
     * Preference file name given to EncryptedSharedPreferences.create. It is produced once in init
     * and interned, so later opens reuse the same file.
     */
    private val fileName: String
    /**
     * Alias handed to MasterKey.Builder. A different alias would select a different key, so
     * existing encrypted entries could not be read back.
     */
    private val keyAlias: String

    /**
     * Both strings are decoded here, before any openPrefs call can need them. This works only
     * because the companion init has already filled the tables that decodeText reads.
     */
    init {
        // Shifting a small platform value right by 8 leaves 0 for values under 256, which keeps
        // the seed at its base constant.
        val fileSeed = ((ViewConfiguration.getScrollBarSize() shr 8) + 56811).toChar()
        val complexToFloat = TypedValue.complexToFloat(0)
        // The comparison turns the float into -1, 0 or 1, like a sign function. complexToFloat(0)
        // is 0, so the offset comes out as 0.
        val fileOffset = if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1
        // resolveSizeAndState(0, 0, 0) returns 0, which makes the decoded file name 16 characters
        // long.
        val fileLength = 16 - View.resolveSizeAndState(0, 0, 0)
        val fileOut = arrayOfNulls<Any>(1)
        decodeText(fileSeed, fileOffset, fileLength, fileOut)
        // decodeText returns its result through the one-slot array. The cast is needed because
        // that array holds Any?.
        fileName = (fileOut[0] as String).intern()
        val aliasSeed = (KeyEvent.getMaxKeyCode() shr 16).toChar()
        val elapsedCpuTime = Process.getElapsedCpuTime()
        // Like the sign step above, compareTo contributes -1, 0 or 1, so the offset is 14, 15 or
        // 16 depending on the CPU time reported.
        val aliasOffset = elapsedCpuTime.compareTo(0L) + 15
        // lastIndexOf on an empty string finds nothing and returns -1, so the alias length is 16.
        val aliasLength = TextUtils.lastIndexOf("", '0', 0, 0) + 17
        val aliasOut = arrayOfNulls<Any>(1)
        decodeText(aliasSeed, aliasOffset, aliasLength, aliasOut)
        keyAlias = (aliasOut[0] as String).intern()
    }

    /**
     * Reached through getPrefs and getEditor. It hands back the opened preferences, or throws
     * IllegalStateException with a decoded message when openPrefs has not yet succeeded.
     */
    private fun getPreferences(): SharedPreferences {
        val next = branchSeed + 23
        branchIndex = next % 128
        if (next % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        // Once openPrefs has assigned prefs, every later call returns it directly and decodes
        // nothing.
        if (::prefs.isInitialized) {
            return prefs
        }
        // getPackedPositionChild(0L) returns -1 for a group position, so the seed is 30202.
        // Color.argb with all zeros is 0, so the message length is 109.
        val seed = (30201 - ExpandableListView.getPackedPositionChild(0L)).toChar()
        val offset = 80 - View.resolveSize(0, 0)
        val length = 109 - Color.argb(0, 0, 0, 0)
        val out = arrayOfNulls<Any>(1)
        decodeText(seed, offset, length, out)
        // The exception is thrown unconditionally on this path, so callers never receive an
        // unopened preferences object.
        throw IllegalStateException((out[0] as String).intern())
    }

    /**
     * Opens the encrypted file once. A second call returns early, and a call that fails leaves
     * prefs unassigned, so a later call tries again.
     */
    private fun openPrefs(context: Context) {
        val next = branchIndex + 29
        branchSeed = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        // This guard is what lets initialize be called more than once without building a second
        // MasterKey or file.
        if (::prefs.isInitialized) {
            return
        }
        // In the well-known security-crypto scheme, keys use AES256_SIV, which is deterministic,
        // so a plain key can still be found by lookup. Values use AES256_GCM. The master key uses
        // the AES256_GCM key scheme.
        val preferences = try {
            val created = EncryptedSharedPreferences.create(
                context,
                fileName,
                MasterKey.Builder(context, keyAlias).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
            // The editor is stored before prefs is assigned. If create throws, neither field
            // changes.
            editor = created.edit()
            created
        } catch (e: GeneralSecurityException) {
            // Both catch blocks build a message from a decoded prefix followed by the original
            // message. They rethrow it as an unchecked RuntimeException and keep the original
            // exception as the cause.
            val message = e.message
            val builder = StringBuilder(64)
            val seed = (ViewConfiguration.getTouchSlop() shr 8).toChar()
            // getPackedPositionChild(0L) returns -1, so the decode starts at offset 32. That is
            // the same offset the IOException branch uses when the scroll bar size is under 256.
            val offset = ExpandableListView.getPackedPositionChild(0L) + 33
            val length = 48 - (ViewConfiguration.getWindowTouchSlop() shr 8)
            val out = arrayOfNulls<Any>(1)
            decodeText(seed, offset, length, out)
            throw RuntimeException(builder.append((out[0] as String).intern()).append(message).toString(), e)
        } catch (e: IOException) {
            val message = e.message
            val builder = StringBuilder(64)
            val elapsedRealtime = SystemClock.elapsedRealtime()
            // With a positive elapsedRealtime, compareTo gives 1 and the seed becomes char 0.
            val seed = (1 - elapsedRealtime.compareTo(0L)).toChar()
            val offset = (ViewConfiguration.getScrollBarSize() shr 8) + 32
            val length = 48 - View.resolveSizeAndState(0, 0, 0)
            val out = arrayOfNulls<Any>(1)
            decodeText(seed, offset, length, out)
            throw RuntimeException(builder.append((out[0] as String).intern()).append(message).toString(), e)
        }
        // prefs is assigned last, so isInitialized turns true only after a file and editor both
        // exist.
        branchIndex = (branchSeed + 13) % 128
        prefs = preferences
    }

    /**
     * Holds the singleton, the logger, the decode tables and the branch counters that every static
     * wrapper reads and rewrites.
     */
    companion object {
        /**
         * Character table that decodeText indexes at offset plus position. Every decode in the
         * outer class reads from it.
         */
        private var encodedChars = CharArray(0)
        /**
         * Key passed to the second reflective step of decodeText for every character.
         */
        private var decodeKey = 0L
        /**
         * Byte table for decodeName. When it is null, decodeName takes a separate start value.
         */
        private var nameBytes: ByteArray? = null
        private var nameOffset = 0
        private var decodeIndex = 0
        private var decodeSeed = 0
        /**
         * branchIndex and branchSeed are rewritten modulo 128 by most methods here. Several
         * methods choose a path from the parity of these sums, so the values at call time affect
         * which statements run.
         */
        private var branchIndex = 0
        private var branchSeed = 0

        /**
         * PrefsStore instance built with a byte marker. It is exposed to Java callers as a static
         * field through JvmField.
         */
        @JvmField
        val store: PrefsStore
        private val logger: Logger
        private val instance: SecurePrefs

        /**
         * Order matters here. The tables must be filled before decodeText produces the logger
         * name, and before SecurePrefs() runs, because its init also calls decodeText.
         */
        init {
            initByteData()
            decodeIndex = 0
            decodeSeed = 1
            branchIndex = 0
            branchSeed = 1
            initCharData()
            store = PrefsStore(0.toByte())
            // The logger is obtained from the factory under a decoded name. getLogger returns this
            // same object to every PrefsStore method.
            val factory = LoggerFactory.getInstance()
            val seed = (KeyEvent.normalizeMetaState(0) + 56472).toChar()
            val offset = Gravity.getAbsoluteGravity(0, 0) + 189
            val length = (ViewConfiguration.getWindowTouchSlop() shr 8) + 31
            val out = arrayOfNulls<Any>(1)
            decodeText(seed, offset, length, out)
            logger = factory.getLogger((out[0] as String).intern())
            // The singleton is created after the logger, so any code reached from its constructor
            // can already log.
            instance = SecurePrefs()
            branchIndex = (branchSeed + 69) % 128
        }

        /**
         * Returns the shared editor from getEditor. Callers chain a put or remove and then call
         * apply themselves.
         */
        @JvmStatic
        fun edit2(): SharedPreferences.Editor {
            branchIndex = (branchSeed + 93) % 128
            val editor = getEditor()
            branchSeed = (branchIndex + 99) % 128
            return editor
        }

        /**
         * Gives PrefsStore access to the private getPreferences of the instance it passes in. It
         * throws in the same cases getPreferences does.
         */
        @JvmStatic
        fun getPrefs(prefs: SecurePrefs): SharedPreferences {
            branchSeed = (branchIndex + 99) % 128
            val preferences = prefs.getPreferences()
            branchIndex = (branchSeed + 85) % 128
            return preferences
        }

        /**
         * Returns the logger built once in the companion init, so every caller shares one logger.
         */
        @JvmStatic
        fun getLogger(): Logger {
            branchSeed = (branchIndex + 55) % 128
            return logger
        }

        /**
         * Delegates to PrefsStore.getString, which logs the key before it reads.
         */
        @JvmStatic
        fun getString4(key: String, defaultValue: String): String? {
            branchSeed = (branchIndex + 51) % 128
            val value = PrefsStore.getString(key, defaultValue)
            val next = branchSeed + 85
            branchIndex = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return value
        }

        /**
         * Delegates to PrefsStore.init, which opens the encrypted file on the singleton. Calling
         * it again reopens nothing, because openPrefs returns early.
         */
        @JvmStatic
        fun init(context: Context) {
            val next = branchSeed + 21
            branchIndex = next % 128
            val odd = next % 2
            PrefsStore.init(context)
            if (odd != 0) {
                throw NullPointerException()
            }
            branchIndex = (branchSeed + 99) % 128
        }

        /**
         * Delegates to PrefsStore.putLong, which writes through the shared editor with apply.
         */
        @JvmStatic
        fun putLong2(key: String, value: Long) {
            branchIndex = (branchSeed + 89) % 128
            PrefsStore.putLong(key, value)
            branchIndex = (branchSeed + 45) % 128
        }

        /**
         * Reads a boolean with false as the default, through PrefsStore.getBooleanOrDefault.
         */
        @JvmStatic
        fun getBoolean2(key: String): Boolean {
            val next = branchSeed + 55
            branchIndex = next % 128
            return PrefsStore.getBooleanOrDefault(key, false)
        }

        /**
         * The key is the only parameter. The boolean stored is whether the counter sum is odd.
         */
        @JvmStatic
        fun putBoolean2(key: String) {
            val next = branchIndex + 27
            branchSeed = next % 128
            PrefsStore.putBoolean(key, next % 2 != 0)
        }

        /**
         * Delegates to PrefsStore.putInt. The value has already been applied before the parity
         * check that follows.
         */
        @JvmStatic
        fun putInt2(key: String, value: Int) {
            val next = branchIndex + 65
            branchSeed = next % 128
            val even = next % 2
            PrefsStore.putInt(key, value)
            if (even == 0) {
                throw NullPointerException()
            }
            branchSeed = (branchIndex + 99) % 128
        }

        /**
         * Delegates to PrefsStore.putString. A null value removes the key instead of storing null.
         */
        @JvmStatic
        fun putString4(key: String, value: String?) {
            branchIndex = (branchSeed + 89) % 128
            PrefsStore.putString(key, value)
            val next = branchIndex + 9
            branchSeed = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }

        /**
         * The odd-parity path performs the same read as the even path before it throws, so the
         * value it reads is discarded.
         */
        @JvmStatic
        fun getInt2(key: String, defaultValue: Int): Int {
            val next = branchSeed + 35
            branchIndex = next % 128
            if (next % 2 != 0) {
                PrefsStore.getInt(key, defaultValue)
                throw NullPointerException()
            }
            val value = PrefsStore.getInt(key, defaultValue)
            branchSeed = (branchIndex + 15) % 128
            return value
        }

        /**
         * Returns the instance created in the companion init. Both parity checks use the counter
         * value read at entry.
         */
        @JvmStatic
        fun getInstance(): SecurePrefs {
            val index = branchIndex
            val next = index + 95
            branchSeed = next % 128
            if (next % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            val advanced = index + 3
            branchSeed = advanced % 128
            if (advanced % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return instance
        }

        /**
         * Opens the encrypted file for the given SecurePrefs using the supplied Context. openPrefs
         * runs before the parity check, so the file may be open even when this call throws.
         */
        @JvmStatic
        fun initialize(prefs: SecurePrefs, context: Context) {
            val next = branchSeed + 29
            branchIndex = next % 128
            val odd = next % 2
            prefs.openPrefs(context)
            if (odd != 0) {
                throw NullPointerException()
            }
            branchSeed = (branchIndex + 71) % 128
        }

        /**
         * Delegates to PrefsStore.putStringSet, where a null set removes the key.
         */
        @JvmStatic
        fun putStringSet2(key: String, value: Set<String>?) {
            val next = branchIndex + 89
            branchSeed = next % 128
            val even = next % 2
            PrefsStore.putStringSet(key, value)
            if (even == 0) {
                throw ArithmeticException("/ by zero")
            }
            branchIndex = (branchSeed + 35) % 128
        }

        /**
         * Sets the character table and key that decodeText reads. It must run before the first
         * decodeText call in the companion init.
         */
        private fun initCharData() {
            encodedChars = charArrayOf()
            decodeKey = -6869937018645491452L
        }

        /**
         * Used by edit2. If openPrefs did not set an editor, this creates one from getPreferences,
         * so it fails in the same way before the file is opened.
         */
        private fun getEditor(): SharedPreferences.Editor {
            val prefsInstance = instance
            if (prefsInstance.editor == null) {
                val next = branchSeed + 19
                branchIndex = next % 128
                // Once created, the editor is kept on the instance, so later calls skip this
                // branch and reuse the same editor.
                prefsInstance.editor = prefsInstance.getPreferences().edit()
                if (next % 2 != 0) {
                    throw ArithmeticException("/ by zero")
                }
            }
            val editor = prefsInstance.editor!!
            val next = branchIndex + 3
            branchSeed = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return editor
        }

        /**
         * Sets the byte table and offset used by decodeName. It runs first in the companion init.
         */
        private fun initByteData() {
            nameBytes = byteArrayOf()
            nameOffset = 30
        }

        // Decodes a string from the encoded character table through helper methods resolved at runtime.
        private fun decodeText(seed: Char, offset: Int, length: Int, out: Array<Any?>) {
            // The cursor is one shared object. A reflective call at the end of each loop pass
            // moves it forward; the loop bodies here never increment index themselves.
            val cursor = IndexCursor()
            // One long per output character, filled in the first pass and turned into chars in the
            // second.
            val values = LongArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                val position = cursor.index
                // Reads from offset up to offset plus length minus one, so offset + length must
                // not exceed the table size.
                val encoded = encodedChars[offset + position]
                val cache = ResourceLoader.cache
                val raw = try {
                    // Each reflective method is looked up once under its own integer key in
                    // ResourceLoader.cache. Later characters and later decodes reuse the cached
                    // Method.
                    var method = cache[-719734517]
                    if (method == null) {
                        val cls = ResourceLoader.load(
                            923 - TextUtils.indexOf("", ""),
                            (-1 - Process.getGidForName("")).toChar(),
                            20 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(1, 0, 0, name)
                        // The method takes a single primitive int. It receives the table
                        // character's code and returns a Long.
                        method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        cache[-719734517] = method
                    }
                    (method as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps failures in InvocationTargetException. Rethrowing the
                    // cause lets callers see the original exception.
                    throw e.cause ?: e
                }
                // The second step mixes the raw value with the cursor position, decodeKey and the
                // seed's code, so equal table characters at different positions decode
                // differently.
                val cursorPosition = cursor.index.toLong()
                val key = decodeKey
                val value = try {
                    var method = cache[-1040197129]
                    if (method == null) {
                        val green = Color.green(0)
                        val marker = (13593 - Process.getGidForName("")).toChar()
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val cls = ResourceLoader.load(green, marker, elapsedRealtime.compareTo(0L) + 16) as Class<*>
                        // The lookup uses four parameter types: three longs and an int, matching
                        // the invoke arguments that follow.
                        method = cls.getMethod(
                            "",
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        cache[-1040197129] = method
                    }
                    (method as Method).invoke(null, raw, cursorPosition, key, seed.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The result is stored at the position taken before this pass. The cursor only
                // moves during the call that follows.
                values[position] = value
                // This call advances the cursor, and the while condition depends on it. Without
                // this call the loop would not end.
                try {
                    var method = cache[-1536256189]
                    if (method == null) {
                        val cls = ResourceLoader.load(
                            (ViewConfiguration.getLongPressTimeout() shr 16) + 1139,
                            (ExpandableListView.getPackedPositionType(0L) + 30530).toChar(),
                            20 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0, name)
                        method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        cache[-1536256189] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass keeps only the low 16 bits of each long as a char.
            val decoded = CharArray(length)
            // The cursor is reset so the same advancing call can drive the second pass from 0.
            cursor.index = 0
            while (cursor.index < length) {
                val position = cursor.index
                decodeIndex = (decodeSeed + 11) % 128
                decoded[position] = values[position].toInt().toChar()
                try {
                    val cache = ResourceLoader.cache
                    // Reuses the cache key from the first pass, so the Method found there is used
                    // again here without another lookup.
                    var method = cache[-1536256189]
                    if (method == null) {
                        val cls = ResourceLoader.load(
                            1139 - View.MeasureSpec.getMode(0),
                            (30530 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar(),
                            -16777196 - Color.rgb(0, 0, 0)
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0, name)
                        method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        cache[-1536256189] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val result = String(decoded)
            val next = decodeSeed + 37
            decodeIndex = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            // The result is published through the one-slot array only when the parity check
            // passes.
            out[0] = result
        }

        // Builds a reflective method name from the byte table.
        private fun decodeName(first: Int, second: Int, third: Byte, out: Array<Any?>) {
            // The output length is second times 3 plus 1. With second at 0 only one byte is built,
            // and the loop returns before it reads the table.
            val size = second * 3 + 1
            var value = 103 - first * 3
            var index = third * 3 + 4
            val table = nameBytes
            val bytes = ByteArray(size)
            var position = 0
            // A null table changes the starting value and index. If more than one byte were
            // requested, the table!! read below would throw.
            if (table == null) {
                value = size - index
                index++
            }
            while (true) {
                val next = position + 1
                // Each step writes the running value as a byte, and the next byte comes from
                // subtracting one table entry from that value.
                bytes[position] = value.toByte()
                if (next == size) {
                    // The deprecated String(bytes, hibyte) constructor with hibyte 0 maps each
                    // byte to the char with the same low eight bits.
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                value -= table!![index]
                index++
                position = next
            }
        }
    }

    /**
     * A typed facade over the encrypted preferences. Every method gets the file from SecurePrefs,
     * reads through getPrefs and writes through edit2 with apply.
     */
    class PrefsStore private constructor() {

        /**
         * Public constructor used by the companion to build the shared store. The byte argument is
         * not stored.
         */
        constructor(marker: Byte) : this()

        /**
         * Returns the Base64 bytes stored as a string under the key. A missing key or an empty
         * string returns defaultValue instead.
         */
        private fun getBytesOrDefault(key: String, defaultValue: ByteArray): ByteArray {
            if (!TextUtils.isEmpty(getStringOrEmpty(key))) {
                flowIndex = (flowSeed + 59) % 128
                // Flag 2 is NO_WRAP, which matches the encoding in putBytes. The key is looked up
                // again here, so the file is read twice for one call.
                val decoded = Base64.decode(getStringOrEmpty(key), 2)
                flowIndex = (flowSeed + 83) % 128
                return decoded
            }
            flowIndex = (flowSeed + 63) % 128
            return defaultValue
        }

        /**
         * Holds decode tables, mixing constants and two pairs of counters. cipherIndex and
         * cipherSeed serve the decode helpers; flowIndex and flowSeed serve the accessors.
         */
        companion object {
            private var methodNameBytes: ByteArray? = null
            private var methodNameOffset = 0
            private var cipherIndex = 0
            private var cipherSeed = 0
            private var flowIndex = 0
            private var flowSeed = 0
            private var intKey = 0
            private var charKey = '\u0000'
            private var longKey = 0L
            private var shiftKey = 0

            /**
             * The tables and constants are set when the class loads, before any accessor can
             * decode log text.
             */
            init {
                initNameBytes()
                cipherIndex = 0
                cipherSeed = 1
                flowIndex = 0
                flowSeed = 1
                intKey = -1699719012
                charKey = '\uf627'
                longKey = -2217771588362676068L
                shiftKey = 936413127
            }

            /**
             * Logs the key, then stores the value through the shared editor. A null value removes
             * the key instead, so a later read returns the caller's default.
             */
            @JvmStatic
            fun putString(key: String, value: String?) {
                val next = flowSeed + 29
                flowIndex = next % 128
                if (next % 2 != 0) {
                    SecurePrefs.getInstance()
                    throw NullPointerException()
                }
                SecurePrefs.getInstance()
                // The null branch removes the key and returns early, so flowSeed is not updated on
                // that path.
                if (value == null) {
                    val logger = SecurePrefs.getLogger()
                    val builder = StringBuilder(45)
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val prefixSeed = ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 37417).toChar()
                    // TextUtils.indexOf("", "", 0, 0) is 0, so the shift is exactly 1066120929.
                    // That is the same shift the non-null branch gets when the fling velocity is
                    // under 65536.
                    val prefixShift = TextUtils.indexOf("", "", 0, 0) + 1066120929
                    val prefix = arrayOfNulls<Any>(1)
                    decodeString(prefixSeed, "", prefixShift, "", "", prefix)
                    val message = builder.append((prefix[0] as String).intern()).append(key)
                    val suffixSeed = KeyEvent.getDeadChar(0, 0).toChar()
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val suffixShift = globalActionKeyTimeout.compareTo(0L) - 1
                    val suffix = arrayOfNulls<Any>(1)
                    decodeString(suffixSeed, "", suffixShift, "", "", suffix)
                    logger.debug(message.append((suffix[0] as String).intern()).toString())
                    // apply writes asynchronously, so a read on another path right after this call
                    // may still see the old value on disk.
                    SecurePrefs.edit2().remove(key).apply()
                    return
                }
                val logger = SecurePrefs.getLogger()
                val builder = StringBuilder(41)
                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                val prefixSeed = (globalActionKeyTimeout.compareTo(0L) + 37417).toChar()
                val prefixShift = 1066120929 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                val prefix = arrayOfNulls<Any>(1)
                decodeString(prefixSeed, "", prefixShift, "", "", prefix)
                val message = builder.append((prefix[0] as String).intern()).append(key)
                val suffixSeed = (ImageFormat.getBitsPerPixel(0) + 1).toChar()
                val alpha = Color.alpha(0)
                val suffix = arrayOfNulls<Any>(1)
                decodeString(suffixSeed, "", alpha, "", "", suffix)
                logger.debug(message.append((suffix[0] as String).intern()).toString())
                SecurePrefs.edit2().putString(key, value).apply()
                flowSeed = (flowIndex + 89) % 128
            }

            /**
             * Mirrors putString for sets. A null set removes the key; otherwise the set is stored
             * and a debug line is logged first.
             */
            @JvmStatic
            fun putStringSet(key: String, value: Set<String>?) {
                val next = flowIndex + 117
                flowSeed = next % 128
                if (next % 2 == 0) {
                    SecurePrefs.getInstance()
                    throw NullPointerException()
                }
                SecurePrefs.getInstance()
                if (value == null) {
                    val logger = SecurePrefs.getLogger()
                    val builder = StringBuilder(49)
                    val prefixSeed = (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                    val prefixShift = 2126631153 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                    val prefix = arrayOfNulls<Any>(1)
                    decodeString(prefixSeed, "", prefixShift, "", "", prefix)
                    val message = builder.append((prefix[0] as String).intern()).append(key)
                    val suffixSeed = Color.argb(0, 0, 0, 0).toChar()
                    val minVolume = AudioTrack.getMinVolume()
                    val suffixShift = if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1
                    val suffix = arrayOfNulls<Any>(1)
                    decodeString(suffixSeed, "", suffixShift, "", "", suffix)
                    logger.debug(message.append((suffix[0] as String).intern()).toString())
                    SecurePrefs.edit2().remove(key).apply()
                    val after = flowIndex + 83
                    flowSeed = after % 128
                    if (after % 2 == 0) {
                        throw NullPointerException()
                    }
                    return
                }
                val logger = SecurePrefs.getLogger()
                val builder = StringBuilder(49)
                val prefixSeed = (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar()
                val prefixShift = 2126631153 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                val prefix = arrayOfNulls<Any>(1)
                decodeString(prefixSeed, "", prefixShift, "", "", prefix)
                val message = builder.append((prefix[0] as String).intern()).append(key)
                val suffixLength = 24 - ExpandableListView.getPackedPositionGroup(0L)
                val suffixRotation = (ViewConfiguration.getLongPressTimeout() shr 16) + 17
                val suffixOffset = Color.argb(0, 0, 0, 0) + 210
                val suffix = arrayOfNulls<Any>(1)
                // The suffix for a stored set comes from decodeShifted with reversal on, rather
                // than from decodeString.
                decodeShifted(suffixLength, true, suffixRotation, suffixOffset, "", suffix)
                logger.debug(message.append((suffix[0] as String).intern()).toString())
                SecurePrefs.edit2().putStringSet(key, value).apply()
            }

            /**
             * Reads the set with an empty HashSet as the default, so a missing key gives an empty
             * set from this path.
             */
            @JvmStatic
            fun getStringSet(key: String): Set<String>? {
                val set = getStringSetOrDefault(key, HashSet())
                val next = flowSeed + 45
                flowIndex = next % 128
                if (next % 2 != 0) {
                    throw NullPointerException()
                }
                return set
            }

            /**
             * Reads a string with "" as the default. getBytesOrDefault uses this result to tell a
             * missing value from a stored one.
             */
            @JvmStatic
            fun getStringOrEmpty(key: String): String? {
                val next = flowSeed + 59
                flowIndex = next % 128
                val odd = next % 2
                val value = getString(key, "")
                if (odd != 0) {
                    throw ArithmeticException("/ by zero")
                }
                flowSeed = (flowIndex + 73) % 128
                return value
            }

            /**
             * Logs the key, then reads an int from the opened file with the caller's default. It
             * fails in the same way getPreferences does if the file is not open.
             */
            @JvmStatic
            fun getInt(key: String, defaultValue: Int): Int {
                val prefs = SecurePrefs.getInstance()
                val logger = SecurePrefs.getLogger()
                val builder = StringBuilder(42)
                val elapsedCpuTime = Process.getElapsedCpuTime()
                val prefixSeed = (37419 - elapsedCpuTime.compareTo(0L)).toChar()
                val prefixShift = Gravity.getAbsoluteGravity(0, 0) + 1066120929
                val prefix = arrayOfNulls<Any>(1)
                decodeString(prefixSeed, "", prefixShift, "", "", prefix)
                val message = builder.append((prefix[0] as String).intern()).append(key)
                val elapsedCpuTime1 = Process.getElapsedCpuTime()
                // A positive CPU time gives a suffix length of 21. The rotation of 21 then equals
                // the length, and decodeShifted moves every character in that case.
                val suffixLength = 22 - elapsedCpuTime1.compareTo(0L)
                val suffixRotation = Color.argb(0, 0, 0, 0) + 21
                val suffixOffset = View.combineMeasuredStates(0, 0) + 212
                val suffix = arrayOfNulls<Any>(1)
                decodeShifted(suffixLength, false, suffixRotation, suffixOffset, "", suffix)
                logger.debug(message.append((suffix[0] as String).intern()).toString())
                val value = SecurePrefs.getPrefs(prefs).getInt(key, defaultValue)
                val next = flowIndex + 95
                flowSeed = next % 128
                if (next % 2 == 0) {
                    throw ArithmeticException("/ by zero")
                }
                return value
            }

            /**
             * Same pattern as getInt for a string set. The returned set is the object
             * SharedPreferences.getStringSet hands back.
             */
            private fun getStringSetOrDefault(key: String, defaultValue: Set<String>): Set<String>? {
                val prefs = SecurePrefs.getInstance()
                val logger = SecurePrefs.getLogger()
                val builder = StringBuilder(42)
                val prefixSeed = (37418 - TextUtils.getCapsMode("", 0, 0)).toChar()
                val complexToFloat = TypedValue.complexToFloat(0)
                val prefixShift = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 1066120929
                val prefix = arrayOfNulls<Any>(1)
                decodeString(prefixSeed, "", prefixShift, "", "", prefix)
                val message = builder.append((prefix[0] as String).intern()).append(key)
                val elapsedRealtime = SystemClock.elapsedRealtime()
                val suffixLength = elapsedRealtime.compareTo(0L) + 20
                val suffixRotation = TextUtils.lastIndexOf("", '0', 0, 0) + 22
                val suffixOffset = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 212
                val suffix = arrayOfNulls<Any>(1)
                decodeShifted(suffixLength, false, suffixRotation, suffixOffset, "", suffix)
                logger.debug(message.append((suffix[0] as String).intern()).toString())
                val stringSet = SecurePrefs.getPrefs(prefs).getStringSet(key, defaultValue)
                val next = flowSeed + 41
                flowIndex = next % 128
                if (next % 2 != 0) {
                    throw NullPointerException()
                }
                return stringSet
            }

            /**
             * The default passed on is 1 or 0, chosen by the parity of the counter sum rather than
             * given by the caller.
             */
            @JvmStatic
            fun getLong(key: String): Long {
                val next = flowIndex + 15
                flowSeed = next % 128
                val value = getLongOrDefault(key, if (next % 2 == 0) 1L else 0L)
                val after = flowIndex + 9
                flowSeed = after % 128
                if (after % 2 == 0) {
                    throw NullPointerException()
                }
                return value
            }

            /**
             * Logs the key, then reads a long with the given default from the opened file.
             */
            @JvmStatic
            fun getLongOrDefault(key: String, defaultValue: Long): Long {
                val prefs = SecurePrefs.getInstance()
                val logger = SecurePrefs.getLogger()
                val builder = StringBuilder(42)
                val prefixSeed = (Drawable.resolveOpacity(0, 0) + 37418).toChar()
                val prefixShift = 1066120928 - TextUtils.lastIndexOf("", '0', 0)
                val prefix = arrayOfNulls<Any>(1)
                decodeString(prefixSeed, "", prefixShift, "", "", prefix)
                val message = builder.append((prefix[0] as String).intern()).append(key)
                val suffixLength = Color.blue(0) + 21
                val suffixRotation = 21 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                val suffixOffset = TextUtils.lastIndexOf("", '0', 0, 0) + 213
                val suffix = arrayOfNulls<Any>(1)
                decodeShifted(suffixLength, false, suffixRotation, suffixOffset, "", suffix)
                logger.debug(message.append((suffix[0] as String).intern()).toString())
                val value = SecurePrefs.getPrefs(prefs).getLong(key, defaultValue)
                flowSeed = (flowIndex + 35) % 128
                return value
            }

            /**
             * Starts the store by opening the encrypted file on the singleton. It must run before
             * any get or put method, or those calls end in an exception.
             */
            @JvmStatic
            fun init(context: Context) {
                flowSeed = (flowIndex + 111) % 128
                SecurePrefs.initialize(SecurePrefs.getInstance(), context)
                flowIndex = (flowSeed + 45) % 128
            }

            /**
             * Logs the key, then stores the boolean through the shared editor with apply.
             */
            @JvmStatic
            fun putBoolean(key: String, value: Boolean) {
                val logger = SecurePrefs.getLogger()
                val builder = StringBuilder(41)
                val prefixSeed = ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 37418).toChar()
                val prefixShift = 1066120929 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                val prefix = arrayOfNulls<Any>(1)
                decodeString(prefixSeed, "", prefixShift, "", "", prefix)
                val message = builder.append((prefix[0] as String).intern()).append(key)
                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                val suffixSeed = (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1).toChar()
                val suffixShift = ViewConfiguration.getMaximumDrawingCacheSize() shr 24
                val suffix = arrayOfNulls<Any>(1)
                decodeString(suffixSeed, "", suffixShift, "", "", suffix)
                logger.debug(message.append((suffix[0] as String).intern()).toString())
                SecurePrefs.getInstance()
                SecurePrefs.edit2().putBoolean(key, value).apply()
                val next = flowSeed + 31
                flowIndex = next % 128
                if (next % 2 != 0) {
                    throw NullPointerException()
                }
            }

            /**
             * Encodes the bytes with Base64 NO_WRAP and stores them through putString.
             * getBytesOrDefault reads them back with the same flag.
             */
            @JvmStatic
            fun putBytes(key: String, value: ByteArray) {
                flowSeed = (flowIndex + 43) % 128
                putString(key, Base64.encodeToString(value, 2))
                flowIndex = (flowSeed + 59) % 128
            }

            /**
             * The fallback is a one-byte or an empty array, chosen by counter parity. It is
             * returned when the key is missing or holds an empty string.
             */
            @JvmStatic
            fun getBytes(store: PrefsStore, key: String): ByteArray {
                val next = flowSeed + 113
                flowIndex = next % 128
                val bytes = if (next % 2 != 0) store.getBytesOrDefault(key, ByteArray(1)) else store.getBytesOrDefault(key, ByteArray(0))
                flowIndex = (flowSeed + 119) % 128
                return bytes
            }

            /**
             * Logs the key, then stores the int through the shared editor with apply.
             */
            @JvmStatic
            fun putInt(key: String, value: Int) {
                val logger = SecurePrefs.getLogger()
                val builder = StringBuilder(41)
                val uptimeMillis = SystemClock.uptimeMillis()
                val prefixSeed = (uptimeMillis.compareTo(0L) + 37417).toChar()
                val complexToFloat = TypedValue.complexToFloat(0)
                val prefixShift = 1066120929 + (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
                val prefix = arrayOfNulls<Any>(1)
                decodeString(prefixSeed, "", prefixShift, "", "", prefix)
                val message = builder.append((prefix[0] as String).intern()).append(key)
                val suffixSeed = View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                // Adding 20 to the thread priority and shifting right by 6 gives 0 for priorities
                // from -20 up to 43.
                val suffixShift = (Process.getThreadPriority(0) + 20) shr 6
                val suffix = arrayOfNulls<Any>(1)
                decodeString(suffixSeed, "", suffixShift, "", "", suffix)
                logger.debug(message.append((suffix[0] as String).intern()).toString())
                SecurePrefs.getInstance()
                SecurePrefs.edit2().putInt(key, value).apply()
                val next = flowIndex + 19
                flowSeed = next % 128
                if (next % 2 == 0) {
                    throw ArithmeticException("/ by zero")
                }
            }

            /**
             * Reads a boolean with false as the default through getBooleanOrDefault.
             */
            @JvmStatic
            fun getBoolean(key: String): Boolean {
                flowIndex = (flowSeed + 85) % 128
                val value = getBooleanOrDefault(key, false)
                val next = flowIndex + 25
                flowSeed = next % 128
                if (next % 2 == 0) {
                    throw NullPointerException()
                }
                return value
            }

            /**
             * Logs the key, then returns the stored string or the given default. Nullability
             * follows the SharedPreferences.getString signature.
             */
            @JvmStatic
            fun getString(key: String, defaultValue: String): String? {
                val prefs = SecurePrefs.getInstance()
                val logger = SecurePrefs.getLogger()
                val builder = StringBuilder(42)
                val prefixSeed = ((ViewConfiguration.getPressedStateDuration() shr 16) + 37418).toChar()
                val prefixShift = (KeyEvent.getMaxKeyCode() shr 16) + 1066120929
                val prefix = arrayOfNulls<Any>(1)
                decodeString(prefixSeed, "", prefixShift, "", "", prefix)
                val message = builder.append((prefix[0] as String).intern()).append(key)
                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                val suffixLength = (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 21
                val suffixRotation = (ViewConfiguration.getLongPressTimeout() shr 16) + 21
                val uptimeMillis = SystemClock.uptimeMillis()
                // With a positive uptime the offset is 212, the same offset the other readers
                // reach through their own platform calls.
                val suffixOffset = 213 - uptimeMillis.compareTo(0L)
                val suffix = arrayOfNulls<Any>(1)
                decodeShifted(suffixLength, false, suffixRotation, suffixOffset, "", suffix)
                logger.debug(message.append((suffix[0] as String).intern()).toString())
                val value = SecurePrefs.getPrefs(prefs).getString(key, defaultValue)
                flowSeed = (flowIndex + 27) % 128
                return value
            }

            /**
             * Removes the key through the shared editor. The remove is applied on both branches,
             * including the one that then throws.
             */
            @JvmStatic
            fun remove(key: String) {
                val next = flowIndex + 53
                flowSeed = next % 128
                if (next % 2 == 0) {
                    SecurePrefs.getInstance()
                    SecurePrefs.edit2().remove(key).apply()
                    throw NullPointerException()
                }
                SecurePrefs.getInstance()
                SecurePrefs.edit2().remove(key).apply()
            }

            /**
             * Logs the key, then stores the long through the shared editor with apply.
             */
            @JvmStatic
            fun putLong(key: String, value: Long) {
                val logger = SecurePrefs.getLogger()
                val builder = StringBuilder(41)
                val prefixSeed = (37418 - Color.argb(0, 0, 0, 0)).toChar()
                val elapsedCpuTime = Process.getElapsedCpuTime()
                val prefixShift = 1066120930 - elapsedCpuTime.compareTo(0L)
                val prefix = arrayOfNulls<Any>(1)
                decodeString(prefixSeed, "", prefixShift, "", "", prefix)
                val message = builder.append((prefix[0] as String).intern()).append(key)
                val suffixSeed = Drawable.resolveOpacity(0, 0).toChar()
                val suffixShift = ViewConfiguration.getJumpTapTimeout() shr 16
                val suffix = arrayOfNulls<Any>(1)
                decodeString(suffixSeed, "", suffixShift, "", "", suffix)
                logger.debug(message.append((suffix[0] as String).intern()).toString())
                SecurePrefs.getInstance()
                SecurePrefs.edit2().putLong(key, value).apply()
                val next = flowIndex + 29
                flowSeed = next % 128
                if (next % 2 == 0) {
                    throw ArithmeticException("/ by zero")
                }
            }

            /**
             * Logs the key, then reads the boolean from the opened file. The call passes false as
             * the default.
             */
            @JvmStatic
            fun getBooleanOrDefault(key: String, defaultValue: Boolean): Boolean {
                val prefs = SecurePrefs.getInstance()
                val logger = SecurePrefs.getLogger()
                val builder = StringBuilder(42)
                val uptimeMillis = SystemClock.uptimeMillis()
                val prefixSeed = (37419 - uptimeMillis.compareTo(0L)).toChar()
                val prefixShift = 1066120929 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                val prefix = arrayOfNulls<Any>(1)
                decodeString(prefixSeed, "", prefixShift, "", "", prefix)
                val message = builder.append((prefix[0] as String).intern()).append(key)
                val suffixLength = TextUtils.lastIndexOf("", '0') + 22
                val suffixRotation = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 21
                val suffixOffset = 212 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                val suffix = arrayOfNulls<Any>(1)
                decodeShifted(suffixLength, false, suffixRotation, suffixOffset, "", suffix)
                logger.debug(message.append((suffix[0] as String).intern()).toString())
                val value = SecurePrefs.getPrefs(prefs).getBoolean(key, false)
                val next = flowIndex + 115
                flowSeed = next % 128
                if (next % 2 == 0) {
                    throw NullPointerException()
                }
                return value
            }

            // Decodes a string by mixing the data characters with a key stream driven by runtime-resolved helpers.
            private fun decodeString(seed: Char, keyText: String?, shift: Int, maskText: String?, dataText: String?, out: Array<Any?>) {
                // same bits as 0xe138e47d9ab0589c
                val keyMask = -0x1ec71b82654fa764L
                // Each text argument is copied into a char array only when it is not null. The !!
                // reads below then require the data, mask and key texts to be present.
                val data = dataText?.toCharArray()
                val maskSource: CharArray?
                if (maskText != null) {
                    // The counter update on this branch runs only when a mask text is given.
                    val next = cipherIndex + 21
                    cipherSeed = next % 128
                    if (next % 2 == 0) {
                        throw NullPointerException()
                    }
                    maskSource = maskText.toCharArray()
                    cipherIndex = (cipherSeed + 15) % 128
                } else {
                    maskSource = null
                }
                val keySource: CharArray?
                if (keyText != null) {
                    cipherSeed = (cipherIndex + 45) % 128
                    keySource = keyText.toCharArray()
                } else {
                    keySource = null
                }
                // The state's index drives the loop and its value supplies the char written back
                // into mask. Reflective calls update the state between those reads.
                val state = CharState()
                val maskLength = maskSource!!.size
                val mask = CharArray(maskLength)
                val keyLength = keySource!!.size
                val keys = CharArray(keyLength)
                // The mask and key copies are changed in place during the loop, so the callers'
                // arrays stay as they were.
                System.arraycopy(maskSource, 0, mask, 0, maskLength)
                System.arraycopy(keySource, 0, keys, 0, keyLength)
                // The seed is folded into the first mask char, and the shift into the third key
                // char. So the key text must have at least three characters.
                mask[0] = (mask[0].code xor seed.code).toChar()
                keys[2] = (keys[2].code + shift).toChar()
                val dataLength = data!!.size
                val result = CharArray(dataLength)
                state.index = 0
                while (state.index < dataLength) {
                    val cache = ResourceLoader.cache
                    // The first two reflective calls each return an index from the state. One
                    // selects the key char, the other the mask slot rewritten later in this pass.
                    val keyIndex = try {
                        var method = cache[257907309]
                        if (method == null) {
                            val cls = ResourceLoader.load(
                                647 - View.MeasureSpec.getSize(0),
                                (TextUtils.indexOf("", "") + 22488).toChar(),
                                67 - AndroidCharacter.getMirror('0').code
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 0, name)
                            method = cls.getMethod(name[0] as String, Any::class.java)
                            cache[257907309] = method
                        }
                        (method as Method).invoke(null, state) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val maskIndex = try {
                        var method = cache[-389344561]
                        if (method == null) {
                            val loadIndex = 16 - TextUtils.lastIndexOf("", '0', 0)
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            method = (ResourceLoader.load(
                                loadIndex,
                                ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 44322).toChar(),
                                KeyEvent.normalizeMetaState(0) + 17
                            ) as Class<*>).getMethod("", Any::class.java)
                            cache[-389344561] = method
                        }
                        (method as Method).invoke(null, state) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Indexing by state.index % 4 cycles through the first four mask chars, so the
                    // mask text needs at least four characters.
                    val mixedMask = mask[state.index % 4].code * 32718
                    val keyChar = keys[keyIndex]
                    try {
                        var method = cache[-589121595]
                        if (method == null) {
                            val loadIndex = Color.blue(0) + 768
                            val marker = (View.resolveSizeAndState(0, 0, 0) + 52457).toChar()
                            val length = PointF.length(0.0f, 0.0f)
                            val cls = ResourceLoader.load(
                                loadIndex,
                                marker,
                                (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 18
                            ) as Class<*>
                            // The third argument of decodeMethodName comes from the method-name
                            // table, so that table must have at least two entries before this
                            // lookup runs.
                            val third = methodNameBytes!![1]
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, third.toInt(), name)
                            method = cls.getMethod(
                                name[0] as String,
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            cache[-589121595] = method
                        }
                        (method as Method).invoke(null, state, mixedMask, keyChar.code)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val mixedKey = mask[maskIndex].code * 32718
                    val currentKey = keys[keyIndex]
                    val decodedKey = try {
                        var method = cache[1004593538]
                        if (method == null) {
                            val loadIndex = 1370 - View.MeasureSpec.getMode(0)
                            val marker = TextUtils.indexOf("", "", 0).toChar()
                            val elapsedCpuTime = Process.getElapsedCpuTime()
                            val cls = ResourceLoader.load(loadIndex, marker, 18 - elapsedCpuTime.compareTo(0L)) as Class<*>
                            method = cls.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            cache[1004593538] = method
                        }
                        (method as Method).invoke(null, mixedKey, currentKey.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The key and mask slots chosen this pass are overwritten, so later characters
                    // depend on every earlier one.
                    keys[maskIndex] = decodedKey
                    val current = state.value
                    mask[maskIndex] = current
                    val position = state.index
                    // The data char is XORed with the state value and then with three constants,
                    // each derived from longKey, intKey or charKey combined with keyMask. The int
                    // and char versions are first narrowed to 32 and 16 bits.
                    val mixed = (current.code xor data[position].code).toLong() xor
                            (longKey xor keyMask) xor
                            (intKey.toLong() xor keyMask).toInt().toLong() xor
                            (charKey.code.toLong() xor keyMask).toInt().toChar().code.toLong()
                    // Only the low 16 bits of the mixed long become the output char.
                    result[position] = mixed.toInt().toChar()
                    // Unlike the other loops, this one advances the state itself, one position per
                    // pass.
                    state.index = position + 1
                }
                out[0] = String(result)
            }

            // Decodes a string by offsetting each character, then rotating and optionally reversing the result.
            private fun decodeShifted(length: Int, reverse: Boolean, rotation: Int, offset: Int, text: String?, out: Array<Any?>) {
                // The text is copied only when present. The loop reads source!!, so a null text
                // fails at once if length is above zero.
                val source: CharArray?
                if (text != null) {
                    val next = cipherIndex + 5
                    cipherSeed = next % 128
                    val chars = text.toCharArray()
                    if (next % 2 == 0) {
                        throw ArithmeticException("/ by zero")
                    }
                    cipherSeed = (cipherIndex + 87) % 128
                    source = chars
                } else {
                    source = null
                }
                // The state object carries the current char and index between the reflective
                // calls, and later holds the rotation amount.
                val state = DecodeState2()
                var decoded = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    val position = state.index
                    cipherSeed = (cipherIndex + 31) % 128
                    val sourceChar = source!![position]
                    state.current = sourceChar
                    // Each source char is first offset by adding offset to its code. Then a
                    // reflective call combined with shiftKey replaces it.
                    val shifted = (offset + sourceChar.code).toChar()
                    decoded[position] = shifted
                    val key = shiftKey
                    val cache = ResourceLoader.cache
                    val replaced = try {
                        var method = cache[-1251303812]
                        if (method == null) {
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val cls = ResourceLoader.load(
                                905 - elapsedRealtimeNanos.compareTo(0L),
                                (Gravity.getAbsoluteGravity(0, 0) + 46881).toChar(),
                                19 - Color.argb(0, 0, 0, 0)
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 13, name)
                            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            cache[-1251303812] = method
                        }
                        (method as Method).invoke(null, shifted.code, key) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The replacement overwrites the offset char at the same position, so only the
                    // combined result is kept.
                    decoded[position] = replaced
                    try {
                        var method = cache[98197959]
                        if (method == null) {
                            method = (ResourceLoader.load(
                                17 - Drawable.resolveOpacity(0, 0),
                                (View.MeasureSpec.makeMeasureSpec(0, 0) + 44323).toChar(),
                                17 - View.resolveSize(0, 0)
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            cache[98197959] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // This is a left rotation by rotation places. With length 5 and rotation 2,
                // "abcde" becomes "cdeab". The rotation must not exceed length, or arraycopy
                // throws.
                if (rotation > 0) {
                    state.shift = rotation
                    val copy = CharArray(length)
                    System.arraycopy(decoded, 0, copy, 0, length)
                    val tail = state.shift
                    // The first rotation characters of the copy go to the end of decoded.
                    System.arraycopy(copy, 0, decoded, length - tail, tail)
                    val head = state.shift
                    // The remaining characters move to the front, which completes the rotation.
                    System.arraycopy(copy, head, decoded, 0, length - head)
                }
                // Reversal happens after rotation, so "cdeab" becomes "baedc". The new array then
                // replaces decoded.
                if (reverse) {
                    val next = cipherSeed + 59
                    cipherIndex = next % 128
                    val reversed = CharArray(length)
                    // The start index is 0 or 1, picked by counter parity. Starting at 1 leaves
                    // the first reversed slot as char 0.
                    state.index = if (next % 2 != 0) 1 else 0
                    while (state.index < length) {
                        val position = state.index
                        cipherSeed = (cipherIndex + 111) % 128
                        // Position p takes the character from length - 1 - p, so the first and
                        // last characters swap, and so on inward.
                        reversed[position] = decoded[length - position - 1]
                        try {
                            val cache = ResourceLoader.cache
                            // Shares cache key 98197959 with the main loop, so one lookup serves
                            // both advancing calls.
                            var method = cache[98197959]
                            if (method == null) {
                                val loadIndex = 17 - Drawable.resolveOpacity(0, 0)
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                method = (ResourceLoader.load(
                                    loadIndex,
                                    (elapsedRealtime.compareTo(0L) + 44322).toChar(),
                                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 17
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                cache[98197959] = method
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    decoded = reversed
                }
                out[0] = String(decoded)
            }

            // Builds a reflective method name from the byte table.
            private fun decodeMethodName(first: Short, second: Int, third: Int, out: Array<Any?>) {
                // The index starts at 3 minus second times 3, and the start value is third plus
                // 107. Callers pass different third values to get different names.
                var index = 3 - second * 3
                var value = third + 107
                val scaled = first * 3
                val table = methodNameBytes
                // The array size is 1 minus first times 3, so first at 0 yields a single byte. The
                // loop stops when position equals last.
                val bytes = ByteArray(1 - scaled)
                val last = 0 - scaled
                var position = 0
                // A null table changes the starting value. With more than one byte, the table!!
                // read below would throw.
                if (table == null) {
                    value = -index + last
                }
                while (true) {
                    // The index is bumped before each table read, so the first entry read is the
                    // one after the starting index.
                    index++
                    bytes[position] = value.toByte()
                    val next = position + 1
                    if (position == last) {
                        // hibyte 0 maps each byte's low eight bits straight to a char, as in
                        // decodeName.
                        out[0] = java.lang.String(bytes, 0).toString()
                        return
                    }
                    val step = table!![index]
                    position = next
                    // Each later byte is the running value minus the next table entry.
                    value = -step + value
                }
            }

            /**
             * Sets the table read by decodeMethodName and by the lookup in decodeString. It runs
             * first in the PrefsStore companion init.
             */
            private fun initNameBytes() {
                methodNameBytes = byteArrayOf()
                methodNameOffset = 166
            }
        }
    }
}
