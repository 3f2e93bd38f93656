/*
 * Checks whether the device can use a payment wallet for provisioning and reports one SetupStatus
 * to the caller's OrigoWalletHealthCallback. checkWalletHealth runs three synchronous gates: OS
 * level, device compatibility and Play services. Each failing gate reports an error status and
 * returns. If all pass, it asks the TapAndPay client for a linking token, and OnLinkingTokenResult
 * maps the asynchronous task outcome to a status, handing over the token only on success. Log text
 * is built at runtime by decodeIndexed and decodeShifted from the tables and keys held in the
 * companion object. These call methods that are looked up reflectively (their names built by
 * decodeName) and kept in ResourceLoader.cache through invokeCached. All of this state is shared
 * by every call.
 */
package wallet.health

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import app.loader.ResourceLoader
import com.decode.state.DecodeBuffer
import com.decode.state.DecodeState
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.tapandpay.TapAndPay
import com.google.android.gms.tasks.Task
import com.selbevia.origo.api.OrigoSdkManager
import com.selbevia.origo.provisioning.OrigoProvisioning
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse
import com.selbevia.origo.wallet.listener.OrigoWalletHealthCallback
import deviceinfo.DeviceInfo
import logging.LoggerFactory
import java.lang.reflect.Method
import java.util.Locale
import kotlin.text.replace
import kotlin.text.trim

/**
 * Class used to expose a static api to check the wallet health
 */
public class WalletHealthChecker private constructor() {

    public companion object {

        // Tables and keys used to decode the log messages
        private var charTable: CharArray? = charArrayOf()
        /**
         * Key values passed into the reflective helpers. They are vars in a shared object, so any
         * change affects every later decode.
         */
        private var charKey: Int = 1717511602
        /**
         * decodeIndexed checks useByteTable first, then useIndexTable, and only falls back to the
         * int codes when both are false.
         */
        private var useIndexTable: Boolean = true
        private var useByteTable: Boolean = true
        private var shiftOffset: Int = 393925313
        private var shiftKey: Int = 1359363934
        private var shiftSeed: Int = 1358873809
        private var shiftBytes: ByteArray? = byteArrayOf()
        private var shiftShorts: ShortArray? = null
        private val nameBytes: ByteArray? = byteArrayOf()
        private val nameOffset: Int = 40
        /**
         * The unsigned literal is reinterpreted as a signed Long with the same 64 bits. Every xor
         * with it is followed by toInt, toShort or toByte, so only its low bits reach the results.
         */
        private val XOR_KEY = 0xd37dc2c151063f45uL.toLong()

        /**
         * The logger is keyed by the callback class name rather than by this class.
         */
        private val logger = LoggerFactory.getInstance().getLogger(OrigoWalletHealthCallback::class.java.name)

        /**
         * The instance has no state of its own; all behaviour lives in the companion.
         */
        fun newInstance(): WalletHealthChecker = WalletHealthChecker()

        /**
         * Check wallet state used by the context provided as param and get the availability
         * to be provisioned
         *
         * @param context is the caller android context
         * @param origoWalletHealthCallback is the callback to deliver the status.
         */
        @JvmStatic
        fun checkWalletHealth(
            context: Context,
            origoWalletHealthCallback: OrigoWalletHealthCallback
        ) {
            // Android SDK has to be at least N_MR1 API level (25)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                logger.debug(decodeIndexed(127 - (ViewConfiguration.getScrollBarSize() shr 8), null, null, "").intern())
                // On every failure path the token argument is null, so callers can treat a
                // non-null token as success.
                origoWalletHealthCallback.onResult(
                    OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.OS_NOT_COMPATIBLE), null
                )
                // Returning here keeps later checks from running, so the callback fires once per
                // call on these synchronous paths.
                return
            }

            if (!DeviceInfo.isDeviceCompatible(context)) {
                logger.debug(decodeIndexed(127 - (ViewConfiguration.getMaximumFlingVelocity() shr 16), null, null, "").intern())
                origoWalletHealthCallback.onResult(
                    OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.DEVICE_NOT_COMPATIBLE), null
                )
                return
            }
            if (!DeviceInfo.isPlayServicesSupported(context)) {
                logger.debug(decodeIndexed(126 - MotionEvent.axisFromString(""), null, null, "").intern())
                origoWalletHealthCallback.onResult(
                    OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.PLAY_SERVICE_NOT_SUPPORTED), null
                )
                return
            }

            // From here the result arrives asynchronously: checkWalletHealth returns before the
            // callback runs, and the callback runs on whatever thread the Task listener is
            // dispatched to.
            val tapAndPayClient = TapAndPay.getClient(context)
            // The application id comes from the shared SDK manager singleton, so that singleton
            // must already hold an id before this point.
            val applicationId = OrigoSdkManager.getInstance().applicationId
            // Example: an id of "ab-cd " is requested as "AB_CD".
            tapAndPayClient.getLinkingToken(applicationId.normalizeApplicationId()).addOnCompleteListener { task ->
                OnLinkingTokenResult(origoWalletHealthCallback, task)
            }
        }

        /**
         * Trace for "ab-cd ": replace gives "ab_cd ", uppercase with Locale.ROOT gives "AB_CD "
         * independent of the device locale, and trim gives "AB_CD".
         */
        private fun String.normalizeApplicationId(): String {
            // Swap dashes for underscores, then upper-case and trim
            return this.replace('-', '_').uppercase(Locale.ROOT).trim()
        }

        /**
         * Turns the finished linking-token task into exactly one callback invocation, choosing the
         * status from success or from the failure's status code.
         */
        private fun OnLinkingTokenResult(
            origoWalletHealthCallback: OrigoWalletHealthCallback,
            linkingTokenResult: Task<String>
        ) {
            // isSuccessful is only read after completion, which the completion listener
            // guarantees.
            if (linkingTokenResult.isSuccessful) {
                // On success the task result is the linking token string passed on to the caller.
                val linkingToken = linkingTokenResult.result
                logger.debug(
                    decodeIndexed(
                        126 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L), null, null, ""
                    ).intern()
                )
                // The success status is still delivered inside an OrigoEndpointSetupErrorResponse,
                // the same wrapper used for failures.
                origoWalletHealthCallback.onResult(
                    OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.WALLET_READY_TO_USE),
                    linkingToken
                )
                // This second log line is written after the callback, so it appears even if the
                // caller has already moved on.
                logger.debug(
                    decodeShifted(
                        (124 - View.resolveSize(0, 0)).toShort(),
                        TypedValue.complexToFloat(0).compareTo(0.0f) - 33094461,
                        ExpandableListView.getPackedPositionType(0L).toByte(),
                        KeyEvent.getDeadChar(0, 0) - 3,
                        -1182592389 - KeyEvent.getModifierMetaStateMask().toByte()
                    ).intern()
                )
            } else {
                // The exception may be null, which makes statusCode null both here and in the when
                // below.
                val tapAndPayException = linkingTokenResult.exception as ApiException?
                logger.debug(
                    decodeShifted(
                        (ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) - 27).toShort(),
                        View.resolveSize(0, 0) - 33094461,
                        (TextUtils.indexOf("", '0') + 1).toByte(),
                        KeyEvent.getModifierMetaStateMask().toByte() + 13,
                        View.MeasureSpec.makeMeasureSpec(0, 0) - 1182592365
                    ).intern() + tapAndPayException?.statusCode
                )
                // A null status code and any unlisted code both end in UNKNOWN_ERROR, so every
                // failed task still produces a callback.
                when (tapAndPayException?.statusCode) {
                    null -> origoWalletHealthCallback.onResult(
                        OrigoEndpointSetupErrorResponse(
                            OrigoProvisioning.SetupStatus.UNKNOWN_ERROR
                        ), null
                    )

                    // Status code 15002 is reported as having no active wallet.
                    15002 -> origoWalletHealthCallback.onResult(
                        OrigoEndpointSetupErrorResponse(
                            OrigoProvisioning.SetupStatus.TAP_AND_PAY_NO_ACTIVE_WALLET
                        ), null
                    )

                    // Status code 15009 is reported as the wallet service being unavailable.
                    15009 -> origoWalletHealthCallback.onResult(
                        OrigoEndpointSetupErrorResponse(
                            OrigoProvisioning.SetupStatus.TAP_AND_PAY_UNAVAILABLE
                        ), null
                    )

                    // Only the common network-error code maps to NETWORK_ERROR; every other code
                    // reaches the else branch.
                    CommonStatusCodes.NETWORK_ERROR -> origoWalletHealthCallback.onResult(
                        OrigoEndpointSetupErrorResponse(
                            OrigoProvisioning.SetupStatus.NETWORK_ERROR
                        ), null
                    )

                    else -> origoWalletHealthCallback.onResult(
                        OrigoEndpointSetupErrorResponse(
                            OrigoProvisioning.SetupStatus.UNKNOWN_ERROR
                        ), null
                    )
                }
            }
        }

        // Looks up a cached reflective method, creating it on first use, and calls it;
        // failures are rethrown as their underlying cause
        private fun invokeCached(key: Int, resolve: () -> Method, vararg args: Any?): Any? {
            // The resolve lambda runs only on a cache miss, so the class loading and name building
            // inside it happen at most once per key while the cache keeps the entry. The key
            // numbers must stay unique per method.
            try {
                val cache = ResourceLoader.cache
                var method = cache[key]
                if (method == null) {
                    method = resolve()
                    cache[key] = method
                }
                // The null receiver means every cached method must be static. The cast fails for
                // any cache entry that is not a Method.
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Reflection wraps the target's own exception, so rethrowing the cause surfaces
                // the real error. A Throwable without a cause is rethrown as is, including
                // failures from resolve itself.
                throw e.cause ?: e
            }
        }

        // Decodes a log message through the character table
        private fun decodeIndexed(offset: Int, codes: IntArray?, text: String?, encoded: String?): String {
            val bytes = encoded?.let { (it as java.lang.String).getBytes("") }
            val chars = text?.toCharArray()
            val buffer = DecodeBuffer()
            // The mapped table is rebuilt on every call and never written back to charTable, so
            // each call pays one reflective call per table entry.
            var table = charTable
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                var index = 0
                while (index < length) {
                    mapped[index] = invokeCached(-2026366502, {
                        (ResourceLoader.loadClass(
                            ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 1138,
                            ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 30530).toChar(),
                            TextUtils.indexOf("", '0', 0, 0) + 21
                        ) as Class<*>).getMethod(decodeName((nameOffset + 4).toByte().toInt(), 0, -1), Int::class.java)
                    }, table[index].code) as Char
                    index++
                }
                table = mapped
            }
            // The decode key is charKey passed through a cached static method, not charKey itself.
            val key = invokeCached(183707916, {
                (ResourceLoader.loadClass(
                    692 - View.combineMeasuredStates(0, 0),
                    TextUtils.getOffsetBefore("", 0).toChar(),
                    CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0) + 19
                ) as Class<*>).getMethod(decodeName(nameBytes!![0].toInt(), 0, -1), Int::class.java)
            }, charKey) as Int
            // Characters are read from the end of the input, so the output is reversed. With three
            // bytes, out[0] comes from bytes[2] and out[2] from bytes[0]. Each byte plus offset
            // indexes the table, and key is subtracted from the char found there.
            if (useByteTable) {
                buffer.length = bytes!!.size
                val out = CharArray(buffer.length)
                buffer.index = 0
                while (buffer.index < buffer.length) {
                    val position = buffer.index
                    val last = buffer.length - 1
                    out[position] = (table!![bytes[last - position] + offset].code - key).toChar()
                    // The loop body never increments buffer.index itself. The loop ends only
                    // because this reflective call, given the buffer twice, advances it.
                    invokeCached(-772263404, {
                        (ResourceLoader.loadClass(
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1061,
                            ((ViewConfiguration.getJumpTapTimeout() shr 16) + 13859).toChar(),
                            19 - KeyEvent.keyCodeFromString("")
                        ) as Class<*>).getMethod(
                            decodeName((nameOffset + 2).toByte().toInt(), 0, -1),
                            Any::class.java, Any::class.java
                        )
                    }, buffer, buffer)
                }
                return String(out)
            }
            if (useIndexTable) {
                buffer.length = chars!!.size
                val out = CharArray(buffer.length)
                buffer.index = 0
                while (buffer.index < buffer.length) {
                    val position = buffer.index
                    val last = buffer.length - 1
                    // Unlike the byte branch, this branch subtracts offset from the char code
                    // before indexing the table, so the stored values must be offset the other
                    // way.
                    out[position] = (table!![chars[last - position].code - offset].code - key).toChar()
                    invokeCached(-772263404, {
                        (ResourceLoader.loadClass(
                            1060 - ExpandableListView.getPackedPositionChild(0L),
                            ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 13859).toChar(),
                            ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 19
                        ) as Class<*>).getMethod(
                            decodeName((nameOffset + 2).toByte().toInt(), 0, -1),
                            Any::class.java, Any::class.java
                        )
                    }, buffer, buffer)
                }
                return String(out)
            }
            // This fallback advances the position itself and mirrors it into buffer.index before
            // the bound check, so no reflective call is needed per character.
            buffer.length = codes!!.size
            val out = CharArray(buffer.length)
            var position = 0
            while (true) {
                buffer.index = position
                if (position >= buffer.length) {
                    break
                }
                out[position] = (table!![codes[buffer.length - 1 - position] - offset].code - key).toChar()
                position++
            }
            return String(out)
        }

        // Decodes a log message by chaining shifted values from the byte or short table
        private fun decodeShifted(shift: Short, seed: Int, mask: Byte, lookup: Int, start: Int): String {
            // Builds the text one character at a time, each character derived from the previous
            // one, with DecodeState carrying the read position, the previous and current
            // characters and the count.
            val state = DecodeState()
            val builder = StringBuilder()
            // A result of -1 means the length must be read from the tables instead.
            var length = invokeCached(-1649818114, {
                (ResourceLoader.loadClass(
                    1199 - (ViewConfiguration.getEdgeSlop() shr 16),
                    View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                    ExpandableListView.getPackedPositionGroup(0L) + 20
                ) as Class<*>).getMethod(
                    decodeName((nameBytes!![1] + 1).toByte().toInt(), 0, -1),
                    Int::class.java, Int::class.java
                )
            }, lookup, shiftKey) as Int
            val fromTable = length == -1
            if (fromTable) {
                var bytes = shiftBytes
                if (bytes != null) {
                    val mapped = ByteArray(bytes.size)
                    for (index in 0 until bytes.size) {
                        mapped[index] = invokeCached(1171720152, {
                            (ResourceLoader.loadClass(
                                AndroidCharacter.getMirror('0').code + 298,
                                (54151 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar(),
                                Color.blue(0) + 27
                            ) as Class<*>).getMethod(decodeName(0, 0, -1), Int::class.java)
                        }, bytes[index].toInt()) as Byte
                    }
                    bytes = mapped
                }
                // The length is read from shiftBytes when it is present, otherwise from
                // shiftShorts. The stored value is xor-decoded, the decoded shiftKey is added, and
                // the sum is truncated to a byte or short, so it can come out negative.
                length = if (bytes != null) {
                    val original = shiftBytes
                    val index = invokeCached(-1649818114, {
                        (ResourceLoader.loadClass(
                            1199 - (ViewConfiguration.getLongPressTimeout() shr 16),
                            (ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) - 1).toChar(),
                            View.MeasureSpec.getSize(0) + 20
                        ) as Class<*>).getMethod(
                            decodeName((nameBytes!![1] + 1).toByte().toInt(), 0, -1),
                            Int::class.java, Int::class.java
                        )
                    }, start, shiftOffset) as Int
                    ((original!![index].toLong() xor XOR_KEY).toInt().toByte() +
                            (shiftKey.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                } else {
                    ((shiftShorts!![start + (shiftOffset.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY)
                        .toInt().toShort() + (shiftKey.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                }
            }
            // A zero or negative length skips all decoding and returns an empty string.
            if (length > 0) {
                // The read position starts near the end of the run and moves backwards through
                // position--. The extra 1 for table-derived lengths shifts that starting point by
                // one element.
                state.position = start + length - 2 + (shiftOffset.toLong() xor XOR_KEY).toInt() + if (fromTable) 1 else 0
                // The first character comes from a reflective call that receives the state and
                // builder, sets state.current and returns the builder.
                val appended = invokeCached(-986246764, {
                    (ResourceLoader.loadClass(
                        TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f) + 1041,
                        (40755 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar(),
                        (ViewConfiguration.getScrollBarSize() shr 8) + 20
                    ) as Class<*>).getMethod(
                        decodeName(1, 0, -1),
                        Any::class.java, Int::class.java, Int::class.java, Any::class.java
                    )
                }, state, seed, shiftSeed, builder)
                (appended as StringBuilder).append(state.current)
                state.previous = state.current
                var bytes = shiftBytes
                if (bytes != null) {
                    val mapped = ByteArray(bytes.size)
                    for (index in 0 until bytes.size) {
                        mapped[index] = (bytes[index].toLong() xor XOR_KEY).toInt().toByte()
                    }
                    bytes = mapped
                }
                // The same choice as above: bytes when shiftBytes exists, shorts otherwise.
                val fromBytes = bytes != null
                state.count = 1
                // Each next character adds a decoded delta to the previous one. For example,
                // previous 'A' (65) with value plus shift of 3 and mask 0 gives 'D' (68). Exactly
                // length characters are produced in total, counting the first.
                while (state.count < length) {
                    if (fromBytes) {
                        val value = (shiftBytes!![state.position--].toLong() xor XOR_KEY).toInt().toByte()
                        // mask is sign-extended by toInt, so a negative mask also flips the upper
                        // bits of the delta.
                        state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (shiftShorts!![state.position--].toLong() xor XOR_KEY).toInt().toShort()
                        state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            return builder.toString()
        }

        // Decodes the name of a reflectively called method
        private fun decodeName(seed: Int, length: Int, start: Int): String {
            // Builds length*3+1 bytes. The first byte is seed+67 and each following byte adds the
            // nameBytes entry at the next position. ISO-8859-1 maps each byte to one char.
            val table = nameBytes
            var position = start + 4
            var value = seed + 67
            val last = length * 3
            val out = ByteArray(last + 1)
            var index = 0
            // The start position is added to the first value only when there is no table.
            if (table == null) {
                value += position
            }
            while (true) {
                position++
                out[index] = value.toByte()
                // With length 0, as in every call in this file, the loop writes one byte and
                // returns at once, giving a one-character name without reading nameBytes.
                if (index == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                index++
                value += table!![position]
            }
        }

    }
}
