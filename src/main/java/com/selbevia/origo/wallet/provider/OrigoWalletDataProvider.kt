/*
 * Stores and tracks wallet card provisions for user profiles. It sends a provisioning request,
 * saves each accepted provision as JSON in SecureSdsPreferences keyed by user profile id, checks
 * card status on the server and opens wallet activities. The instance methods provision,
 * hasValidProvision, resumeProvision and refreshCardStatus share the pendingProvision pair, so
 * resumeProvision and refreshCardStatus do real work only after a successful provision response or
 * a recent stored provision has set it. The companion holds the storage helpers, the response and
 * error handling, and a set of decoders that each return one String through a one-element out
 * array. Most callback notifications are posted through MainScope, while status polling runs in
 * GlobalScope.
 */
package com.selbevia.origo.wallet.provider

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.selbevia.origo.OrigoMobileKeysImpl
import com.selbevia.origo.api.OrigoApplicationProperty
import com.selbevia.origo.api.OrigoMobileKeys
import com.selbevia.origo.api.OrigoSdkManager
import com.selbevia.origo.api.ble.BleSupport
import com.selbevia.origo.api.sds.SecureSdsPreferences
import com.selbevia.origo.network.apiendpoint.ListPostEndpoint as ApiRequest
import com.selbevia.origo.network.apiendpoint.ResourceEndpoint
import com.selbevia.origo.provisioning.OrigoProvisioning.CardStatus
import com.selbevia.origo.provisioning.OrigoProvisioning.SetupStatus
import com.selbevia.origo.provisioning.data.request.Capabilities
import com.selbevia.origo.provisioning.data.request.DeviceProperties
import com.selbevia.origo.provisioning.data.request.GoogleWallet
import com.selbevia.origo.provisioning.data.request.IdentityPositioning
import com.selbevia.origo.provisioning.data.request.OrigoSdkProperties
import com.selbevia.origo.provisioning.data.request.ProvisonDataRequest
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse
import com.selbevia.origo.provisioning.data.response.OrigoProvisionErrorResponse
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse
import com.selbevia.origo.provisioning.data.response.ResponseHeader
import com.selbevia.origo.wallet.WalletActivityLauncher
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback
import com.strings.cipher.CharCipherState
import com.strings.cipher.IndexCursor
import com.strings.cipher.IndexHolder
import deviceinfo.DeviceInfo
import network.origo.OrigoHttpClient
import java.lang.reflect.Method
import java.lang.reflect.Type
import kotlin.math.sign
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.slf4j.Logger
import logging.LoggerFactory
import okhttp3.Response
import app.loader.ResourceLoader

/**
 * Core provider that manages all provision-related logic within the SDK.
 * It is responsible for:
 * - Fetching available provisions
 * - Refreshing card status
 * - Launching user to existing provisions
 */
internal class OrigoWalletDataProvider constructor(private val context: Context) {

    /**
     * Profile id and provision chosen for the current flow. It is set by handleProvisionResponse
     * after a 201 reply and by hasValidProvision for a stored provision less than an hour old. It
     * is read by resumeProvision and refreshCardStatus, which fall back to an error log or
     * PROVISION_NOT_INITIATED while it is still null.
     */
    private var pendingProvision: Pair<String, OrigoProvisionResponse>? = null
    /**
     * Header name sent with every provisioning request; buildHeaders pairs it with the application
     * id plus a decoded suffix.
     */
    private val deviceIdHeader: String
    private val reservedLabel: String
    /**
     * APP_vendor, APP_identifier and APP_feature are sent together, in that order, as the
     * capability list of the provisioning request.
     */
    private val APP_vendor: String
    private val APP_identifier: String
    private val APP_feature: String
    /**
     * Passed to both the GoogleWallet and the IdentityPositioning parts of the request, so those
     * two parts always carry the same value.
     */
    private val walletType: String
    private val reservedTag: String
    /**
     * A decoded prefix joined to Build.VERSION.RELEASE. It is computed once per instance and
     * becomes the OS detail field of DeviceProperties.
     */
    private val APP_os_details: String
    private val googleWalletId: String
    private val positioningId: String

    /**
     * Fills every constant field by running one of the companion decoders and interning the
     * result. Because the companion is initialised when the class is first used, its keys and
     * tables are already set before this block runs.
     */
    init {
        val uptimeMillis = SystemClock.uptimeMillis()
        val headerOut = arrayOfNulls<Any>(1)
        // The second argument is the number of decoded characters kept, so it has to match the
        // real length of the stored text.
        decipherPairs("", 10 - uptimeMillis.sign, headerOut)
        deviceIdHeader = (headerOut[0] as String).intern()
        val labelOut = arrayOfNulls<Any>(1)
        decipherPairs("", 6 - (ViewConfiguration.getWindowTouchSlop() shr 8), labelOut)
        reservedLabel = (labelOut[0] as String).intern()
        val vendorOut = arrayOfNulls<Any>(1)
        decipherPairs("", View.getDefaultSize(0, 0) + 12, vendorOut)
        APP_vendor = (vendorOut[0] as String).intern()
        val identifierOut = arrayOfNulls<Any>(1)
        decipherPairs("", 4 - View.resolveSizeAndState(0, 0, 0), identifierOut)
        APP_identifier = (identifierOut[0] as String).intern()
        val featureOut = arrayOfNulls<Any>(1)
        unscramble("", intArrayOf(), false, featureOut)
        APP_feature = (featureOut[0] as String).intern()
        val walletTypeOut = arrayOfNulls<Any>(1)
        unscramble("", intArrayOf(), true, walletTypeOut)
        walletType = (walletTypeOut[0] as String).intern()
        val tagOut = arrayOfNulls<Any>(1)
        decipherPairs("", 2 - (ViewConfiguration.getScrollBarFadeDuration() shr 16), tagOut)
        reservedTag = (tagOut[0] as String).intern()
        val release = Build.VERSION.RELEASE
        val osPrefixOut = arrayOfNulls<Any>(1)
        unscramble("", intArrayOf(), true, osPrefixOut)
        // Only the prefix is decoded; the release string is read from the device at construction
        // time and appended unchanged.
        APP_os_details = (osPrefixOut[0] as String).intern() + release
        val walletIdOut = arrayOfNulls<Any>(1)
        unscramble("", intArrayOf(), false, walletIdOut)
        googleWalletId = (walletIdOut[0] as String).intern()
        val positioningOut = arrayOfNulls<Any>(1)
        unscramble("", intArrayOf(), false, positioningOut)
        positioningId = (positioningOut[0] as String).intern()
    }

    /**
     * Shared decoding state, storage helpers and response handling. All of it is static, so every
     * provider instance reads and writes the same stored provision map.
     */
    companion object {

        /**
         * Table of byte differences that decodeMethodName walks to rebuild reflective method
         * names.
         */
        private var nameTable: ByteArray? = null
        private var nameTableSeed = 0
        /**
         * The four key chars are set by initCipherKeys. decipherPairs uses the first add and mix
         * keys for the right half of each pair and the second pair of keys for the left half.
         */
        private var firstAddKey = '\u0000'
        private var firstMixKey = '\u0000'
        private var secondAddKey = '\u0000'
        private var secondMixKey = '\u0000'
        /**
         * Source characters for unscramble. When it is non-null, each character is decoded through
         * a reflective call before any slice is taken.
         */
        private var scrambleTable: CharArray? = null
        /**
         * Byte-difference table and seed that decodeSetupErrorName uses to rebuild the names of
         * the methods called by decodeSetupErrorText.
         */
        private var errorNameTable: ByteArray? = byteArrayOf()
        private var errorNameSeed = 0
        /**
         * Encoded characters and a 64-bit key for the sub status codes compared in
         * notifySetupError. Each code is a slice selected by a start index and a length.
         */
        private var errorTextTable = charArrayOf()
        private var errorTextKey = 4827639921067038141L
        /**
         * Same layout as the error tables, but read by decodeRefreshName and decodeRefreshText for
         * the status refresh log texts.
         */
        private var refreshNameTable: ByteArray? = byteArrayOf()
        private var refreshNameSeed = 182
        private var refreshTextTable = charArrayOf()
        private var refreshTextKey = -3238558970303072964L
        /**
         * Assigned in the init block rather than at its declaration, so it exists only after the
         * tables and keys have been set.
         */
        private val logger: Logger

        /**
         * Kotlin runs the companion's property initialisers first, in order, and then this block,
         * so the tables and keys are ready before the logger is created or any decoder can run.
         */
        init {
            initNameTable()
            initCipherKeys()
            View.MeasureSpec.getMode(0)
            logger = LoggerFactory.getInstance().getLogger(OrigoWalletDataProvider::class.simpleName)
        }

        private fun initNameTable() {
            nameTable = byteArrayOf()
            nameTableSeed = 54
        }

        private fun initCipherKeys() {
            firstAddKey = '\u956e'
            secondMixKey = '\ucb0b'
            secondAddKey = '\ud1fd'
            firstMixKey = '\u38c2'
            scrambleTable = charArrayOf()
        }

        // Decodes a string stored as character pairs, each pair run through 16 mixing rounds
        private fun decipherPairs(encoded: String, length: Int, out: Array<Any?>) {
            // Works in two-char blocks from index 0 and moves on through the shared
            // CharCipherState, writing each decoded pair to the same index in result.
            val chars = encoded.toCharArray()
            val state = CharCipherState()
            val result = CharArray(chars.size)
            state.index = 0
            val block = CharArray(2)
            // Reads chars[position + 1], so the encoded input is expected to hold an even number
            // of chars.
            while (state.index < chars.size) {
                val position = state.index
                block[0] = chars[position]
                block[1] = chars[position + 1]
                // The round sum starts at 58224 and drops by 40503 each round. After the 16 rounds
                // it has fallen by 16 × 40503 = 648048, and Int arithmetic lets it go negative
                // without trouble.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    // Mixes the left char with the round sum and with the left char shifted by
                    // four plus the first add key. The key is XORed with a fixed 64-bit constant
                    // and masked to its low 16 bits.
                    val leftMix = (left.code + sum) xor
                        ((left.code shl 4) + ((firstAddKey.code.toLong() xor 0x3f0ee20401723a63L).toInt() and 0xFFFF))
                    // The new right char comes from a static four-Int method that is loaded by
                    // reflection. It takes the old right char, the mix, the left char shifted
                    // right by five and the first mix key.
                    val newRight = try {
                        // The Method is cached in ResourceLoader.methodCache under a fixed Int
                        // key, so the class load and the getMethod lookup happen only on the first
                        // call. Every later call goes straight to invoke.
                        val cache = ResourceLoader.methodCache
                        var method = cache[-1924546331]
                        if (method == null) {
                            val cipherClass = ResourceLoader.loadClass(
                                829 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                ((ViewConfiguration.getLongPressTimeout() shr 16) + 55886).toChar(),
                                19 - Gravity.getAbsoluteGravity(0, 0)
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 0, nameOut)
                            val intType = Int::class.javaPrimitiveType
                            method = cipherClass.getMethod(nameOut[0] as String, intType, intType, intType, intType)
                            cache[-1924546331] = method
                        }
                        (method as Method).invoke(null, right.code, leftMix, left.code ushr 5, firstMixKey.code) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps any exception thrown by the target in an
                        // InvocationTargetException. Rethrowing the cause lets callers see the
                        // original exception.
                        throw e.cause ?: e
                    }
                    // The right half is replaced before the left half is computed, because the
                    // left-half mix is built from the new right char.
                    block[1] = newRight
                    val currentLeft = block[0]
                    // Same mixing as the right half, but driven by the updated right char and the
                    // second add key.
                    val rightMix = (newRight.code + sum) xor
                        ((newRight.code shl 4) + ((secondAddKey.code.toLong() xor 0x3f0ee20401723a63L).toInt() and 0xFFFF))
                    val newLeft = try {
                        val cache = ResourceLoader.methodCache
                        // This uses the same cache key as the first half, so after the first round
                        // it reuses the Method cached above and skips the class load.
                        var method = cache[-1924546331]
                        if (method == null) {
                            val cipherClass = ResourceLoader.loadClass(
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 829,
                                ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 55886).toChar(),
                                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 19
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 0, nameOut)
                            val intType = Int::class.javaPrimitiveType
                            method = cipherClass.getMethod(nameOut[0] as String, intType, intType, intType, intType)
                            cache[-1924546331] = method
                        }
                        (method as Method).invoke(
                            null, currentLeft.code, rightMix, newRight.code ushr 5, secondMixKey.code
                        ) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // With both halves replaced, one round is complete; the next round starts from
                    // this new pair.
                    block[0] = newLeft
                    sum -= 40503
                }
                val target = state.index
                // The decoded pair goes back to the position the state pointed at before the state
                // was moved on.
                result[target] = block[0]
                result[target + 1] = block[1]
                // Moves the state on to the next pair
                try {
                    val cache = ResourceLoader.methodCache
                    var method = cache[339271358]
                    if (method == null) {
                        val resolvedOpacity = 17 - Drawable.resolveOpacity(0, 0)
                        val uptimeMillis = SystemClock.uptimeMillis()
                        method = (ResourceLoader.loadClass(
                            resolvedOpacity,
                            (uptimeMillis.sign + 44322).toChar(),
                            17 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache[339271358] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are turned into the String, so any padding chars left at
            // the end of the decoded buffer are dropped.
            out[0] = String(result, 0, length)
        }

        // Decodes a string cut out of the scramble table, then optionally rotated, reversed and shifted
        private fun unscramble(encoded: String?, params: IntArray, reverse: Boolean, out: Array<Any?>) {
            // Each byte of the optional encoded string acts as a flag for one output char: a 1
            // picks the first char function and anything else picks the second. A null encoded
            // string skips that step.
            val flags = encoded?.toByteArray(charset(""))
            val holder = IndexHolder()
            // params must hold four Ints: the offset into the table, the char count, the amount
            // subtracted from each char at the end, and the left rotation.
            val offset = params[0]
            val count = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table = scrambleTable
            // Decodes the whole scramble table char by char through a cached one-argument
            // reflective method before it is sliced. When the table is null, arraycopy below gets
            // null.
            if (table != null) {
                val decodedTable = CharArray(table.size)
                for (index in table.indices) {
                    val original = table[index]
                    decodedTable[index] = try {
                        val cache = ResourceLoader.methodCache
                        var method = cache[-11983955]
                        if (method == null) {
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val cipherClass = ResourceLoader.loadClass(
                                (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 84,
                                (35829 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar(),
                                ExpandableListView.getPackedPositionGroup(0L) + 19
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 10, 0, nameOut)
                            method = cipherClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            cache[-11983955] = method
                        }
                        (method as Method).invoke(null, original.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                table = decodedTable
            }
            var chars = CharArray(count)
            // Takes count chars starting at offset; the later steps work only on this slice.
            System.arraycopy(table, offset, chars, 0, count)
            // Each output char depends on the previous output char, which starts as NUL. The chain
            // therefore has to run in index order, and one wrong char affects the next one.
            if (flags != null) {
                val result = CharArray(count)
                holder.index = 0
                var previous = '\u0000'
                while (holder.index < count) {
                    val position = holder.index
                    // Flag 1 uses one two-Int reflective function and any other flag value uses a
                    // different one. Both take the current char and the previous output.
                    if (flags[position] == 1.toByte()) {
                        result[position] = try {
                            val cache = ResourceLoader.methodCache
                            var method = cache[-1075137416]
                            if (method == null) {
                                val first = TextUtils.indexOf("", "") + 829
                                val second = (55886 - (KeyEvent.getMaxKeyCode() shr 16)).toChar()
                                val uptimeMillis = SystemClock.uptimeMillis()
                                val cipherClass = ResourceLoader.loadClass(first, second, uptimeMillis.sign + 18) as Class<*>
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeMethodName(0, 13, 0, nameOut)
                                val intType = Int::class.javaPrimitiveType
                                method = cipherClass.getMethod(nameOut[0] as String, intType, intType)
                                cache[-1075137416] = method
                            }
                            (method as Method).invoke(null, chars[position].code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        result[position] = try {
                            val cache = ResourceLoader.methodCache
                            var method = cache[-807475251]
                            if (method == null) {
                                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                                val uptimeMillis = SystemClock.uptimeMillis()
                                val cipherClass = ResourceLoader.loadClass(
                                    elapsedRealtimeNanos.sign + 1352,
                                    (uptimeMillis.sign - 1).toChar(),
                                    16 - ImageFormat.getBitsPerPixel(0)
                                ) as Class<*>
                                val intType = Int::class.javaPrimitiveType
                                method = cipherClass.getMethod("", intType, intType)
                                cache[-807475251] = method
                            }
                            (method as Method).invoke(null, chars[position].code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // Stores the char just produced so the next position can use it, then moves
                    // the IndexHolder on through a reflective method that is passed the holder
                    // twice.
                    previous = result[holder.index]
                    try {
                        val cache = ResourceLoader.methodCache
                        var method = cache[1107899802]
                        if (method == null) {
                            val cipherClass = ResourceLoader.loadClass(
                                319 - (ViewConfiguration.getScrollBarSize() shr 8),
                                (TextUtils.indexOf("", '0') + 1).toChar(),
                                -16777189 - Color.rgb(0, 0, 0)
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 5, 0, nameOut)
                            method = cipherClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            cache[1107899802] = method
                        }
                        (method as Method).invoke(null, holder, holder)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = result
            }
            // Rotates left by rotation places. For example, count 5 and rotation 2 turn "abcde"
            // into "cdeab": the first two chars move to the tail at split 3.
            if (rotation > 0) {
                val copy = CharArray(count)
                System.arraycopy(chars, 0, copy, 0, count)
                val split = count - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reverses after rotating. Changing the order of these steps gives a different result,
            // so the encoded data depends on this order.
            if (reverse) {
                val reversed = CharArray(count)
                holder.index = 0
                while (holder.index < count) {
                    reversed[holder.index] = chars[count - holder.index - 1]
                    holder.index++
                }
                chars = reversed
            }
            // Subtracts params[2] from every char last. A shift of 0 or less leaves the chars
            // unchanged.
            if (shift > 0) {
                holder.index = 0
                while (holder.index < count) {
                    chars[holder.index] = chars[holder.index] - params[2]
                    holder.index++
                }
            }
            out[0] = String(chars)
        }

        // Rebuilds a reflective method name from the running differences in the name table
        private fun decodeMethodName(start: Int, seed: Int, length: Int, out: Array<Any?>) {
            // Rebuilds length × 3 + 1 bytes. The first byte is 115 minus seed, and each later byte
            // is the previous byte minus the next table entry, starting at start × 3 + 4.
            var value = 115 - seed
            var position = start * 3 + 4
            // With length 0 only one byte is produced, and the loop returns before reading the
            // table. Length 2 gives 7 bytes and reads 6 table entries.
            val size = length * 3 + 1
            val table = nameTable
            val bytes = ByteArray(size)
            var index = 0
            if (table == null) {
                position++
                value = -value + size
            }
            while (true) {
                // Each value is cut down to its low 8 bits. ISO-8859-1 then maps every byte to
                // exactly one char, so the name has exactly size chars.
                bytes[index] = value.toByte()
                index++
                if (index == size) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                // The table is read only while more bytes are still needed, so a one-byte name
                // never touches it.
                val delta = table!![position]
                position++
                value = -delta + value
            }
        }

        // Decodes the sub status codes compared against in setup error handling
        private fun decodeSetupErrorText(key: Char, start: Int, length: Int, out: Array<Any?>) {
            // Decodes length chars starting at start in errorTextTable, in two passes. The first
            // pass turns each char into a mixed Long; the second narrows each Long back to a Char.
            val cursor = IndexCursor()
            val values = LongArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                val position = cursor.index
                // start offsets into the shared table, so each sub status code is a separate slice
                // chosen by its start and length.
                val encodedChar = errorTextTable[start + position]
                // Widens the encoded char to a Long through a cached reflective method. The method
                // name is rebuilt from the error-name table on first use.
                val widened = try {
                    val cache = ResourceLoader.methodCache
                    var method = cache[-719734517]
                    if (method == null) {
                        val cipherClass = ResourceLoader.loadClass(
                            923 - View.MeasureSpec.getMode(0),
                            (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar(),
                            20 - TextUtils.getOffsetAfter("", 0)
                        ) as Class<*>
                        val seed = errorNameSeed.toByte().toInt()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeSetupErrorName(seed, seed, seed, nameOut)
                        method = cipherClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        cache[-719734517] = method
                    }
                    (method as Method).invoke(null, encodedChar.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Mixes the widened value with its position, errorTextKey and the caller's key
                // char. The same char at a different position or with a different key decodes
                // differently.
                val mixed = try {
                    val cache = ResourceLoader.methodCache
                    var method = cache[-1040197129]
                    if (method == null) {
                        val cipherClass = ResourceLoader.loadClass(
                            TextUtils.lastIndexOf("", '0') + 1,
                            (KeyEvent.normalizeMetaState(0) + 13594).toChar(),
                            View.MeasureSpec.getSize(0) + 17
                        ) as Class<*>
                        val longType = Long::class.javaPrimitiveType
                        method = cipherClass.getMethod("", longType, longType, longType, Int::class.javaPrimitiveType)
                        cache[-1040197129] = method
                    }
                    (method as Method).invoke(null, widened, position.toLong(), errorTextKey, key.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[position] = mixed
                // The cursor is moved on by a reflective call that is given the cursor twice, not
                // by a plain increment.
                try {
                    val cache = ResourceLoader.methodCache
                    var method = cache[-1536256189]
                    if (method == null) {
                        val cipherClass = ResourceLoader.loadClass(
                            1138 - TextUtils.lastIndexOf("", '0', 0),
                            (KeyEvent.keyCodeFromString("") + 30530).toChar(),
                            19 - Process.getGidForName("")
                        ) as Class<*>
                        val seed = errorNameSeed
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeSetupErrorName(seed.toByte().toInt(), (seed.toByte() + 1).toByte().toInt(), seed.toByte().toInt(), nameOut)
                        method = cipherClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        cache[-1536256189] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass keeps only the low 16 bits of each Long, through toInt and then
            // toChar, to form the output chars.
            val chars = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                val position = cursor.index
                // Each Long is narrowed to Int and then to Char.
                chars[position] = values[position].toInt().toChar()
                try {
                    val cache = ResourceLoader.methodCache
                    var method = cache[-1536256189]
                    if (method == null) {
                        val first = KeyEvent.getDeadChar(0, 0) + 1139
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val cipherClass = ResourceLoader.loadClass(
                            first,
                            (30531 - elapsedRealtime.sign).toChar(),
                            19 - TextUtils.lastIndexOf("", '0', 0, 0)
                        ) as Class<*>
                        val seed = errorNameSeed
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeSetupErrorName(seed.toByte().toInt(), (seed.toByte() + 1).toByte().toInt(), seed.toByte().toInt(), nameOut)
                        method = cipherClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        cache[-1536256189] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(chars)
        }

        /**
         * Rebuilds third × 3 + 1 bytes for a method name. The first byte is second × 3 + 100, and
         * each later byte subtracts the next errorNameTable entry, reading from first × 3 + 4.
         */
        private fun decodeSetupErrorName(first: Int, second: Int, third: Int, out: Array<Any?>) {
            val table = errorNameTable
            // With third 0 and a non-null table, only the first byte is written and the run block
            // returns before reading the table.
            val last = third * 3
            var value = second * 3 + 100
            var position = first * 3 + 4
            val bytes = ByteArray(last + 1)
            run {
                var step: Int
                var index: Int
                if (table == null) {
                    step = last
                    index = 0
                } else {
                    // Passing second = seed + 1 instead of seed raises the first byte by 3, which
                    // is how the two calls in decodeSetupErrorText get different names from the
                    // same table.
                    bytes[0] = value.toByte()
                    index = 1
                    if (last == 0) return@run
                    step = table[position].toInt()
                }
                // Each pass lowers the running value by the current step, stores it, and stops
                // once the byte at index last has been written.
                while (true) {
                    position++
                    value -= step
                    val current = index
                    bytes[current] = value.toByte()
                    index = current + 1
                    if (current == last) break
                    step = table!![position].toInt()
                }
            }
            out[0] = String(bytes, Charsets.ISO_8859_1)
        }

        // Decodes the log texts written while refreshing stored provisions
        private fun decodeRefreshText(key: Char, start: Int, length: Int, out: Array<Any?>) {
            // Same two-pass decode as decodeSetupErrorText, but it reads refreshTextTable and
            // mixes with refreshTextKey, so it produces the log texts used in
            // fetchAllValidProvisions.
            val cursor = IndexCursor()
            val values = LongArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                val position = cursor.index
                // start and length pick one log text out of the shared refresh table.
                val encodedChar = refreshTextTable[start + position]
                val widened = try {
                    val cache = ResourceLoader.methodCache
                    var method = cache[-719734517]
                    if (method == null) {
                        val cipherClass = ResourceLoader.loadClass(
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 923,
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                            20 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeRefreshName(0, 0, 0, nameOut)
                        method = cipherClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        cache[-719734517] = method
                    }
                    (method as Method).invoke(null, encodedChar.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Position, refreshTextKey and the key char are all part of the mix, so a wrong
                // start or key produces different chars rather than an error.
                val mixed = try {
                    val cache = ResourceLoader.methodCache
                    var method = cache[-1040197129]
                    if (method == null) {
                        val cipherClass = ResourceLoader.loadClass(
                            View.combineMeasuredStates(0, 0),
                            (View.MeasureSpec.makeMeasureSpec(0, 0) + 13594).toChar(),
                            TextUtils.lastIndexOf("", '0', 0) + 18
                        ) as Class<*>
                        val longType = Long::class.javaPrimitiveType
                        method = cipherClass.getMethod("", longType, longType, longType, Int::class.javaPrimitiveType)
                        cache[-1040197129] = method
                    }
                    (method as Method).invoke(null, widened, position.toLong(), refreshTextKey, key.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[position] = mixed
                try {
                    val cache = ResourceLoader.methodCache
                    var method = cache[-1536256189]
                    if (method == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val cipherClass = ResourceLoader.loadClass(
                            (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 1139,
                            (30530 - ((Process.getThreadPriority(0) + 20) shr 6)).toChar(),
                            (ViewConfiguration.getPressedStateDuration() shr 16) + 20
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeRefreshName(1, 0, 0, nameOut)
                        method = cipherClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        cache[-1536256189] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val chars = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                val position = cursor.index
                // As in the error decoder, each mixed Long keeps only its low bits when converted
                // to a Char.
                chars[position] = values[position].toInt().toChar()
                try {
                    val cache = ResourceLoader.methodCache
                    var method = cache[-1536256189]
                    if (method == null) {
                        val cipherClass = ResourceLoader.loadClass(
                            1138 - TextUtils.lastIndexOf("", '0', 0, 0),
                            (30530 - TextUtils.indexOf("", "", 0, 0)).toChar(),
                            20 - Gravity.getAbsoluteGravity(0, 0)
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeRefreshName(1, 0, 0, nameOut)
                        method = cipherClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        cache[-1536256189] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(chars)
        }

        /**
         * Builds third × 2 + 1 bytes. The first byte is first × 3 + 100, so first 1 starts 3 above
         * first 0. Each later byte subtracts the next table entry, read from 4 − second × 4.
         */
        private fun decodeRefreshName(first: Int, second: Int, third: Int, out: Array<Any?>) {
            var value = first * 3 + 100
            val table = refreshNameTable
            var position = 4 - second * 4
            // Calls in this file pass third 0, which gives a one-byte name; the loop returns
            // before reading refreshNameTable.
            val size = third * 2 + 1
            val bytes = ByteArray(size)
            var index = 0
            if (table == null) {
                value = -value + position
                position++
            }
            while (true) {
                val next = index + 1
                bytes[index] = value.toByte()
                if (next == size) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                // Reached only when more than one byte is requested.
                value = -table!![position] + value
                position++
                index = next
            }
        }

        /**
         * Reads the stored provisions and keeps only those with cardStatus ACTIVE, in their stored
         * insertion order. Other statuses are left out, and an empty stored map gives an empty
         * list.
         */
        @JvmStatic
        fun activeProvisions(): ArrayList<OrigoProvisionResponse> {
            val mapProvisionResponse: LinkedHashMap<String, OrigoProvisionResponse> = loadProvisions()
            val items: LinkedHashMap<String, OrigoProvisionResponse> = LinkedHashMap()
            // Copying into a LinkedHashMap before taking its values keeps the order in which
            // profiles were first stored.
            for ((key, value) in mapProvisionResponse) {
                if (value.cardStatus == CardStatus.ACTIVE) items[key] = value
            }
            val arrProvisionResponse: ArrayList<OrigoProvisionResponse> =
                ArrayList(items.values)
            return arrProvisionResponse
        }

        /**
         * Turns the HTTP reply to a provisioning request into a stored provision or a failure
         * callback. It takes the provider so that a successful reply can set that instance's
         * pendingProvision.
         */
        @JvmStatic
        internal fun handleProvisionResponse(
            provider: OrigoWalletDataProvider,
            callback: OrigoEndPointSetupCallback?,
            userProfileId: String,
            statusCode: Int,
            response: Response?
        ) {
            // A null response and a null body are both reported as an unknown error, each with its
            // own decoded log text. Malformed JSON is caught further down and reported the same
            // way.
            if (response != null) {
                try {
                    // OkHttp lets a response body be read only once, so the text is read here and
                    // passed on to every branch.
                    val responseStringResult: String? = response.body?.string()
                    if (responseStringResult != null) {
                        when (statusCode) {
                            // 201 counts as success only when both provisioningData and its
                            // googleWallet part are present. Other stored-provision code reads
                            // googleWallet.cardInstanceId without a null check.
                            201 -> {
                                val provisionResponse: OrigoProvisionResponse? = GsonBuilder().serializeNulls().create()
                                    .fromJson(responseStringResult, OrigoProvisionResponse::class.java)
                                if (provisionResponse?.provisioningData != null) {
                                    if (provisionResponse.provisioningData.googleWallet != null) {
                                        // New provisions start as PROVISION_NOT_INITIATED and are
                                        // stamped with the current time. isRecentlyGenerated uses
                                        // that stamp later to expire them after one hour.
                                        provisionResponse.cardStatus = CardStatus.PROVISION_NOT_INITIATED
                                        provisionResponse.generatedTime = System.currentTimeMillis()
                                        // The pending pair is set before storing, so
                                        // resumeProvision can use it as soon as the success
                                        // callback runs.
                                        provider.pendingProvision = Pair(userProfileId, provisionResponse)
                                        storeProvision(userProfileId, provisionResponse)
                                        // The success callback is posted to the main thread after
                                        // the provision has been written to storage.
                                        MainScope().launch {
                                            callback?.onSetupSucceeded()
                                        }
                                    } else {
                                        notifySetupError(responseStringResult, callback, SetupStatus.UNKNOWN_ERROR)
                                    }
                                } else {
                                    notifySetupError(responseStringResult, callback, SetupStatus.UNKNOWN_ERROR)
                                }
                            }
                            // A 400 reply passes a null status, which makes notifySetupError parse
                            // the error body and pick the status from its sub status code. Other
                            // codes map straight to a fixed status.
                            400 -> notifySetupError(responseStringResult, callback, null)
                            403 -> notifySetupError(responseStringResult, callback, SetupStatus.INVALID_APPLICATION_ID)
                            500 -> notifySetupError(responseStringResult, callback, SetupStatus.INTERNAL_SERVER_ERROR)
                            else -> notifySetupError(responseStringResult, callback, SetupStatus.UNKNOWN_ERROR)
                        }
                    } else {
                        val out = arrayOfNulls<Any>(1)
                        unscramble("", intArrayOf(), true, out)
                        reportUnknownError((out[0] as String).intern(), callback)
                    }
                } catch (e: JsonSyntaxException) {
                    // Malformed JSON in any branch ends here and is reported as an unknown error
                    // instead of being thrown to the HTTP callback.
                    val out = arrayOfNulls<Any>(1)
                    decipherPairs("", 20 - TextUtils.getOffsetBefore("", 0), out)
                    reportUnknownError((out[0] as String).intern(), callback)
                }
                return
            }
            val out = arrayOfNulls<Any>(1)
            decipherPairs("", (ViewConfiguration.getScrollBarSize() shr 8) + 20, out)
            reportUnknownError((out[0] as String).intern(), callback)
        }

        /**
         * Replaces the whole stored map with the given one. Its decoded key has to match the one
         * loadProvisions reads, or removed entries would come back.
         */
        private fun persistProvisions(mapResponse: HashMap<String, OrigoProvisionResponse>) {
            val out = arrayOfNulls<Any>(1)
            decipherPairs("", 14 - Color.blue(0), out)
            SecureSdsPreferences.putString((out[0] as String).intern(), Gson().toJson(mapResponse))
        }

        /**
         * True when the provision was generated less than one hour (3600000 ms) ago. For example,
         * 30 minutes gives 1800000 < 3600000, so it is true, and 2 hours gives 7200000, so it is
         * false. A generatedTime in the future gives a negative difference and also counts as
         * recent.
         */
        private fun isRecentlyGenerated(provisionResponse: OrigoProvisionResponse): Boolean {
            val now: Long = System.currentTimeMillis()
            val generatedTime: Long = provisionResponse.generatedTime
            return now - generatedTime < 3600000L
        }

        /**
         * Asks the server for one card's status and waits for the returned Response.
         */
        @JvmStatic
        fun fetchCardStatus(cardInstanceId: String): CardStatus {
            // Stays PROVISION_NOT_INITIATED when the response is null or its code is not one of
            // the three mapped below. For example, a 404 reply leaves this default.
            var cardStatus: CardStatus = CardStatus.PROVISION_NOT_INITIATED
            val response: Response? = OrigoHttpClient.getInstance().execute2(ResourceEndpoint(cardInstanceId))
            if (response != null) {
                // 204 maps to ACTIVE, 410 to REVOKED, and 261 explicitly to the default.
                when (response.code) {
                    204 -> cardStatus = CardStatus.ACTIVE //NoContent
                    410 -> cardStatus = CardStatus.REVOKED //Gone
                    261 -> cardStatus = CardStatus.PROVISION_NOT_INITIATED
                }
            }
            return cardStatus
        }

        /**
         * Reports a failed setup. A known status fails at once; a null status means the body is
         * parsed for a sub status code. It assumes getMobileKeys returns an OrigoMobileKeysImpl,
         * and the cast throws otherwise.
         */
        private fun notifySetupError(
            responseStringResult: String,
            callback: OrigoEndPointSetupCallback?,
            setupStatus: SetupStatus?
        ) {
            val mobileKeys: OrigoMobileKeys = OrigoSdkManager.getInstance().getMobileKeys()
            val mobileKeysImpl = mobileKeys as OrigoMobileKeysImpl
            // With a fixed status, the stored environment is cleared and onSetupFailed is called
            // with that status, both on the main thread.
            if (setupStatus != null) {
                MainScope().launch {
                    mobileKeysImpl.clearLastStoredEnvironment()
                    callback?.onSetupFailed(OrigoEndpointSetupErrorResponse(setupStatus))
                }
                return
            }

            // Captured here so the main-thread coroutine below can decide from the parsed header.
            // If parsing fails, it stays null.
            var responseHeader: ResponseHeader? = null
            try {
                val provisionErrorResponse: OrigoProvisionErrorResponse? =
                    GsonBuilder().serializeNulls().create()
                        .fromJson(responseStringResult, OrigoProvisionErrorResponse::class.java)
                val header: ResponseHeader? = provisionErrorResponse?.responseHeader
                responseHeader = header

                // Logs the server's status message, or a decoded fallback text when the header or
                // message is missing.
                val errorMsg: String = header?.statusMessage ?: run {
                    val out = arrayOfNulls<Any>(1)
                    unscramble("", intArrayOf(), false, out)
                    (out[0] as String).intern()
                }
                logger.debug(errorMsg)
            } catch (e: JsonSyntaxException) {
                logger.debug(e.message)
            }

            // All outcomes from here on run on the main thread. Exactly one onSetupFailed call is
            // made, except on the initProvision path, which makes none.
            MainScope().launch {
                val header = responseHeader
                if (header != null) {
                    val subStatusCode = header.subStatusCode
                    val elapsedCpuTime = Process.getElapsedCpuTime()
                    val provisionOut = arrayOfNulls<Any>(1)
                    decodeSetupErrorText(
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                        ViewConfiguration.getLongPressTimeout() shr 16,
                        19 - elapsedCpuTime.sign,
                        provisionOut
                    )
                    // One particular sub status code starts initProvision instead of failing, and
                    // the stored environment is kept.
                    if (subStatusCode == (provisionOut[0] as String).intern()) {
                        mobileKeysImpl.initProvision()
                    } else {
                        // Every other sub status code clears the stored environment before the
                        // failure is reported.
                        mobileKeysImpl.clearLastStoredEnvironment()
                        // Sub status codes are matched by hash first, then by their decoded text
                        when (subStatusCode.hashCode()) {
                            -1343109392 -> {
                                val maxVolume = AudioTrack.getMaxVolume()
                                val start = 19 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
                                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                val out = arrayOfNulls<Any>(1)
                                decodeSetupErrorText(
                                    (KeyEvent.keyCodeFromString("") + 62327).toChar(),
                                    start,
                                    zoomControlsTimeout.sign + 23,
                                    out
                                )
                                // The decoded text is compared with the sub status code, so a hash
                                // match alone never selects a status.
                                if (subStatusCode == (out[0] as String).intern()) {
                                    callback?.onSetupFailed(OrigoEndpointSetupErrorResponse(SetupStatus.MULTIPLE_WALLET_NOT_SUPPORTED))
                                    return@launch
                                }
                            }
                            -773349283 -> {
                                val out = arrayOfNulls<Any>(1)
                                decodeSetupErrorText(
                                    (KeyEvent.keyCodeFromString("") + 57969).toChar(),
                                    MotionEvent.axisFromString("") + 85,
                                    (KeyEvent.getMaxKeyCode() shr 16) + 22,
                                    out
                                )
                                if (subStatusCode == (out[0] as String).intern()) {
                                    callback?.onSetupFailed(OrigoEndpointSetupErrorResponse(SetupStatus.INVALID_ISSUANCE_TOKEN))
                                    return@launch
                                }
                            }
                            194310720 -> {
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                val out = arrayOfNulls<Any>(1)
                                decodeSetupErrorText(
                                    (53177 - elapsedRealtime.sign).toChar(),
                                    -16777174 - Color.rgb(0, 0, 0),
                                    22 - KeyEvent.getDeadChar(0, 0),
                                    out
                                )
                                if (subStatusCode == (out[0] as String).intern()) {
                                    callback?.onSetupFailed(OrigoEndpointSetupErrorResponse(SetupStatus.INVALID_APPLICATION_ID))
                                    return@launch
                                }
                            }
                            334958011 -> {
                                val out = arrayOfNulls<Any>(1)
                                decodeSetupErrorText(
                                    View.getDefaultSize(0, 0).toChar(),
                                    (ViewConfiguration.getKeyRepeatDelay() shr 16) + 106,
                                    22 - View.resolveSize(0, 0),
                                    out
                                )
                                if (subStatusCode == (out[0] as String).intern()) {
                                    callback?.onSetupFailed(OrigoEndpointSetupErrorResponse(SetupStatus.ISSUANCE_TOKEN_EXPIRED))
                                    return@launch
                                }
                            }
                            1512995736 -> {
                                val out = arrayOfNulls<Any>(1)
                                decodeSetupErrorText(
                                    View.MeasureSpec.getMode(0).toChar(),
                                    TextUtils.getOffsetAfter("", 0) + 64,
                                    20 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                    out
                                )
                                if (subStatusCode == (out[0] as String).intern()) {
                                    callback?.onSetupFailed(OrigoEndpointSetupErrorResponse(SetupStatus.UNSUPPORTED_REQUEST))
                                    return@launch
                                }
                            }
                        }
                        // Reached when no hash case matched or the text comparison failed; both
                        // end as UNKNOWN_ERROR.
                        callback?.onSetupFailed(OrigoEndpointSetupErrorResponse(SetupStatus.UNKNOWN_ERROR))
                    }
                } else {
                    // A missing or unparseable error header also ends as UNKNOWN_ERROR.
                    callback?.onSetupFailed(OrigoEndpointSetupErrorResponse(SetupStatus.UNKNOWN_ERROR))
                }
            }
        }

        /**
         * Reads the whole stored provision map, keyed by user profile id, from
         * SecureSdsPreferences and parses it with Gson into a LinkedHashMap, which keeps insertion
         * order.
         */
        @JvmStatic
        fun loadProvisions(): LinkedHashMap<String, OrigoProvisionResponse> {
            val keyOut = arrayOfNulls<Any>(1)
            // This key has to decode to the same preference key that storeProvision and
            // persistProvisions write under.
            decipherPairs("", 14 - (ViewConfiguration.getScrollBarFadeDuration() shr 16), keyOut)
            val key = (keyOut[0] as String).intern()
            val defaultOut = arrayOfNulls<Any>(1)
            unscramble("", intArrayOf(), false, defaultOut)
            // When nothing is stored, the decoded default text is parsed instead.
            val jsonSds = SecureSdsPreferences.getString(key, (defaultOut[0] as String).intern())
            val type: Type = object :
                TypeToken<LinkedHashMap<String, OrigoProvisionResponse>>() {}.type
            // The TypeToken keeps the generic types, so Gson builds OrigoProvisionResponse values
            // rather than plain maps.
            val storedProvisionMap: LinkedHashMap<String, OrigoProvisionResponse> = Gson().fromJson(
                jsonSds, type
            )
            return storedProvisionMap
        }

        /**
         * Loads the full map, puts the provision under its profile id and writes everything back.
         * A profile id that is already stored is overwritten, and its original insertion position
         * is kept.
         */
        private fun storeProvision(userProfileId: String, provision: OrigoProvisionResponse) {
            val map: LinkedHashMap<String, OrigoProvisionResponse> = loadProvisions()
            map[userProfileId] = provision
            val json: String = Gson().toJson(map)
            val out = arrayOfNulls<Any>(1)
            // The write key is decoded separately here. It must match the key loadProvisions
            // reads.
            decipherPairs("", 14 - (ViewConfiguration.getKeyRepeatDelay() shr 16), out)
            SecureSdsPreferences.putString((out[0] as String).intern(), json)
        }

        /**
         * Logs the given message with a decoded format text, then reports UNKNOWN_ERROR to the
         * callback on the main thread.
         */
        private fun reportUnknownError(msg: String, callback: OrigoEndPointSetupCallback?) {
            val out = arrayOfNulls<Any>(1)
            unscramble("", intArrayOf(), true, out)
            logger.debug((out[0] as String).intern(), msg)
            MainScope().launch {
                callback?.onSetupFailed(OrigoEndpointSetupErrorResponse(SetupStatus.UNKNOWN_ERROR))
            }
        }
    }

    /**
     * Re-checks every stored provision against the server in a GlobalScope coroutine. It drops
     * revoked or expired entries, saves status changes and, if anything changed, gives each
     * listener the refreshed active list on the main thread.
     */
    fun fetchAllValidProvisions(list: List<(ArrayList<OrigoProvisionResponse>) -> Unit>) {
        GlobalScope.launch {
            if (isNetworkAvailable()) {
                // The map is changed in place through its iterator and persisted only at the end,
                // when something changed.
                val mapResponse: LinkedHashMap<String, OrigoProvisionResponse> = loadProvisions()
                val countOut = arrayOfNulls<Any>(1)
                decodeRefreshText(
                    (27529 - View.resolveSizeAndState(0, 0, 0)).toChar(),
                    TextUtils.getTrimmedLength(""),
                    TextUtils.indexOf("", "", 0, 0) + 15,
                    countOut
                )
                logger.debug("${(countOut[0] as String).intern()}${mapResponse.size}")
                val countProvision = mapResponse.entries.iterator()
                // Set after any removal or status update; entries that are kept unchanged leave it
                // alone.
                var hasDeletedCard = false
                while (countProvision.hasNext()) {
                    val entry = countProvision.next()
                    // Every stored entry has a googleWallet part, because handleProvisionResponse
                    // stores a provision only when that part is present.
                    val cardInstanceId = entry.value.provisioningData.googleWallet.cardInstanceId
                    // Each entry needs its own blocking status request, so the time taken grows
                    // with the number of stored provisions.
                    val cardId: CardStatus = fetchCardStatus(cardInstanceId)
                    val statusOut = arrayOfNulls<Any>(1)
                    decodeRefreshText(
                        (Color.rgb(0, 0, 0) + 16789356).toChar(),
                        TextUtils.getCapsMode("", 0, 0) + 15,
                        (ViewConfiguration.getTapTimeout() shr 16) + 14,
                        statusOut
                    )
                    logger.debug("${(statusOut[0] as String).intern()}${cardId.name}")
                    // Revoked cards are always removed, whatever their age.
                    if (cardId == CardStatus.REVOKED) {
                        countProvision.remove()
                    } else if (!isRecentlyGenerated(entry.value)) {
                        if (cardId == CardStatus.ACTIVE) {
                            continue
                        }
                        countProvision.remove()
                    } else {
                        // Recent entries are left alone when the server still reports
                        // PROVISION_NOT_INITIATED or the same status already stored.
                        if (cardId == CardStatus.PROVISION_NOT_INITIATED || entry.value.cardStatus == cardId) {
                            val unchangedOut = arrayOfNulls<Any>(1)
                            decodeRefreshText(
                                Drawable.resolveOpacity(0, 0).toChar(),
                                29 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                13 - Color.argb(0, 0, 0, 0),
                                unchangedOut
                            )
                            logger.debug("${(unchangedOut[0] as String).intern()}$cardInstanceId")
                            continue
                        }
                        // A recent entry whose status changed is written to storage at once, and
                        // the in-memory map entry is updated as well.
                        entry.value.cardStatus = cardId
                        saveProvision(entry.key, entry.value)
                    }
                    hasDeletedCard = true
                }
                val elapsedCpuTime = Process.getElapsedCpuTime()
                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                val sizeOut = arrayOfNulls<Any>(1)
                decodeRefreshText(
                    (1 - elapsedCpuTime.sign).toChar(),
                    43 - zoomControlsTimeout.sign,
                    Gravity.getAbsoluteGravity(0, 0) + 18,
                    sizeOut
                )
                logger.debug("${(sizeOut[0] as String).intern()}${mapResponse.size}")
                if (hasDeletedCard) {
                    // The whole map is rewritten so that removals also reach storage.
                    persistProvisions(mapResponse)
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val savedOut = arrayOfNulls<Any>(1)
                    decodeRefreshText(
                        TextUtils.getTrimmedLength("").toChar(),
                        60 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                        (ViewConfiguration.getScrollDefaultDelay() shr 16) + 22,
                        savedOut
                    )
                    logger.debug((savedOut[0] as String).intern())
                    // activeProvisions reads storage again after the write, so listeners see the
                    // persisted state filtered to ACTIVE cards.
                    MainScope().launch {
                        val activeProvisions = activeProvisions()
                        list.forEach { listener -> listener(activeProvisions) }
                    }
                } else {
                    // With no changes, only a log line is written and no listener is called.
                    val unchangedOut = arrayOfNulls<Any>(1)
                    decodeRefreshText(
                        (View.resolveSizeAndState(0, 0, 0) + 46096).toChar(),
                        View.MeasureSpec.getSize(0) + 82,
                        24 - (ViewConfiguration.getPressedStateDuration() shr 16),
                        unchangedOut
                    )
                    logger.debug((unchangedOut[0] as String).intern())
                }
            } else {
                // Without a network connection nothing is checked and no listener is called.
                val offlineOut = arrayOfNulls<Any>(1)
                decodeRefreshText(
                    (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar(),
                    106 - TextUtils.indexOf("", ""),
                    26 - Drawable.resolveOpacity(0, 0),
                    offlineOut
                )
                logger.debug((offlineOut[0] as String).intern())
            }
        }
    }

    /**
     * Starts the wallet activity for the given card through this provider's context.
     */
    fun openCard(cardInstanceId: String) {
        context.startActivity(WalletActivityLauncher.viewCardIntent(context, cardInstanceId))
    }

    /**
     * Asks the server for the status of the pending provision's card and stores the result under
     * the pending profile id. Without a pending provision it returns PROVISION_NOT_INITIATED and
     * makes no request.
     */
    fun refreshCardStatus(): CardStatus {
        val provisionPair: Pair<String, OrigoProvisionResponse> = pendingProvision
            ?: return CardStatus.PROVISION_NOT_INITIATED
        val provisionResponse: OrigoProvisionResponse = provisionPair.second
        val cardStatus: CardStatus =
            fetchCardStatus(provisionResponse.provisioningData.googleWallet.cardInstanceId)
        // The status is copied onto the pending object itself, so later calls that use
        // pendingProvision see it without reloading.
        provisionResponse.cardStatus = cardStatus
        saveProvision(provisionPair.first, provisionResponse)
        return cardStatus
    }

    /**
     * Starts provisioning for a profile. When online, it sends the request asynchronously and the
     * result arrives through ProvisionResponseCallback; when offline, it calls onSetupFailed with
     * NETWORK_ERROR straight away on the calling thread.
     */
    fun provision(
        userProfileId: String,
        cardId: String,
        callback: OrigoEndPointSetupCallback?,
        vararg provisionProperty: OrigoApplicationProperty
    ) {
        // Checked before any request is built, so an offline call never touches storage or the
        // HTTP client.
        val connected: Boolean = isNetworkAvailable()
        if (connected) {
            val pushIdProperty = provisionProperty.firstOrNull {
                it.key() == OrigoApplicationProperty.Key.PUSH_ID
            }
            // When no PUSH_ID property is given, an empty push id is sent. If more than one is
            // given, the first one is used.
            val pushId: String = pushIdProperty?.value() ?: ""
            val prvisonRequest: String =
                buildProvisionRequest(userProfileId, cardId, pushId)
            val headers: ArrayList<Pair<String, String>> = buildHeaders()
            val dataServerRequest = ApiRequest(prvisonRequest, headers)
            // The handler keeps this provider, the callback and the profile id, which are the same
            // values handleProvisionResponse takes along with the status code and response.
            val callbackHandler = ProvisionResponseCallback(this, callback, userProfileId)
            OrigoHttpClient.getInstance().enqueue(dataServerRequest, callbackHandler)
            return
        } else {
            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
            val out = arrayOfNulls<Any>(1)
            decipherPairs("", packedPositionForGroup.sign + 13, out)
            logger.debug((out[0] as String).intern())
            callback?.onSetupFailed(OrigoEndpointSetupErrorResponse(SetupStatus.NETWORK_ERROR))
            return
        }
    }

    /**
     * Builds the provisioning request as JSON: device capabilities and model, Google Wallet data
     * with the encrypted issuance token, identity positioning, the SDK capability list, the
     * application id, the issuer and the push id.
     */
    private fun buildProvisionRequest(
        userProfileId: String,
        encryptedIssuanceTokenId: String,
        pushId: String
    ): String {

        //Providing deviceProperty Details
        val bleSupported = BleSupport.isSupported(context)
        val hceSupported = DeviceInfo.isHceSupported(context)
        val nfcSupported = DeviceInfo.isNfcSupported(context)
        // The third capability is always true; the last two both come from the same HCE check.
        val capabilities = Capabilities(
            bleSupported,
            nfcSupported,
            true,
            hceSupported, hceSupported
        )

        val deviceProperty: DeviceProperties = DeviceProperties(
            capabilities,
            DeviceInfo.getDeviceName(context), Build.MANUFACTURER, Build.MODEL, APP_os_details
        )

        // The card id given to provision is sent here as the encrypted issuance token id.
        val googleWallet: GoogleWallet = GoogleWallet(
            googleWalletId, encryptedIssuanceTokenId, walletType
        )
        val identityPositioning: IdentityPositioning = IdentityPositioning(
            positioningId,
            walletType
        )
        // The order of the three values is fixed by the order of the array.
        val CrossOrigoKeyDevCapabilities: List<String> =
            arrayOf(APP_vendor, APP_identifier, APP_feature).toList()

        val originKeyProperty: OrigoSdkProperties =
            OrigoSdkProperties(OrigoSdkManager.getInstance().getApplicationId())
        val issuer: String = OrigoSdkManager.getInstance().getIssuer()
        val provisonDataRequest: ProvisonDataRequest = ProvisonDataRequest(
            issuer,
            deviceProperty,
            googleWallet,
            userProfileId,
            CrossOrigoKeyDevCapabilities,
            originKeyProperty,
            pushId, identityPositioning
        )

        // Gson.toJson already returns a String, so toString leaves it unchanged.
        val provisonRequest: String = Gson().toJson(provisonDataRequest).toString()
        return provisonRequest
    }

    /**
     * Builds the one header sent with a provisioning request. Its value is the current application
     * id followed by a decoded suffix, read each time the method is called.
     */
    private fun buildHeaders(): ArrayList<Pair<String, String>> {
        val headers: ArrayList<Pair<String, String>> = ArrayList()

        val deviceId_EndPoind = deviceIdHeader
        val suffixOut = arrayOfNulls<Any>(1)
        val applicationId: String = OrigoSdkManager.getInstance().getApplicationId()
        decipherPairs("", View.MeasureSpec.makeMeasureSpec(0, 0) + 9, suffixOut)
        val deiceId_value: String =
            applicationId + (suffixOut[0] as String).intern()

        headers.add(Pair(deviceId_EndPoind, deiceId_value))
        return headers
    }

    /**
     * True only when an active network is reported and it is connected. No active network returns
     * false.
     */
    fun isNetworkAvailable(): Boolean {
        val out = arrayOfNulls<Any>(1)
        unscramble("", intArrayOf(), true, out)
        val connectivityManager: ConnectivityManager =
            context.getSystemService((out[0] as String).intern()) as ConnectivityManager
        // Uses the deprecated NetworkInfo API; a null activeNetworkInfo is treated as offline.
        val activeNetworkInfo: NetworkInfo = connectivityManager.activeNetworkInfo ?: return false

        return activeNetworkInfo.isConnected
    }

    /**
     * Starts the wallet home activity through this provider's context.
     */
    fun openHome() {
        context.startActivity(WalletActivityLauncher.homeIntent(context))
    }

    /**
     * Says whether a stored provision for the profile is less than one hour old. A recent one
     * becomes the pending provision; an older one is removed from storage and false is returned.
     * An unknown profile id returns false and changes nothing.
     */
    fun hasValidProvision(userProfileId: String): Boolean {
        val map: LinkedHashMap<String, OrigoProvisionResponse> = loadProvisions()
        val provision: OrigoProvisionResponse = map[userProfileId] ?: return false
        val validProvisionAvailable: Boolean = isRecentlyGenerated(provision)
        // Only this branch sets pendingProvision, so a later resumeProvision works only after a
        // true result.
        if (validProvisionAvailable) {
            pendingProvision = Pair(userProfileId, provision)
            val out = arrayOfNulls<Any>(1)
            decipherPairs("", View.combineMeasuredStates(0, 0) + 23, out)
            logger.debug((out[0] as String).intern())
        } else {
            val out = arrayOfNulls<Any>(1)
            decipherPairs("", TextUtils.getOffsetAfter("", 0) + 27, out)
            logger.debug((out[0] as String).intern())
            // Removing the entry and persisting the whole map keeps other profiles' provisions
            // unchanged.
            map.remove(userProfileId)
            persistProvisions(map)
        }
        return validProvisionAvailable
    }

    /**
     * Instance wrapper around the companion's read-modify-write store.
     */
    private fun saveProvision(userProfileId: String, provision: OrigoProvisionResponse) {
        storeProvision(userProfileId, provision)
    }

    /**
     * Continues a pending provision: it marks it PROVISION_INITIATED, saves it and opens the
     * add-card activity with it. Without a pending provision it only logs an error.
     */
    fun resumeProvision() {
        val pendingProvisionPair: Pair<String, OrigoProvisionResponse>? = pendingProvision
        if (pendingProvisionPair != null) {
            val pendingValue: OrigoProvisionResponse = pendingProvisionPair.second
            // The status is saved before the activity starts, so storage already shows the
            // provision as started.
            pendingValue.cardStatus = CardStatus.PROVISION_INITIATED
            saveProvision(pendingProvisionPair.first, pendingProvisionPair.second)
            context.startActivity(WalletActivityLauncher.addCardIntent(context, pendingValue))
            return
        }
        // Reached when neither a 201 reply nor hasValidProvision has set the pending provision.
        val out = arrayOfNulls<Any>(1)
        decipherPairs("", (ViewConfiguration.getFadingEdgeLength() shr 16) + 29, out)
        logger.error((out[0] as String).intern())
    }

}
