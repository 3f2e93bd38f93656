/*
 * Runs a sticky Android service that shows or removes a foreground notification according to the
 * extras of each start intent. It starts the SDK's location handle once, guarded by a process-wide
 * flag. The companion holds that flag, and stopTracking clears it, stops OrigoLocationService and
 * calls a helper loaded by reflection. Every logger name and intent key is built at runtime by
 * decode. decode runs a per-character keystream whose steps are reflectively resolved methods, and
 * each of those methods is cached after its first lookup.
 */
package com.selbevia.origo.tracking

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.IBinder
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.decoding.state.DecodeState2
import com.selbevia.origo.api.OrigoSdkManager
import com.selbevia.origo.api.sds.internal.ReflectiveLoader
import logging.LoggerFactory
import reflection.ClassResolver
import java.lang.reflect.Method
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.sign

abstract class TrackingService : Service() {

    /**
     * This is set while the service is in the foreground and cleared when a stop extra arrives.
     */
    private var foregroundNotification: Notification? = null
    /**
     * The logger name is produced by decode when each instance is constructed, so decode's
     * reflective helpers must be resolvable at that point.
     */
    private val logger = LoggerFactory.getInstance().getLogger(
        decode(
            Color.argb(0, 0, 0, 0).toChar(), "\u0000\u0000\u0000\u0000",
            View.combineMeasuredStates(0, 0) + 292468672, "", ""
        ).intern()
    )

    override fun onBind(intent: Intent): IBinder? {
        // Binding is refused, so this service can only be driven through startService intents.
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A sticky restart by the system delivers a null intent; that case skips the notification
        // handling but still reaches the started check below.
        if (intent != null) {
            val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
            val notif = intent.getParcelableExtra<Notification>(
                decode(
                    View.MeasureSpec.getMode(0).toChar(), "\u0000\u0000\u0000\u0000",
                    packedGroup.sign, "", ""
                ).intern()
            )
            if (notif != null) {
                foregroundNotification = notif
                val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
                logger.debug(
                    decode(
                        (37901 - KeyEvent.normalizeMetaState(0)).toChar(), "\u0000\u0000\u0000\u0000",
                        packedChild.sign + 1, "", ""
                    ).intern()
                )
                // The fixed ID 433 means that a later start with a new notification replaces the
                // one shown.
                startForeground(433, notif)
            } else if (intent.hasExtra(
                    decode(
                        (58093 - TextUtils.lastIndexOf("", '0')).toChar(), "\u0000\u0000\u0000\u0000",
                        ViewConfiguration.getWindowTouchSlop() shr 8, "", ""
                    ).intern()
                )
            ) {
                // This branch runs only when there is no notification extra, so a notification
                // takes priority when an intent carries both extras.
                val threadTime = SystemClock.currentThreadTimeMillis()
                logger.debug(
                    decode(
                        (TextUtils.indexOf("", '0', 0, 0) + 56970).toChar(), "\u0000\u0000\u0000\u0000",
                        (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) - 1, "", ""
                    ).intern()
                )
                // Passing true also removes the notification from the status bar.
                stopForeground(true)
                foregroundNotification = null
            }
        }
        // The flag lives in the companion, so it is shared by every instance and by stopTracking.
        // compareAndSet lets start() run once, until stopTracking resets the flag.
        if (started.compareAndSet(false, true)) {
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            logger.debug(
                decode(
                    ((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 56070).toChar(),
                    "\u0000\u0000\u0000\u0000",
                    -136673249 - (ViewConfiguration.getMinimumFlingVelocity() shr 16), "", ""
                ).intern()
            )
            OrigoSdkManager.getInstance().getMobileKeys().getOrigoLocationHandle().start()
        }
        // With START_STICKY the system recreates the service after it is killed and calls this
        // method again with a null intent.
        return START_STICKY
    }

    companion object ServiceController {
        /**
         * decodeName reads this table.
         */
        private val nameTable: ByteArray? = byteArrayOf()
        /**
         * The KEY_ constants are each xored with KEY_MASK and used only in the final output xor of
         * decode.
         */
        private const val KEY_INT = -1699719012
        private const val KEY_CHAR = '\u3d54'
        private const val KEY_LONG = -2217771588362676068L
        private val KEY_MASK = 0xe138e47d9ab0589cUL.toLong()

        private val started = AtomicBoolean(false)

        /**
         * This returns the shared instance itself, so callers can both read the flag and change
         * it.
         */
        @JvmStatic
        fun getStartedFlag(): AtomicBoolean = started

        @JvmStatic
        protected fun stopTracking(context: Context) {
            // Nothing happens unless tracking is marked started. Clearing the flag first means
            // that concurrent callers stop the service only once.
            if (started.compareAndSet(true, false)) {
                context.stopService(Intent(context, OrigoLocationService::class.java))
                // The reflective helper receives the context, the service class and false.
                // unwrapping rethrows its real exception rather than the reflection wrapper.
                unwrapping {
                    val cache = ReflectiveLoader.methodCache
                    // The lookup is cached under a fixed key, so the class is loaded and the
                    // method found only on the first stop.
                    var method = cache[695738632]
                    if (method == null) {
                        method = (ReflectiveLoader.loadClass(
                            37 - (ViewConfiguration.getPressedStateDuration() shr 16),
                            (56963 - (KeyEvent.getMaxKeyCode() shr 16)).toChar(),
                            23 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                        ) as Class<*>).getMethod(
                            "", Context::class.java, Class::class.java, Boolean::class.javaPrimitiveType
                        )
                        cache[695738632] = method
                    }
                    (method as Method).invoke(null, context, OrigoLocationService::class.java, false)
                }
            }
        }

        // Decodes an obfuscated string through the reflectively loaded cipher helpers.
        private fun decode(seed: Char, keyText: String, shift: Int, stateText: String, cipherText: String): String {
            // Each output character is the cipher character xored with a keystream value. That
            // value comes from a DecodeState2 which four cached reflective helpers advance using
            // the evolving state and key arrays.
            val cipher = cipherText.toCharArray()
            val stateChars = stateText.toCharArray()
            val keyChars = keyText.toCharArray()
            val decodeState = DecodeState2()
            val state = stateChars.copyOf()
            val key = keyChars.copyOf()
            // The seed changes the first state character and the shift changes the third key
            // character, so the same texts yield different streams per call site.
            state[0] = (state[0].code xor seed.code).toChar()
            key[2] = (key[2].code + shift).toChar()
            val output = CharArray(cipher.size)
            decodeState.position = 0
            // Exactly one output character is produced for each cipher character.
            while (decodeState.position < cipher.size) {
                // first and second are indexes computed from decodeState; later steps use them to
                // select key and state entries.
                val first = unwrapping {
                    val cache = ClassResolver.methodCache
                    var method = cache[257907309]
                    if (method == null) {
                        val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val type = ClassResolver.resolveClass(
                            647 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                            (22487 - TextUtils.indexOf("", '0', 0, 0)).toChar(),
                            packedChild.sign + 20
                        ) as Class<*>
                        // Called with count 0, decodeName returns a one-character method name.
                        method = type.getMethod(decodeName(0, 0, 0), Any::class.java)
                        cache[257907309] = method
                    }
                    (method as Method).invoke(null, decodeState) as Int
                }
                val second = unwrapping {
                    val cache = ClassResolver.methodCache
                    var method = cache[-389344561]
                    if (method == null) {
                        method = (ClassResolver.resolveClass(
                            -16777199 - Color.rgb(0, 0, 0),
                            (44323 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar(),
                            17 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                        ) as Class<*>).getMethod("", Any::class.java)
                        cache[-389344561] = method
                    }
                    (method as Method).invoke(null, decodeState) as Int
                }
                // position % 4 cycles through the first four state characters as the step
                // advances.
                val stateWeight = state[decodeState.position % 4].code * 32718
                val keyChar = key[first]
                // This helper's return value is ignored; it is called only to update decodeState,
                // whose value is read below.
                unwrapping {
                    val cache = ClassResolver.methodCache
                    var method = cache[-589121595]
                    if (method == null) {
                        val type = ClassResolver.resolveClass(
                            (ViewConfiguration.getEdgeSlop() shr 16) + 768,
                            (Color.argb(0, 0, 0, 0) + 52457).toChar(),
                            18 - View.combineMeasuredStates(0, 0)
                        ) as Class<*>
                        method = type.getMethod(
                            decodeName(0, 1, 0),
                            Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        cache[-589121595] = method
                    }
                    (method as Method).invoke(null, decodeState, stateWeight, keyChar.code)
                }
                val nextWeight = state[second].code * 32718
                val nextKeyChar = key[first]
                val mixed = unwrapping {
                    val cache = ClassResolver.methodCache
                    var method = cache[1004593538]
                    if (method == null) {
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val type = ClassResolver.resolveClass(
                            1370 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                            (ViewConfiguration.getLongPressTimeout() shr 16) + 17
                        ) as Class<*>
                        method = type.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        cache[1004593538] = method
                    }
                    (method as Method).invoke(null, nextWeight, nextKeyChar.code) as Char
                }
                // Replacing key[second] makes the key evolve at each step, so later characters
                // depend on earlier ones.
                key[second] = mixed
                val current = decodeState.value
                // The keystream value is fed back into state, so state and output both depend on
                // every earlier step.
                state[second] = current
                val index = decodeState.position
                // The constant term is the same for every character; toChar keeps the low 16 bits
                // of the xor.
                output[index] = (current.code.toLong() xor cipher[index].code.toLong() xor (KEY_LONG xor KEY_MASK)
                        xor (KEY_INT.toLong() xor KEY_MASK).toInt().toLong()
                        xor (KEY_CHAR.code.toLong() xor KEY_MASK).toInt().toChar().code.toLong()).toInt().toChar()
                // The position advances only after the write, so every helper above sees the index
                // of the character being produced.
                decodeState.position = index + 1
            }
            return String(output)
        }

        // Builds a reflective method name from the name table.
        private fun decodeName(start: Int, base: Int, count: Byte): String {
            val table = nameTable
            var index = 3 - start * 2
            val last = count * 4
            // With count 0 the loop writes this single byte and returns before it reads the table,
            // giving a one-character name with code base * 7 + 107.
            var value = base * 7 + 107
            val bytes = ByteArray(last + 1)
            var pos = -1
            if (table == null) {
                value = index + -last
            }
            while (true) {
                pos++
                index++
                bytes[pos] = value.toByte()
                if (pos == last) {
                    // Each byte is masked to 0..255 before it becomes a char, so no negative byte
                    // turns into a high surrogate or sign-extended code.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                // Each later character is the previous value minus the next table byte, which
                // accumulates a running difference.
                value += -table!![index]
            }
        }
    }
}

/** Runs [block], rethrowing the cause of any wrapped exception. */
private inline fun <T> unwrapping(block: () -> T): T =
    try {
        block()
    } catch (e: Throwable) {
        // Reflective invoke wraps target exceptions, so the cause is rethrown when present;
        // otherwise the caught throwable itself is rethrown.
        throw e.cause ?: e
    }
