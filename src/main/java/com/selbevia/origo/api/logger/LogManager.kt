/*
 * Routes debug and error log calls through a single installed Logger handler, drops messages below
 * the configured level, and passes each remaining message with a time-derived part number to the
 * LogSenderFactory instance. Whether anything is sent depends on a process-wide enabled flag,
 * which dispatchLog re-reads from shared preferences at most every two seconds through
 * restoreEnabledState and setEnabled. Turning logging off clears a directory under the app files
 * dir and starts a thread that clears it again after two minutes if logging is still off. Turning
 * it on loads or generates a key from SecurePrefs, hands it to the sender, and clears the
 * directory. Preference names, file names and error messages are built at run time by decodeString
 * and decodeShifted, which call mapping methods found by reflection and cached in
 * ResourceLoader.methodCache.
 */
package com.selbevia.origo.api.logger

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cipher.state.PairCipherState
import com.cipher.state.ShiftCipherState
import com.selbevia.origo.api.sds.KeyUtils
import com.selbevia.origo.api.sds.internal.SecurePrefs
import app.loader.ResourceLoader
import com.selbevia.origo.api.logger.LogTag as LogMessage
import com.selbevia.origo.api.logger.StringDecryptor as LogUtils
import java.io.File
import java.io.IOException
import java.lang.reflect.Method
import java.security.GeneralSecurityException
import java.util.Calendar

/**
 * The constructor is private, so the companion object's static members and fields hold all state
 * and behaviour.
 */
class LogManager private constructor() {
    companion object {
        /**
         * Volatile so that a change made by setEnabled on one thread is seen by dispatchLog and
         * the cleanup thread; dispatchLog sends nothing while this is false.
         */
        @Volatile
        private var enabled: Boolean = false

        /**
         * Wall-clock millis of the last preference re-read in dispatchLog; starting at 0 makes the
         * first dispatched message trigger a re-read.
         */
        private var lastLogTime: Long = 0

        /**
         * Set only through setHandler and null until then; requireHandler makes every dispatch
         * fail while it is null.
         */
        @Volatile
        private var handler: Logger? = null

        /**
         * Set by initCipher and passed, together with each shifted char, to the reflected mapping
         * method in decodeShifted.
         */
        private var cipherSeed = 0

        /**
         * Character grid that decodeString maps char by char and then indexes as row * width +
         * column.
         */
        private var cipherTable: CharArray? = null

        /**
         * Mapped through the same reflected method as the table chars to give the grid width used
         * by decodeString.
         */
        private var cipherKey = '\u0000'

        /**
         * Table of increments that decodeKey adds to its running byte value; set by initKeyBytes.
         */
        private var keyBytes: ByteArray? = null

        /**
         * Masked with a different constant at each decodeKey call site in decodeString to choose
         * the starting value of the built name.
         */
        private var keyMask = 0

        /**
         * Counters kept in the range 0 to 127 by the modulo 128 steps that most methods apply when
         * they run.
         */
        private var sequenceA = 0

        private var sequenceB = 0

        private var sequenceC = 0

        private var sequenceD = 0

        private val instance: LogManager

        /**
         * initKeyBytes and initCipher must run here, before any method that calls decodeString,
         * decodeShifted or decodeKey, because those read keyBytes, cipherTable, cipherKey and
         * cipherSeed.
         */
        init {
            keyMask = 0
            initKeyBytes()
            sequenceA = 0
            sequenceB = 1
            sequenceC = 0
            sequenceD = 1
            initCipher()
            ViewConfiguration.getWindowTouchSlop()
            ViewConfiguration.getTapTimeout()
            ViewConfiguration.getMinimumFlingVelocity()
            instance = LogManager()
            sequenceD = (sequenceC + 49) % 128
        }

        /**
         * Returns normally when a handler is installed; otherwise it throws IllegalStateException
         * whose message text is produced by decodeString.
         */
        private fun requireHandler() {
            val next = sequenceD + 103
            sequenceC = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            if (handler != null) {
                val nextCheck = sequenceC + 45
                sequenceD = nextCheck % 128
                if (nextCheck % 2 == 0) {
                    throw NullPointerException()
                }
                return
            }
            val length = 59 - ((Process.getThreadPriority(0) + 20) shr 6)
            val delta = (112 - Color.argb(0, 0, 0, 0)).toByte()
            val out = arrayOfNulls<Any>(1)
            decodeString(length, "", delta, out)
            val message = (out[0] as String).intern()
            throw IllegalStateException(message)
        }

        /**
         * Appends the throwable's stack trace, from Log.getStackTraceString, to the text
         * LogUtils.decodeIfNull gives for baseMessage, then dispatches at level 1; a null
         * throwable sends the base text alone.
         */
        @JvmStatic
        fun debugWithThrowable(
            logLevel: LogMessage?,
            baseMessage: String?,
            throwable: Throwable?
        ) {
            val builder = StringBuilder(LogUtils.decodeIfNull(baseMessage))
            if (throwable != null) {
                val next = sequenceD + 91
                sequenceC = next % 128
                if (next % 2 != 0) {
                    builder.append(Log.getStackTraceString(throwable))
                    throw ArithmeticException("/ by zero")
                } else {
                    builder.append(Log.getStackTraceString(throwable))
                }
            }
            dispatchLog(1, logLevel, builder.toString())
            sequenceD = (sequenceC + 7) % 128
        }

        /**
         * Formats the arguments with LogUtils.formatString and dispatches the result at level 1,
         * the same level as debugWithThrowable.
         */
        @JvmStatic
        fun debug(
            logLevel: LogMessage?,
            format: String?,
            vararg args: Any?
        ) {
            sequenceD = (sequenceC + 37) % 128
            dispatchLog(1, logLevel, LogUtils.formatString(format, *args))
            val next = sequenceC + 13
            sequenceD = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }

        /**
         * Blocks the calling thread for two minutes inside cleanupLogFile, so setEnabled starts it
         * on a new thread rather than calling it directly.
         */
        @JvmStatic
        fun scheduleCleanup() {
            val next = sequenceD + 49
            sequenceC = next % 128
            val parity = next % 2
            cleanupLogFile()
            if (parity != 0) {
                throw ArithmeticException("/ by zero")
            }
        }

        /**
         * Clears the directory whose path is the app filesDir absolute path followed by a suffix
         * produced by decodeString, through LogUtils.clearDirectory.
         */
        @JvmStatic
        fun deleteLogFiles(context: Context) {
            val path = context.filesDir?.absolutePath
            val builder = StringBuilder(36).append(path)
            val length = 20 - ExpandableListView.getPackedPositionGroup(0L)
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val delta = ((if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 11).toByte()
            val out = arrayOfNulls<Any>(1)
            decodeString(length, "", delta, out)
            val filePath = builder.append((out[0] as String).intern()).toString()
            LogUtils.clearDirectory(File(filePath))
        }

        /**
         * Called from the companion init; decodeString reads cipherTable and cipherKey, and
         * decodeShifted reads cipherSeed.
         */
        @JvmStatic
        internal fun initCipher() {
            cipherSeed = 936413060
            cipherTable = charArrayOf()
            cipherKey = '\u88e8'
        }

        /**
         * Reads a boolean from a private (mode 0) SharedPreferences file, both names built at run
         * time, and applies it through setEnabled; a missing entry defaults to false and so turns
         * logging off.
         */
        @JvmStatic
        fun restoreEnabledState(context: Context) {
            sequenceD = (sequenceC + 105) % 128
            val nameLength = TextUtils.indexOf("", "") + 7
            val nameDelta = (View.combineMeasuredStates(0, 0) + 68).toByte()
            val nameOut = arrayOfNulls<Any>(1)
            decodeString(nameLength, "", nameDelta, nameOut)
            // The preference file name comes from decodeString and the key from decodeShifted, so
            // the two names are built by different routines.
            val prefs = context.getSharedPreferences((nameOut[0] as String).intern(), 0)
            val keyLength = 27 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
            val rotation = 1 - ImageFormat.getBitsPerPixel(0)
            val packed = ExpandableListView.getPackedPositionForChild(0, 0)
            val offset = (if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 145
            val keyOut = arrayOfNulls<Any>(1)
            decodeShifted(keyLength, false, rotation, offset, "", keyOut)
            setEnabled(prefs.getBoolean((keyOut[0] as String).intern(), false))
            sequenceD = (sequenceC + 95) % 128
        }

        /**
         * Replaces the handler for all later dispatches; passing null makes the next log call fail
         * in requireHandler.
         */
        @JvmStatic
        fun setHandler(handler: Logger?) {
            val next = sequenceC + 9
            sequenceD = next % 128
            val parity = next % 2
            LogManager.handler = handler
            if (parity == 0) {
                throw NullPointerException()
            }
        }

        /**
         * Formats the message like debug, but dispatches at level 3 or 4; dispatchLog marks only
         * level 4 as critical.
         */
        @JvmStatic
        fun error(
            logLevel: LogMessage?,
            format: String?,
            vararg args: Any?
        ) {
            val next = sequenceD + 49
            sequenceC = next % 128
            val formattedMessage: String = LogUtils.formatString(format, *args)
            // the level follows the sequence parity
            val level = if (next % 2 != 0) 3 else 4
            dispatchLog(level, logLevel, formattedMessage)
            sequenceC = (sequenceD + 105) % 128
        }

        /**
         * Sleeps 120000 ms, two minutes, and then clears the directory only if logging is still
         * disabled, so re-enabling within that window leaves the files alone.
         */
        private fun cleanupLogFile() {
            Thread.sleep(120000L)
            if (!enabled) {
                val path = handler?.config?.context?.filesDir?.absolutePath
                val builder = StringBuilder(36).append(path)
                val length = 20 - KeyEvent.keyCodeFromString("")
                val delta = (11 - (ViewConfiguration.getPressedStateDuration() shr 16)).toByte()
                val out = arrayOfNulls<Any>(1)
                decodeString(length, "", delta, out)
                val filePath = builder.append((out[0] as String).intern()).toString()
                LogUtils.clearDirectory(File(filePath))
            }
        }

        /**
         * Central path for every log call: resolve the tag, enforce the level threshold, flush the
         * config, refresh the enabled flag, then format and send.
         */
        private fun dispatchLog(
            level: Int,
            logLevel: LogMessage?,
            message: String
        ) {
            val next = sequenceC + 99
            sequenceD = next % 128
            var tag: String? = null
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            // The tag is the logLevel's toString; a null logLevel or an empty string falls back to
            // config.defaultTag below.
            if (logLevel != null) {
                tag = logLevel.toString()
            }

            requireHandler()
            val h: Logger = handler!!
            // Messages below config.level return before flush and before the preference re-read;
            // with config.level 3, debug calls at level 1 stop here.
            if (level < h.config.level) return

            if (TextUtils.isEmpty(tag)) {
                val nextTag = sequenceC + 123
                sequenceD = nextTag % 128
                if (nextTag % 2 == 0) {
                    tag = h.config.defaultTag
                    throw ArithmeticException("/ by zero")
                } else {
                    tag = h.config.defaultTag
                }
            }

            // Runs for every message that passes the level check, even when logging is disabled or
            // auto flush is off.
            h.config.flush()

            // re-read the stored enabled flag at most every two seconds
            if (Calendar.getInstance().timeInMillis - lastLogTime > 2000L) {
                lastLogTime = Calendar.getInstance().timeInMillis
                restoreEnabledState(h.config.context)
            }

            // Both conditions must hold to send; a disabled flag or auto flush switched off drops
            // the message after the flush and refresh above.
            if (!h.config.isAutoFlush || !enabled) return

            // A single timestamp feeds both the part number and the formatted line, so the two
            // always agree.
            val time = System.currentTimeMillis()
            val partNumber = h.config.formatter!!.formatTime(time)
            // LogLevel.getNames() is indexed by level, so every level passed in (1, 3 or 4 here)
            // must be a valid index of that array.
            val logMsg = h.config.formatter!!.format(time, LogLevel.getNames()[level] as String, tag, message)

            val critical: Boolean
            // Only level 4 is critical, which covers errorWithThrowable and error when it chooses
            // level 4.
            if (level == 4) {
                sequenceD = (sequenceC + 75) % 128
                critical = true
            } else {
                critical = false
            }

            // GeneralSecurityException and IOException from send are printed and swallowed so that
            // logging does not throw them into the caller; other exceptions still propagate.
            try {
                val sender = LogSenderFactory.getInstance()
                val context = h.config.context
                h.config.sink
                sender.send(
                    context,
                    partNumber,
                    logMsg,
                    h.config.appName,
                    h.config.maxTotalBytes,
                    h.config.maxFileSize,
                    critical
                )
            } catch (e: GeneralSecurityException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        /**
         * Builds its text the same way as debugWithThrowable but dispatches at level 4, so
         * dispatchLog sends it as critical.
         */
        @JvmStatic
        fun errorWithThrowable(
            logLevel: LogMessage?,
            baseMessage: String?,
            throwable: Throwable?
        ) {
            val builder = StringBuilder(LogUtils.decodeIfNull(baseMessage))
            if (throwable != null) {
                val next = sequenceD + 35
                sequenceC = next % 128
                if (next % 2 != 0) {
                    builder.append(Log.getStackTraceString(throwable))
                    throw ArithmeticException("/ by zero")
                } else {
                    builder.append(Log.getStackTraceString(throwable))
                }
                sequenceC = (sequenceD + 57) % 128
            }

            dispatchLog(4, logLevel, builder.toString())
        }

        /**
         * Returns at once when the flag is unchanged, so directory clearing, key loading and the
         * cleanup thread run only on a real transition.
         */
        @JvmStatic
        fun setEnabled(shouldEnable: Boolean) {
            if (enabled == shouldEnable) return

            // The flag is written before the branch, so dispatchLog on other threads sees the new
            // state while the work below is still running.
            enabled = shouldEnable
            Color.blue(0)
            ViewConfiguration.getKeyRepeatDelay()
            ViewConfiguration.getScrollBarSize()
            var filesPath: String? = null
            // Disabling clears the directory now and starts a thread that runs scheduleCleanup,
            // which clears again two minutes later unless logging was re-enabled.
            if (!enabled) {
                ViewConfiguration.getDoubleTapTimeout()
                MotionEvent.axisFromString("")
                ViewConfiguration.getEdgeSlop()
                filesPath = handler?.config?.context?.filesDir?.absolutePath
                val builder = StringBuilder(34).append(filesPath)
                val length = 18 - Color.red(0)
                val delta = (111 - TextUtils.lastIndexOf("", '0')).toByte()
                val out = arrayOfNulls<Any>(1)
                decodeString(length, "", delta, out)
                val filePath = builder.append((out[0] as String).intern()).toString()
                LogUtils.clearDirectory(File(filePath))
                Thread { scheduleCleanup() }.start()
            } else {
                // Enabling reads the stored key bytes under a name built by decodeString; a null
                // or empty result leads to a new key.
                val nameLength = 10 - (ViewConfiguration.getPressedStateDuration() shr 16)
                val nameDelta = (12 - (ViewConfiguration.getPressedStateDuration() shr 16)).toByte()
                val nameOut = arrayOfNulls<Any>(1)
                decodeString(nameLength, "", nameDelta, nameOut)
                var keyBytes = SecurePrefs.PrefsStore.getBytes(SecurePrefs.store, (nameOut[0] as String).intern())

                // Generate a new key if not found
                if (keyBytes == null || keyBytes.isEmpty()) {
                    // The new key is generated by KeyUtils.generateKey and saved through
                    // SecurePrefs.PrefsStore under a name built by a separate decodeString call.
                    keyBytes = KeyUtils.generateKey()
                    val storeLength = 10 - Gravity.getAbsoluteGravity(0, 0)
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val storeDelta = ((if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 12).toByte()
                    val storeOut = arrayOfNulls<Any>(1)
                    decodeString(storeLength, "", storeDelta, storeOut)
                    SecurePrefs.PrefsStore.putBytes((storeOut[0] as String).intern(), keyBytes)
                }

                // Reached only when generateKey returned null; the IllegalStateException message
                // is built by decodeShifted.
                if (keyBytes == null) {
                    val messageLength = 29 - KeyEvent.normalizeMetaState(0)
                    val rotation = (Process.myTid() shr 22) + 1
                    val floatValue = TypedValue.complexToFloat(0)
                    val offset = 146 - (if (floatValue > 0.0f) 1 else if (floatValue == 0.0f) 0 else -1)
                    val messageOut = arrayOfNulls<Any>(1)
                    decodeShifted(messageLength, false, rotation, offset, "", messageOut)
                    val message = (messageOut[0] as String).intern()
                    throw IllegalStateException(message)
                }

                // The sender receives the key before the directory is cleared, so any file it
                // writes afterwards uses this key.
                LogSenderFactory.getInstance().setBytes(keyBytes)
                filesPath = handler?.config?.context?.filesDir?.absolutePath
                val builder = StringBuilder(36).append(filesPath)
                val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                val length = 19 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1)
                val delta = (Drawable.resolveOpacity(0, 0) + 11).toByte()
                val out = arrayOfNulls<Any>(1)
                decodeString(length, "", delta, out)
                val filePath = builder.append((out[0] as String).intern()).toString()
                LogUtils.clearDirectory(File(filePath))
            }

            enabled = shouldEnable
        }

        /**
         * Returns a snapshot of the volatile flag, which setEnabled or the preference re-read in
         * dispatchLog may change right after.
         */
        @JvmStatic
        fun isLoggingEnabled(): Boolean {
            sequenceD = (sequenceC + 81) % 128
            val current = enabled
            val next = sequenceD + 121
            sequenceC = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return current
        }

        // Decodes a string pair by pair against the cipher table, then removes the xor mask
        private fun decodeString(length: Int, input: String?, delta: Byte, out: Array<Any?>) {
            var base = sequenceA
            val next = base + 45
            sequenceB = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            // The input must hold at least length chars, since the pairs and an odd last char are
            // read from it by index.
            val chars: CharArray?
            if (input != null) {
                base += 95
                sequenceB = base % 128
                chars = input.toCharArray()
            } else {
                chars = null
            }
            // Holds the pair index, the two current chars and their rows and columns; the
            // reflected methods receive it and the code afterwards reads row1, row2, col1 and col2
            // from it.
            val state = PairCipherState()
            var table = cipherTable
            // Each char of cipherTable is passed through a reflected char-to-char method, giving a
            // mapped copy; the stored cipherTable array itself is not modified.
            if (table != null) {
                val size = table.size
                val mapped = CharArray(size)
                for (index in 0 until size) {
                    val source = table[index]
                    val value = try {
                        val args = arrayOf<Any?>(source.code)
                        val cache = ResourceLoader.methodCache
                        // The method is looked up once: its class comes from
                        // ResourceLoader.loadClass, its name from decodeKey, and it is then kept
                        // in the shared cache under this key.
                        var method = cache[-177089264]
                        if (method == null) {
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val classId = (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 1040
                            val classKey = (40755 - Color.red(0)).toChar()
                            val floatValue = TypedValue.complexToFloat(0)
                            val loaded = ResourceLoader.loadClass(
                                classId, classKey,
                                (if (floatValue > 0.0f) 1 else if (floatValue == 0.0f) 0 else -1) + 20
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeKey((keyMask and 0x5b).toByte().toShort(), 0, 0, nameOut)
                            method = loaded.getMethod(nameOut[0] as String, Int::class.java)
                            cache[-177089264] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    mapped[index] = value
                }
                sequenceA = (sequenceB + 75) % 128
                table = mapped
            }

            // The key char is mapped with the same cached method; its code is the grid width, so a
            // cell index is row * width + column.
            val key = cipherKey
            val width = try {
                val args = arrayOf<Any?>(key.code)
                val cache = ResourceLoader.methodCache
                var method = cache[-177089264]
                if (method == null) {
                    val loaded = ResourceLoader.loadClass(
                        1040 - ImageFormat.getBitsPerPixel(0),
                        (40755 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar(),
                        ExpandableListView.getPackedPositionType(0L) + 20
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeKey((keyMask and 0x5b).toByte().toShort(), 0, 0, nameOut)
                    method = loaded.getMethod(nameOut[0] as String, Int::class.java)
                    cache[-177089264] = method
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }

            val result = CharArray(length)
            val pairEnd: Int
            // An odd length decodes the last char on its own by subtracting delta; for length 5,
            // pairEnd is 4, result[4] = chars[4] - delta, and the pairs are (0,1) and (2,3).
            if (length % 2 != 0) {
                pairEnd = length - 1
                result[pairEnd] = (chars!![pairEnd].code - delta).toChar()
            } else {
                pairEnd = length
            }
            if (pairEnd > 1) {
                state.index = 0
                while (true) {
                    var position = state.index
                    if (position >= pairEnd) {
                        break
                    }
                    val first = chars!![position]
                    state.first = first
                    val second = chars[position + 1]
                    state.second = second
                    // A pair of identical chars is not looked up in the grid; both chars just have
                    // delta subtracted.
                    if (first == second) {
                        result[position] = (first.code - delta).toChar()
                        position++
                        result[position] = (second.code - delta).toChar()
                    } else {
                        // Otherwise a reflected method takes the state and the width and returns a
                        // column, which is compared with state.col2 to pick one of the three cases
                        // below.
                        val cache = ResourceLoader.methodCache
                        val column = try {
                            val args = arrayOf<Any?>(
                                state, state, width.code, state, state, width.code, state,
                                state, width.code, state, state, width.code, state
                            )
                            var method = cache[-792174760]
                            if (method == null) {
                                val classId = 1060 - Process.getGidForName("")
                                val classKey = ((ViewConfiguration.getTouchSlop() shr 8) + 13859).toChar()
                                val nanos = SystemClock.elapsedRealtimeNanos()
                                val loaded = ResourceLoader.loadClass(
                                    classId, classKey,
                                    (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1) + 18
                                ) as Class<*>
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeKey((keyMask and 0x5f).toByte().toShort(), 0, 0, nameOut)
                                val intType = Int::class.java
                                val types = arrayOf<Class<*>>(
                                    Any::class.java, Any::class.java, intType, Any::class.java,
                                    Any::class.java, intType, Any::class.java, Any::class.java,
                                    intType, Any::class.java, Any::class.java, intType, Any::class.java
                                )
                                method = loaded.getMethod(nameOut[0] as String, *types)
                                cache[-792174760] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        val col2 = state.col2
                        // When the returned column equals col2, a second reflected method gives
                        // the first grid index and the second is row2 * width + col2; with width
                        // 5, row2 1 and col2 3 that is 8.
                        if (column == col2) {
                            sequenceB = (sequenceA + 47) % 128
                            val firstIndex = try {
                                val args = arrayOf<Any?>(
                                    state, state, width.code, width.code, state, state,
                                    width.code, width.code, state, width.code, state
                                )
                                var method = cache[2024147276]
                                if (method == null) {
                                    val classId = 1119 - View.resolveSize(0, 0)
                                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                    val loaded = ResourceLoader.loadClass(
                                        classId,
                                        ((if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 9258).toChar(),
                                        20 - KeyEvent.getDeadChar(0, 0)
                                    ) as Class<*>
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeKey((keyMask and 0x5e).toByte().toShort(), 0, 0, nameOut)
                                    val intType = Int::class.java
                                    val types = arrayOf<Class<*>>(
                                        Any::class.java, Any::class.java, intType, intType,
                                        Any::class.java, Any::class.java, intType, intType,
                                        Any::class.java, intType, Any::class.java
                                    )
                                    method = loaded.getMethod(nameOut[0] as String, *types)
                                    cache[2024147276] = method
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            val secondIndex = state.row2 * width.code + state.col2
                            val at = state.index
                            result[at] = table!![firstIndex]
                            result[at + 1] = table[secondIndex]
                        } else {
                            val row1 = state.row1
                            val row2 = state.row2
                            // Same row: both columns move one step left with wrap-around, (col +
                            // width - 1) % width, so with width 5 column 0 becomes 4 and column 3
                            // becomes 2.
                            if (row1 == row2) {
                                sequenceB = (sequenceA + 67) % 128
                                state.col1 = (state.col1 + width.code - 1) % width.code
                                val newCol1 = state.col1
                                state.col2 = (col2 + width.code - 1) % width.code
                                val newCol2 = state.col2
                                val at = state.index
                                result[at] = table!![row1 * width.code + newCol1]
                                result[at + 1] = table[row2 * width.code + newCol2]
                            } else {
                                val secondIndex = row2 * width.code + state.col1
                                val at = state.index
                                result[at] = table!![row1 * width.code + col2]
                                result[at + 1] = table[secondIndex]
                            }
                        }
                    }
                    // Moves to the next pair; the loop ends once index reaches pairEnd, which is
                    // always even.
                    state.index += 2
                }
            }
            // Every output char, including an odd last char, is xored with the same mask before
            // the string is built.
            for (index in 0 until length) {
                result[index] = (result[index].code xor 0x359a).toChar()
            }
            out[0] = String(result)
        }

        @JvmStatic
        internal fun initKeyBytes() {
            keyBytes = byteArrayOf()
            keyMask = 55
        }

        // Decodes a string by shifting and mapping each char, then rotating and optionally reversing it
        private fun decodeShifted(
            length: Int,
            reverse: Boolean,
            rotation: Int,
            offset: Int,
            input: String?,
            out: Array<Any?>
        ) {
            // The input must hold length chars; each one is read by index in the loop below.
            val chars = input?.toCharArray()
            val state = ShiftCipherState()
            var result = CharArray(length)
            state.index = 0
            while (true) {
                val position = state.index
                if (position >= length) {
                    break
                }
                state.current = chars!![position]
                // Each char is shifted up by offset and then replaced by the reflected method's
                // result for that value and cipherSeed.
                val shifted = (offset + state.current.code).toChar()
                result[position] = shifted
                val seed = cipherSeed
                val cache = ResourceLoader.methodCache
                val mapped = try {
                    val args = arrayOf<Any?>(shifted.code, seed)
                    var method = cache[-1251303812]
                    if (method == null) {
                        val loaded = ResourceLoader.loadClass(
                            904 - ExpandableListView.getPackedPositionGroup(0L),
                            (TextUtils.getOffsetBefore("", 0) + 46881).toChar(),
                            Color.green(0) + 19
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeKey(0, 0, 0, nameOut)
                        method = loaded.getMethod(nameOut[0] as String, Int::class.java, Int::class.java)
                        cache[-1251303812] = method
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                result[position] = mapped
                // advances the state to the next char
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = cache[98197959]
                    if (method == null) {
                        val classId = View.MeasureSpec.makeMeasureSpec(0, 0) + 17
                        val maxVolume = AudioTrack.getMaxVolume()
                        method = (ResourceLoader.loadClass(
                            classId,
                            (44324 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar(),
                            17 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache[98197959] = method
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
            // Rotates left by rotation places: for length 5, rotation 2 and "abcde", copy[2..4]
            // goes to the front and copy[0..1] to the end, giving "cdeab"; rotation must not
            // exceed length or arraycopy throws.
            if (rotation > 0) {
                sequenceA = (sequenceB + 107) % 128
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                val firstRotation = state.rotation
                System.arraycopy(copy, 0, result, length - firstRotation, firstRotation)
                val secondRotation = state.rotation
                System.arraycopy(copy, secondRotation, result, 0, length - secondRotation)
            }
            // Reverses the result; as in the first loop, only the reflected call moves state.index
            // forward.
            if (reverse) {
                sequenceA = (sequenceB + 93) % 128
                val reversed = CharArray(length)
                state.index = 0
                while (true) {
                    val position = state.index
                    if (position >= length) {
                        break
                    }
                    reversed[position] = result[length - position - 1]
                    try {
                        val args = arrayOf<Any?>(state, state)
                        val cache = ResourceLoader.methodCache
                        var method = cache[98197959]
                        if (method == null) {
                            val classId = ImageFormat.getBitsPerPixel(0) + 18
                            val pointLength = PointF.length(0.0f, 0.0f)
                            method = (ResourceLoader.loadClass(
                                classId,
                                (44323 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1)).toChar(),
                                17 - (KeyEvent.getMaxKeyCode() shr 16)
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            cache[98197959] = method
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
                result = reversed
            }
            out[0] = String(result)
        }

        // Builds a reflection member name from the key byte table
        private fun decodeKey(mask: Short, minLength: Short, shift: Short, out: Array<Any?>) {
            val table = keyBytes
            // position starts at 3 - 2 * shift and is incremented before each table read, so the
            // first read is at 4 - 2 * shift; the name has minLength * 4 + 1 bytes.
            var position = 3 - shift * 2
            val end = minLength * 4
            var value = 120 - mask
            val bytes = ByteArray(end + 1)
            var index = -1
            // With no table, the starting value becomes position + end instead of 120 - mask.
            if (table == null) {
                value = position + end
            }
            while (true) {
                position++
                index++
                bytes[index] = value.toByte()
                // With minLength 0, as at every call site here, end is 0, so a single byte is
                // written and the table is never read.
                if (index == end) {
                    // This String constructor takes each byte as the low half of a char with a
                    // zero high byte, so bytes map to chars one to one.
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                // Each further byte is the previous value plus the next table entry, kept as a
                // running sum.
                value += table!![position]
            }
        }
    }
}
