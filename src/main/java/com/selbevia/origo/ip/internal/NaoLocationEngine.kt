/*
 * Bridges NAO location, geofencing, sensor and sync callbacks to an OrigoLocationEngine. start()
 * synchronises data for the monitored sites and starts both NAO handles. stop() stops them, ends
 * the callback and stops OrigoLocationService when a reflective check returns true. Settings are
 * read from SecurePrefs at construction: the handle key, the reporting mode, the cache timeout,
 * the current site and the monitored sites. Site enter and exit write the current site back and
 * re-read it. Geofence callbacks keep the set of entered geofence ids, which each reported fix
 * snapshots, and log texts and preference keys come from companion decode helpers that call
 * reflectively loaded, cached methods.
 */
package com.selbevia.origo.ip.internal

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.location.Location
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.decoder.state.CharState
import com.decoder.state.IndexCursor
import com.selbevia.origo.api.sds.internal.ReflectiveLoader
import com.selbevia.origo.api.sds.internal.SecurePrefs
import com.selbevia.origo.tracking.OrigoLocationErrorCodes
import com.selbevia.origo.tracking.OrigoLocationHandle
import com.selbevia.origo.tracking.OrigoLocationReceiver
import com.selbevia.origo.tracking.OrigoLocationService
import com.polestar.naosdk.api.external.NAOERRORCODE
import com.polestar.naosdk.api.external.NAOGeofenceListener
import com.polestar.naosdk.api.external.NAOGeofencingHandle
import com.polestar.naosdk.api.external.NAOLocationHandle
import com.polestar.naosdk.api.external.NAOLocationListener
import com.polestar.naosdk.api.external.NAOSensorsListener
import com.polestar.naosdk.api.external.NAOSyncListener
import com.polestar.naosdk.api.external.NaoAlert
import com.polestar.naosdk.api.external.TNAOFIXSTATUS
import app.loader.ResourceLoader
import logging.LoggerFactory
import org.slf4j.Logger
import app.error.model.ReaderLocation
import java.lang.reflect.Method

/**
 * Receives its own NAO callbacks: the constructor passes this instance as both listener arguments
 * of each handle, so location, geofence, site, error and sensor events land in the overrides below
 * and are forwarded to callback. Fixes and site events reach callback.registerListener as
 * ReaderLocation objects, and problems reach callback.reportError as OrigoLocationErrorCodes
 * values.
 */
internal class NaoLocationEngine(
    private val context: Context,
    private val callback: OrigoLocationEngine
) : OrigoLocationHandle,
    NAOGeofenceListener,
    NAOLocationListener,
    NAOSensorsListener {

    /**
     * Earliest Location.time a fix must exceed to pass the time-based mode. It is 0 until the
     * first fix passes, so the first fix with a positive time passes that check. Example: with
     * cacheTimeoutMs 60000, a fix at time 1000 sets it to 61000.
     */
    private var lastFixTime = 0L
    /**
     * Last ReaderLocation sent from onLocationChanged; the position and zone modes compare new
     * fixes against it. While it is null neither of those modes skips anything, and site events
     * never replace it.
     */
    private var lastFix: ReaderLocation? = null
    /**
     * Set true at the end of start() and false in stop(); isEnabled() reports it. No callback
     * checks it before handling an event.
     */
    private var running = false
    private val logger: Logger
    /**
     * Read from SecurePrefs with an empty-string default and handed to both NAO handles; the
     * non-null assertion there fails only if the store itself returns null.
     */
    private val storeKey: String?
    private var enteredGeofences: MutableSet<Int>
    /**
     * Chooses how onLocationChanged filters fixes by matching against three decoded mode names; a
     * value that matches none of them, or null, lets every eligible fix through unfiltered.
     */
    private val secondaryKey: String?
    private val cacheTimeoutMs: Long
    /**
     * Current site as read from SecurePrefs; while it is empty onLocationChanged logs fixes but
     * reports none. It is reloaded from the store after every site enter and exit.
     */
    private var siteName: String
    /**
     * Site ids sent for synchronisation on start and the only sites whose enter and exit are
     * reported; assigned once in init and never reloaded.
     */
    private var monitoredSites: Set<String>
    /**
     * Built in init with this engine as listener, started by start() and stopped by stop(); it
     * also carries the synchronisation request.
     */
    private val locationHandle: NAOLocationHandle
    private val geofencingHandle: NAOGeofencingHandle

    /**
     * Each field is set here from decoded preference names; the two handles are built last because
     * they need storeKey and this instance as listener.
     */
    init {
        val factory = LoggerFactory.getInstance()
        val loggerName = arrayOfNulls<Any>(1)
        // Every decode helper writes its result into slot 0 of a one-element array; the caller
        // reads that slot and casts it to String.
        decodeChars(
            ((ViewConfiguration.getTouchSlop() shr 8) + 24309).toChar(),
            1 - sign(ViewConfiguration.getScrollFriction()),
            (ViewConfiguration.getWindowTouchSlop() shr 8) + 22,
            loggerName
        )
        logger = factory.getLogger((loggerName[0] as String).intern())

        val storeKeyName = arrayOfNulls<Any>(1)
        decodeText(
            16 - TextUtils.indexOf("", "", 0),
            true,
            3 - (ViewConfiguration.getPressedStateDuration() shr 16),
            104 - ExpandableListView.getPackedPositionChild(0L),
            "",
            storeKeyName
        )
        // A missing entry yields an empty key rather than null.
        storeKey = SecurePrefs.PrefsStore.getString((storeKeyName[0] as String).intern(), "")

        enteredGeofences = LinkedHashSet()

        val modeName = arrayOfNulls<Any>(1)
        decodeText(
            16 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
            true,
            6 - Drawable.resolveOpacity(0, 0),
            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 101,
            "",
            modeName
        )
        val modeKey = (modeName[0] as String).intern()
        val modeDefault = arrayOfNulls<Any>(1)
        decodeText(
            3 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
            true,
            (ViewConfiguration.getTapTimeout() shr 16) + 3,
            90 - sign(ViewConfiguration.getScrollFriction()),
            "",
            modeDefault
        )
        // When no mode is stored, the default is itself a decoded string, so the filter in
        // onLocationChanged still gets a concrete value to match.
        secondaryKey = SecurePrefs.PrefsStore.getString(modeKey, (modeDefault[0] as String).intern())

        val timeoutName = arrayOfNulls<Any>(1)
        decodeChars(
            (sign(SystemClock.uptimeMillis()) - 1).toChar(),
            22 - (ViewConfiguration.getScrollBarSize() shr 8),
            Color.rgb(0, 0, 0) + 16777232,
            timeoutName
        )
        cacheTimeoutMs = SecurePrefs.PrefsStore.getLongOrDefault((timeoutName[0] as String).intern(), 60000L)

        val siteKeyName = arrayOfNulls<Any>(1)
        decodeChars(
            ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 24528).toChar(),
            (ViewConfiguration.getTapTimeout() shr 16) + 38,
            Gravity.getAbsoluteGravity(0, 0) + 16,
            siteKeyName
        )
        // The !! assertion throws only if the store returns null; an empty string is accepted and
        // keeps fix reporting off until the stored site becomes non-empty.
        siteName = SecurePrefs.PrefsStore.getStringOrEmpty((siteKeyName[0] as String).intern())!!

        val sitesKeyName = arrayOfNulls<Any>(1)
        decodeChars(
            sign(ExpandableListView.getPackedPositionForGroup(0)).toChar(),
            54 - (ViewConfiguration.getTouchSlop() shr 8),
            16 - View.resolveSizeAndState(0, 0, 0),
            sitesKeyName
        )
        // Asserted non-null. An empty set makes synchronizeSites send an empty list, and no site
        // enter or exit is ever reported.
        monitoredSites = SecurePrefs.PrefsStore.getStringSet((sitesKeyName[0] as String).intern())!!

        // Both handles share the receiver class, the stored key and this engine for both listener
        // arguments.
        locationHandle = NAOLocationHandle(context, OrigoLocationReceiver::class.java, storeKey!!, this, this)
        geofencingHandle = NAOGeofencingHandle(context, OrigoLocationReceiver::class.java, storeKey!!, this, this)
    }

    /**
     * Asks a reflectively loaded static method, taking a Context and a Class, about
     * OrigoLocationService; stop() uses the Boolean it returns to decide whether to stop that
     * service. The Method is looked up once and kept in ReflectiveLoader.methodCache under a fixed
     * integer key, so later calls skip the lookup.
     */
    private fun isServiceAvailable(): Boolean {
        val step = cursorT + 99
        cursorS = step % 128
        val available: Boolean
        if (step % 2 != 0) {
            available = try {
                // Both branches use the same cache key, so whichever runs first stores the Method
                // that later calls reuse.
                val cache = ReflectiveLoader.methodCache
                var method = cache[570215596]
                if (method == null) {
                    method = (ReflectiveLoader.load(
                        TextUtils.indexOf("", '0') + 38,
                        ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 56963).toChar(),
                        TextUtils.indexOf("", '0', 0, 0) + 24
                    ) as Class<*>).getMethod("", Context::class.java, Class::class.java)
                    cache.put(570215596, method)
                }
                (method as Method).invoke(null, context, OrigoLocationService::class.java) as Boolean
            } catch (e: Throwable) {
                // Reflection wraps exceptions thrown by the invoked method in
                // InvocationTargetException. Rethrowing its cause surfaces the original exception,
                // and lookup failures that carry no cause are rethrown unchanged.
                throw e.cause ?: e
            }
            val fault = 84 / 0
        } else {
            available = try {
                val cache = ReflectiveLoader.methodCache
                var method = cache[570215596]
                if (method == null) {
                    method = (ReflectiveLoader.load(
                        37 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                        (56963 - KeyEvent.normalizeMetaState(0)).toChar(),
                        View.resolveSizeAndState(0, 0, 0) + 23
                    ) as Class<*>).getMethod("", Context::class.java, Class::class.java)
                    cache.put(570215596, method)
                }
                (method as Method).invoke(null, context, OrigoLocationService::class.java) as Boolean
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        cursorS = (cursorT + 113) % 128
        return available
    }

    /**
     * Returns a new ArrayList snapshot of enteredGeofences. A ReaderLocation built from it keeps
     * the ids present at that moment even after later enter and exit callbacks change the set. The
     * zone mode compares against the same kind of snapshot.
     */
    private fun copyEnteredGeofences(): ArrayList<Int> {
        val copy = ArrayList<Int>(enteredGeofences)
        val step = cursorT + 83
        cursorS = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return copy
    }

    /**
     * Returns the running flag set by start() and cleared by stop().
     */
    override fun isEnabled(): Boolean {
            val step = (cursorT + 27) % 128
            cursorS = step
            val enabled = running
            cursorT = (step + 13) % 128
            return enabled
        }

    /**
     * Releases the callback, then asks the location handle to synchronise data for the monitored
     * sites. The outcome reaches the engine through SyncListener: failure is reported as an error,
     * and success calls callback.getStarted(). start() calls this before starting the handles.
     */
    fun synchronizeSites() {
        // Copies the set into a list because synchronizeData takes a list; the list order is the
        // iteration order of the stored set.
        val siteIds = ArrayList<String>()
        siteIds.addAll(monitoredSites)
        callback.release()
        locationHandle.synchronizeData(SyncListener(this), siteIds)
        cursorT = (cursorS + 121) % 128
    }

    /**
     * Forwards the outcome of data synchronisation. Failures are logged and reported as mapped
     * error codes, and success is logged and signalled with callback.getStarted(). It reaches the
     * engine's logger and callback only through the companion helpers loggerOf and callbackOf.
     */
    private class SyncListener(private val engine: NaoLocationEngine) : NAOSyncListener {

        override fun onSynchronizationFailure(errorCode: NAOERRORCODE, message: String) {
            val log = loggerOf(engine)
            val builder = StringBuilder(62)
            val prefix = arrayOfNulls<Any>(1)
            decodeSyncChars(
                (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar(),
                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 24,
                25 - sign(TypedValue.complexToFloat(0)),
                prefix
            )
            // The log line is built as decoded prefix, error code, decoded separator and message,
            // in that order.
            val withCode = builder.append((prefix[0] as String).intern()).append(errorCode)
            val separator = arrayOfNulls<Any>(1)
            decodeSyncChars(
                (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                sign(AudioTrack.getMinVolume()) + 49,
                5 - (ViewConfiguration.getPressedStateDuration() shr 16),
                separator
            )
            log.debug(withCode.append((separator[0] as String).intern()).append(message).toString())
            // fromNaoError maps the NAO code to the callback's error codes; onError uses the same
            // mapping for runtime errors.
            callbackOf(engine).reportError(OrigoLocationErrorCodes.fromNaoError(errorCode))
            val step = cursorE + 69
            cursorD = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }

        override fun onSynchronizationSuccess() {
            cursorE = (cursorD + 57) % 128
            val log = loggerOf(engine)
            val text = arrayOfNulls<Any>(1)
            decodeSyncChars(
                (49079 - sign(AudioTrack.getMinVolume())).toChar(),
                KeyEvent.keyCodeFromString(""),
                Color.alpha(0) + 24,
                text
            )
            // Success produces a fixed decoded log line with no parameters.
            log.debug((text[0] as String).intern())
            // getStarted() is the only signal the callback receives that synchronisation
            // succeeded.
            callbackOf(engine).getStarted()
            cursorD = (cursorE + 11) % 128
        }

        /**
         * Decode state of the listener, separate from the engine's companion: a byte table and its
         * seed for method names, counters, a character table and the mixing key passed to the
         * reflective decoder.
         */
        companion object {
            private var syncKey: ByteArray? = null
            private var syncKeySeed = 0
            /**
             * Counters start at 0 or 1 and are only ever reassigned as (x + constant) % 128, so
             * they stay within 0..127; the decode loop branches on the parity of a stepped value.
             */
            private var cursorF = 0
            private var cursorG = 1
            private var cursorD = 0
            private var cursorE = 1
            private var syncDictionary = charArrayOf()
            /**
             * Passed as the third long argument to the four-argument decode method for every
             * character this listener decodes.
             */
            private var syncCharKey = 8909486631822234767L

            init {
                initSyncKeys()
            }

            /**
             * Resets the byte table and its seed. The companion init calls it, so both are set
             * before any decode in this listener runs.
             */
            internal fun initSyncKeys() {
                syncKey = byteArrayOf()
                syncKeySeed = 35
            }

            // Decodes an entry of the character table into out[0].
            private fun decodeSyncChars(seed: Char, offset: Int, length: Int, out: Array<Any?>) {
                // Two passes over an IndexCursor: the first fills values with one long per
                // position, and the second narrows each long to a Char. Neither loop increments
                // cursor.index itself. The only code that receives the cursor is the reflective
                // two-argument call, so that call must advance the index for the loop to end.
                val cursor = IndexCursor()
                // One decoded long per output character; only its low 16 bits survive the
                // narrowing in the second pass.
                val values = LongArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    val position = cursor.index
                    val step = cursorG + 83
                    cursorF = step % 128
                    if (step % 2 != 0) {
                        // This branch reads syncDictionary at offset − position and the other at
                        // offset + position. Example: offset 10 and position 3 read index 7 here
                        // and 13 there.
                        val source = syncDictionary[offset - position]
                        val cache = ResourceLoader.methodCache
                        // The character code goes through a one-int method that returns a long.
                        // That method is found by a name produced by decodeSyncBytes and cached
                        // under a fixed key in ResourceLoader.methodCache.
                        val code = try {
                            var method = cache[-719734517]
                            if (method == null) {
                                val loaded = ResourceLoader.load(
                                    924 - sign(SystemClock.elapsedRealtime()),
                                    sign(CdmaCellLocation.convertQuartSecToDecDegrees(0)).toChar(),
                                    sign(Process.getElapsedCpuTime()) + 19
                                ) as Class<*>
                                val b1: Byte = 0
                                val b2 = b1
                                val name = arrayOfNulls<Any>(1)
                                decodeSyncBytes(b1, b2.toShort(), (b2 - 1).toByte().toShort(), name)
                                method = loaded.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                cache.put(-719734517, method)
                            }
                            (method as Method).invoke(null, source.code) as Long
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val index = cursor.index.toLong()
                        val mixKey = syncCharKey
                        // The mixing step combines the previous result, the current position,
                        // syncCharKey and the seed character's code. Its method is looked up by
                        // parameter types (three longs and an int) and cached.
                        val value = try {
                            var method = cache[-1040197129]
                            if (method == null) {
                                val loaded = ResourceLoader.load(
                                    ViewConfiguration.getWindowTouchSlop() shr 8,
                                    (ExpandableListView.getPackedPositionChild(0L) + 13595).toChar(),
                                    18 - sign(ViewConfiguration.getZoomControlsTimeout())
                                ) as Class<*>
                                val types = arrayOfNulls<Class<*>>(4)
                                val longType = Long::class.javaPrimitiveType
                                types[0] = longType
                                types[1] = longType
                                types[2] = longType
                                types[3] = Int::class.javaPrimitiveType
                                method = loaded.getMethod("", *types)
                                cache.put(-1040197129, method)
                            }
                            (method as Method).invoke(null, code, index, mixKey, seed.code) as Long
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // The value is stored at the position captured before the cursor call
                        // below, because that call may change cursor.index.
                        values[position] = value
                        try {
                            var method = cache[-1536256189]
                            if (method == null) {
                                val loaded = ResourceLoader.load(
                                    1139 - sign(ExpandableListView.getPackedPositionForGroup(0)),
                                    (30531 - sign(SystemClock.uptimeMillis())).toChar(),
                                    20 - (ViewConfiguration.getTapTimeout() shr 16)
                                ) as Class<*>
                                val b1 = (syncKeySeed and 5).toByte()
                                val b2 = (b1 - 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeSyncBytes(b1, b2.toShort(), (b2 - 1).toByte().toShort(), name)
                                method = loaded.getMethod(name[0] as String, Any::class.java, Any::class.java)
                                cache.put(-1536256189, method)
                            }
                            (method as Method).invoke(null, cursor, cursor)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        // Same three reflective steps as the branch above, reading the table
                        // forward. The cache keys match, so Methods loaded by either branch are
                        // reused by both.
                        val source = syncDictionary[offset + position]
                        val cache = ResourceLoader.methodCache
                        val code = try {
                            var method = cache[-719734517]
                            if (method == null) {
                                val loaded = ResourceLoader.load(
                                    924 - sign(SystemClock.uptimeMillis()),
                                    View.MeasureSpec.getMode(0).toChar(),
                                    21 - sign(ViewConfiguration.getZoomControlsTimeout())
                                ) as Class<*>
                                val b1: Byte = 0
                                val b2 = b1
                                val name = arrayOfNulls<Any>(1)
                                decodeSyncBytes(b1, b2.toShort(), (b2 - 1).toByte().toShort(), name)
                                method = loaded.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                cache.put(-719734517, method)
                            }
                            (method as Method).invoke(null, source.code) as Long
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val index = cursor.index.toLong()
                        val mixKey = syncCharKey
                        val value = try {
                            var method = cache[-1040197129]
                            if (method == null) {
                                val loaded = ResourceLoader.load(
                                    KeyEvent.getMaxKeyCode() shr 16,
                                    ((ViewConfiguration.getPressedStateDuration() shr 16) + 13594).toChar(),
                                    sign(SystemClock.uptimeMillis()) + 16
                                ) as Class<*>
                                val types = arrayOfNulls<Class<*>>(4)
                                val longType = Long::class.javaPrimitiveType
                                types[0] = longType
                                types[1] = longType
                                types[2] = longType
                                types[3] = Int::class.javaPrimitiveType
                                method = loaded.getMethod("", *types)
                                cache.put(-1040197129, method)
                            }
                            (method as Method).invoke(null, code, index, mixKey, seed.code) as Long
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        values[position] = value
                        try {
                            var method = cache[-1536256189]
                            if (method == null) {
                                val loaded = ResourceLoader.load(
                                    (ViewConfiguration.getScrollBarSize() shr 8) + 1139,
                                    (TextUtils.indexOf("", '0', 0, 0) + 30531).toChar(),
                                    (ViewConfiguration.getFadingEdgeLength() shr 16) + 20
                                ) as Class<*>
                                val b1 = (syncKeySeed and 5).toByte()
                                val b2 = (b1 - 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeSyncBytes(b1, b2.toShort(), (b2 - 1).toByte().toShort(), name)
                                method = loaded.getMethod(name[0] as String, Any::class.java, Any::class.java)
                                cache.put(-1536256189, method)
                            }
                            (method as Method).invoke(null, cursor, cursor)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // The new counter value is kept in 0..127, and its parity picks the branch for
                    // the next character.
                    cursorG = (cursorF + 113) % 128
                }
                val chars = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    val position = cursor.index
                    // toInt().toChar() keeps the low 16 bits; for example 0x10041L becomes the
                    // char 0x0041.
                    chars[position] = values[position].toInt().toChar()
                    try {
                        val cache = ResourceLoader.methodCache
                        var method = cache[-1536256189]
                        if (method == null) {
                            val loaded = ResourceLoader.load(
                                sign(AudioTrack.getMinVolume()) + 1139,
                                (sign(ViewConfiguration.getGlobalActionKeyTimeout()) + 30529).toChar(),
                                19 - sign(ExpandableListView.getPackedPositionForChild(0, 0))
                            ) as Class<*>
                            val b1 = (syncKeySeed and 5).toByte()
                            val b2 = (b1 - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeSyncBytes(b1, b2.toShort(), (b2 - 1).toByte().toShort(), name)
                            method = loaded.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            cache.put(-1536256189, method)
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // The result goes out through out[0] because the helper returns Unit.
                out[0] = String(chars)
            }

            // Decodes a method name from the byte table into out[0].
            private fun decodeSyncBytes(offset: Byte, count: Short, start: Short, out: Array<Any?>) {
                // Produces 1 − 2·count bytes: count 0 gives one byte and count −2 gives five.
                val size = 1 - count * 2
                val table = syncKey
                // The first byte comes from offset·3 + 100, and each later byte is the previous
                // running value minus the next table byte.
                var value = offset * 3 + 100
                // Table reads start at start + 5, because index is incremented at the top of the
                // loop before the first read.
                var index = start + 4
                val bytes = ByteArray(size)
                var position: Int
                if (table == null) {
                    value = -value + size
                    position = 0
                } else {
                    position = 0
                }
                while (true) {
                    index++
                    val next = position + 1
                    bytes[position] = value.toByte()
                    if (next == size) {
                        // Java's String(byte[], hibyte) with hibyte 0 maps each byte b to the char
                        // b and 0xFF, giving code points 0 to 255 with no charset decoding.
                        out[0] = java.lang.String(bytes, 0).toString()
                        return
                    }
                    // The subtraction is done in Int and narrowed only when stored. Example: a
                    // running value of 100 minus a table byte of −30 is 130, which is stored as
                    // the byte −126.
                    value = -table!![index] + value
                    position = next
                }
            }
        }
    }

    /**
     * The id is added before logging, so the logged set already contains it. The line is prefix,
     * id, site label, site id, geofence label and the whole set. Nothing is forwarded to the
     * callback here; the set only reaches it inside later fixes.
     */
    override fun onEnterGeofence(id: Int, siteId: String) {
        enteredGeofences.add(id)
        val log = logger
        val geofences = enteredGeofences
        val builder = StringBuilder(64)
        val prefix = arrayOfNulls<Any>(1)
        decodeChars(
            (ExpandableListView.getPackedPositionType(0L) + 20700).toChar(),
            TextUtils.indexOf("", '0', 0, 0) + 271,
            17 - Color.green(0),
            prefix
        )
        val withId = builder.append((prefix[0] as String).intern()).append(id)
        val siteLabel = arrayOfNulls<Any>(1)
        decodeText(
            Gravity.getAbsoluteGravity(0, 0) + 2,
            false,
            (ViewConfiguration.getPressedStateDuration() shr 16) + 2,
            View.MeasureSpec.getMode(0) + 63,
            "",
            siteLabel
        )
        val withSite = withId.append((siteLabel[0] as String).intern()).append(siteId)
        val geofencesLabel = arrayOfNulls<Any>(1)
        decodeText(
            2 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
            false,
            2 - KeyEvent.keyCodeFromString(""),
            63 - Color.red(0),
            "",
            geofencesLabel
        )
        log.debug(withSite.append((geofencesLabel[0] as String).intern()).append(geofences).toString())
        cursorT = (cursorS + 19) % 128
    }

    /**
     * Mirror of onEnterGeofence: the id is removed first, so the logged set no longer contains it.
     * Removing an id that was never entered leaves the set unchanged.
     */
    override fun onExitGeofence(id: Int, siteId: String) {
        enteredGeofences.remove(id)
        val log = logger
        val geofences = enteredGeofences
        val builder = StringBuilder(63)
        val prefix = arrayOfNulls<Any>(1)
        decodeText(
            16 - TextUtils.getOffsetBefore("", 0),
            false,
            15 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
            111 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
            "",
            prefix
        )
        val withId = builder.append((prefix[0] as String).intern()).append(id)
        val siteLabel = arrayOfNulls<Any>(1)
        decodeText(
            2 - sign(CdmaCellLocation.convertQuartSecToDecDegrees(0)),
            false,
            (ViewConfiguration.getLongPressTimeout() shr 16) + 2,
            63 - TextUtils.indexOf("", "", 0, 0),
            "",
            siteLabel
        )
        val withSite = withId.append((siteLabel[0] as String).intern()).append(siteId)
        val geofencesLabel = arrayOfNulls<Any>(1)
        decodeText(
            (ViewConfiguration.getTapTimeout() shr 16) + 2,
            false,
            sign(SystemClock.uptimeMillis()) + 1,
            63 - (ViewConfiguration.getTouchSlop() shr 8),
            "",
            geofencesLabel
        )
        log.debug(withSite.append((geofencesLabel[0] as String).intern()).append(geofences).toString())
        cursorS = (cursorT + 25) % 128
    }

    /**
     * Every call logs the fix's latitude, longitude, altitude, accuracy and time. The fix is
     * reported as a type 1 ReaderLocation only when it has altitude and siteName is non-empty, and
     * only if the mode filter below does not return early.
     */
    override fun onLocationChanged(location: Location) {
        val log = logger
        val latitude = location.latitude
        val longitude = location.longitude
        val altitude = location.altitude
        val accuracy = location.accuracy
        val time = location.time
        // The capacity passed to StringBuilder is only an initial size; longer text grows the
        // buffer.
        val builder = StringBuilder(177)
        val latitudeLabel = arrayOfNulls<Any>(1)
        decodeChars(
            (Color.red(0) + 40305).toChar(),
            136 - (KeyEvent.getMaxKeyCode() shr 16),
            28 - ExpandableListView.getPackedPositionType(0L),
            latitudeLabel
        )
        val withLatitude = builder.append((latitudeLabel[0] as String).intern()).append(latitude)
        val longitudeLabel = arrayOfNulls<Any>(1)
        decodeChars(
            (1 - sign(AudioTrack.getMaxVolume())).toChar(),
            164 - Color.red(0),
            12 - (ViewConfiguration.getScrollBarSize() shr 8),
            longitudeLabel
        )
        val withLongitude = withLatitude.append((longitudeLabel[0] as String).intern()).append(longitude)
        val altitudeLabel = arrayOfNulls<Any>(1)
        decodeText(
            59 - AndroidCharacter.getMirror('0').code,
            false,
            (ViewConfiguration.getFadingEdgeLength() shr 16) + 3,
            107 - View.resolveSizeAndState(0, 0, 0),
            "",
            altitudeLabel
        )
        val withAltitude = withLongitude.append((altitudeLabel[0] as String).intern()).append(altitude)
        val accuracyLabel = arrayOfNulls<Any>(1)
        decodeText(
            Gravity.getAbsoluteGravity(0, 0) + 11,
            false,
            TextUtils.lastIndexOf("", '0', 0) + 7,
            View.MeasureSpec.getSize(0) + 106,
            "",
            accuracyLabel
        )
        val withAccuracy = withAltitude.append((accuracyLabel[0] as String).intern()).append(accuracy)
        val timeLabel = arrayOfNulls<Any>(1)
        decodeText(
            TextUtils.lastIndexOf("", '0', 0, 0) + 13,
            true,
            12 - sign(ViewConfiguration.getScrollFriction()),
            107 - KeyEvent.getDeadChar(0, 0),
            "",
            timeLabel
        )
        val withTime = withAccuracy.append((timeLabel[0] as String).intern()).append(time)
        val suffix = arrayOfNulls<Any>(1)
        decodeChars(
            View.resolveSizeAndState(0, 0, 0).toChar(),
            TextUtils.lastIndexOf("", '0', 0) + 177,
            sign(ViewConfiguration.getGlobalActionKeyTimeout()),
            suffix
        )
        log.debug(withTime.append((suffix[0] as String).intern()).toString())
        // Both conditions are required. A fix lacking either is logged but not reported, and it
        // leaves lastFix and lastFixTime unchanged.
        if (location.hasAltitude() && this.siteName.length > 0) {
            val mode = secondaryKey
            if (mode != null) {
                // Dispatch is by hashCode first and then by equality with a decoded name. A string
                // that only shares one of these hashes falls through without filtering, and its
                // fix is reported.
                val hash = mode.hashCode()
                if (hash != -1655672888) {
                    if (hash != -859856871) {
                        if (hash == -281000688) {
                            // Skip when the entered geofences did not change
                            val zoneMode = arrayOfNulls<Any>(1)
                            decodeText(
                                (ViewConfiguration.getWindowTouchSlop() shr 8) + 12,
                                true,
                                Color.green(0) + 2,
                                92 - TextUtils.indexOf("", '0', 0, 0),
                                "",
                                zoneMode
                            )
                            if (mode == (zoneMode[0] as String).intern()) {
                                // Nothing is skipped while lastFix is null or has no zone ids.
                                // Otherwise the stored ids are compared by equals with a fresh
                                // snapshot of enteredGeofences.
                                val previous = this.lastFix
                                if (previous != null) {
                                    if (previous.getZoneIds() != null) {
                                        val zones = this.lastFix!!.getZoneIds()
                                        if (zones != null) {
                                            cursorS = (cursorT + 13) % 128
                                            // A match returns before lastFix is replaced, so the
                                            // earlier fix stays the comparison base until the
                                            // geofence set changes.
                                            if (zones == copyEnteredGeofences()) {
                                                return
                                            }
                                            cursorS = (cursorT + 93) % 128
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Skip when the position did not change
                        val positionMode = arrayOfNulls<Any>(1)
                        decodeChars(
                            (TextUtils.indexOf("", '0') + 59700).toChar(),
                            177 - ExpandableListView.getPackedPositionType(0L),
                            16 - ((Process.getThreadPriority(0) + 20) shr 6),
                            positionMode
                        )
                        if (mode == (positionMode[0] as String).intern()) {
                            val previous = this.lastFix
                            if (previous != null) {
                                cursorT = (cursorS + 71) % 128
                                // Uses exact double equality on latitude and longitude and ignores
                                // altitude, accuracy and time. A repeat of the same coordinates
                                // with better accuracy is still skipped, while any coordinate
                                // difference at all is reported.
                                if (previous.getLatitude() == location.latitude) {
                                    if (this.lastFix!!.getLongitude() == location.longitude) {
                                        return
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Skip until the cache timeout has passed
                    val timeMode = arrayOfNulls<Any>(1)
                    decodeChars(
                        ((ViewConfiguration.getEdgeSlop() shr 16) + 42612).toChar(),
                        193 - Drawable.resolveOpacity(0, 0),
                        View.resolveSizeAndState(0, 0, 0) + 17,
                        timeMode
                    )
                    if (mode == (timeMode[0] as String).intern()) {
                        // A fix passes only when its time is strictly greater than lastFixTime,
                        // and a pass moves lastFixTime to time + cacheTimeoutMs. Example with
                        // 60000: fixes at 1000, 30000, 61000 and 61001 give pass, skip, skip,
                        // pass.
                        if (location.time <= lastFixTime) {
                            return
                        }
                        lastFixTime = location.time + cacheTimeoutMs
                    }
                }
            }
            // Type 1 is used only for these fixes; site entry uses type 2 and exit uses type 3,
            // all with extraCode 2. The zone list is a snapshot, and siteName is the value current
            // at this call.
            val fix = ReaderLocation(
                location.latitude,
                location.longitude,
                location.altitude,
                location.accuracy,
                location.time,
                copyEnteredGeofences(),
                siteName,
                type = 1,
                extraCode = 2
            )
            // lastFix is replaced only for reported fixes, so a skipped fix never becomes the
            // comparison base for the position or zone mode.
            this.lastFix = fix
            callback.registerListener(fix)
        }
        cursorT = (cursorS + 83) % 128
    }

    /**
     * Only logs the status name; the fix status changes neither running nor lastFix, and nothing
     * is sent to the callback.
     */
    override fun onLocationStatusChanged(status: TNAOFIXSTATUS) {
        val log = logger
        val name = status.name
        val builder = StringBuilder(41)
        val prefix = arrayOfNulls<Any>(1)
        decodeChars(
            View.combineMeasuredStates(0, 0).toChar(),
            TextUtils.indexOf("", '0') + 211,
            Color.argb(0, 0, 0, 0) + 25,
            prefix
        )
        log.debug(builder.append((prefix[0] as String).intern()).append(name).toString())
        cursorT = (cursorS + 97) % 128
    }

    /**
     * Handles every site entry in this order. It logs the entry and stores an elapsed time when
     * the long read under a decoded key is 0. Then it flushes the callback. For a monitored site
     * it stores the id under a decoded key and reports a type 2 ReaderLocation; for any other site
     * it stores an empty string there instead. Finally siteName is reloaded from the store.
     */
    override fun onEnterSite(siteId: String) {
        val log = logger
        val builder = StringBuilder(29)
        val prefix = arrayOfNulls<Any>(1)
        decodeText(
            AndroidCharacter.getMirror('0').code - 35,
            false,
            11 - KeyEvent.getModifierMetaStateMask().toByte(),
            111 - (ViewConfiguration.getLongPressTimeout() shr 16),
            "",
            prefix
        )
        log.debug(builder.append((prefix[0] as String).intern()).append(siteId).toString())
        val enteredAtName = arrayOfNulls<Any>(1)
        decodeText(
            ExpandableListView.getPackedPositionType(0L) + 16,
            false,
            Color.rgb(0, 0, 0) + 16777231,
            Color.blue(0) + 105,
            "",
            enteredAtName
        )
        // A stored value of exactly 0 counts as unset. While the read returns a non-zero value,
        // later entries leave the stored time alone.
        if (SecurePrefs.PrefsStore.getLong((enteredAtName[0] as String).intern()) == 0L) {
            cursorT = (cursorS + 59) % 128
            val enteredAtKey = arrayOfNulls<Any>(1)
            decodeText(
                KeyEvent.getDeadChar(0, 0) + 16,
                false,
                (ViewConfiguration.getScrollBarSize() shr 8) + 15,
                (ViewConfiguration.getTouchSlop() shr 8) + 105,
                "",
                enteredAtKey
            )
            // The time comes from callback.getElapsedMillis(), the same source as the timestamps
            // of the site events below.
            SecurePrefs.PrefsStore.putLong((enteredAtKey[0] as String).intern(), callback.getElapsedMillis())
        }
        // flush() runs for every entry, monitored or not, and before the site value is written.
        callback.flush()
        if (monitoredSites.contains(siteId)) {
            val siteKey = arrayOfNulls<Any>(1)
            decodeChars(
                (View.MeasureSpec.getMode(0) + 24528).toChar(),
                (ViewConfiguration.getEdgeSlop() shr 16) + 38,
                sign(AudioTrack.getMaxVolume()) + 15,
                siteKey
            )
            SecurePrefs.PrefsStore.putString((siteKey[0] as String).intern(), siteId)
            val timestamp = callback.getElapsedMillis()
            // Only the time, site id, type 2 and extraCode 2 are passed; every other field takes
            // its ReaderLocation default.
            val location = ReaderLocation(
                locUpdatedAt = timestamp,
                readerId = siteId,
                type = 2,
                extraCode = 2
            )
            callback.registerListener(location)
        } else {
            val siteKey = arrayOfNulls<Any>(1)
            decodeChars(
                (View.resolveSize(0, 0) + 24528).toChar(),
                38 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                16 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                siteKey
            )
            // For a site outside monitoredSites an empty string is stored, and no event is
            // reported.
            SecurePrefs.PrefsStore.putString((siteKey[0] as String).intern(), "")
            cursorT = (cursorS + 49) % 128
        }
        val siteKey = arrayOfNulls<Any>(1)
        decodeChars(
            (24527 - TextUtils.indexOf("", '0', 0, 0)).toChar(),
            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 38,
            (Process.myPid() shr 22) + 16,
            siteKey
        )
        // siteName is reloaded from the store rather than taken from siteId, so it holds whatever
        // the store returns for this key after the writes above. An empty result stops
        // onLocationChanged from reporting fixes.
        siteName = SecurePrefs.PrefsStore.getStringOrEmpty((siteKey[0] as String).intern())!!
    }

    /**
     * Reports a type 3 ReaderLocation only for a monitored site. For every exit, monitored or not,
     * it then stores an empty string under a decoded key and reloads siteName from the store.
     */
    override fun onExitSite(siteId: String) {
        val log = logger
        val builder = StringBuilder(28)
        val prefix = arrayOfNulls<Any>(1)
        decodeChars(
            (TextUtils.lastIndexOf("", '0', 0) + 9105).toChar(),
            sign(CdmaCellLocation.convertQuartSecToDecDegrees(0)) + 235,
            12 - KeyEvent.getDeadChar(0, 0),
            prefix
        )
        log.debug(builder.append((prefix[0] as String).intern()).append(siteId).toString())
        if (monitoredSites.contains(siteId)) {
            val timestamp = callback.getElapsedMillis()
            val location = ReaderLocation(
                locUpdatedAt = timestamp,
                readerId = siteId,
                type = 3,
                extraCode = 2
            )
            // The exit event carries callback.getElapsedMillis() as its time and the exited site
            // id.
            callback.registerListener(location)
            cursorS = (cursorT + 113) % 128
        }
        val siteKey = arrayOfNulls<Any>(1)
        decodeChars(
            (TextUtils.indexOf("", '0') + 24529).toChar(),
            38 - (ViewConfiguration.getWindowTouchSlop() shr 8),
            TextUtils.indexOf("", '0', 0, 0) + 17,
            siteKey
        )
        SecurePrefs.PrefsStore.putString((siteKey[0] as String).intern(), "")
        val currentSiteKey = arrayOfNulls<Any>(1)
        decodeChars(
            (sign(ViewConfiguration.getGlobalActionKeyTimeout()) + 24527).toChar(),
            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 38,
            sign(ViewConfiguration.getScrollFriction()) + 15,
            currentSiteKey
        )
        // After this reload, fix reporting continues only if the store still returns a non-empty
        // site for this key.
        siteName = SecurePrefs.PrefsStore.getStringOrEmpty((currentSiteKey[0] as String).intern())!!
    }

    /**
     * Logs the error name and message, then reports the same fromNaoError mapping used by
     * SyncListener. It neither stops the handles nor clears running.
     */
    override fun onError(error: NAOERRORCODE, message: String) {
        val log = logger
        val name = error.name
        val builder = StringBuilder(44)
        val prefix = arrayOfNulls<Any>(1)
        decodeChars(
            ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 37640).toChar(),
            (ViewConfiguration.getScrollBarSize() shr 8) + 247,
            View.resolveSize(0, 0) + 9,
            prefix
        )
        val withName = builder.append((prefix[0] as String).intern()).append(name)
        val separator = arrayOfNulls<Any>(1)
        decodeText(
            3 - TextUtils.getCapsMode("", 0, 0),
            false,
            sign(SystemClock.elapsedRealtime()),
            63 - TextUtils.indexOf("", "", 0, 0),
            "",
            separator
        )
        log.debug(withName.append((separator[0] as String).intern()).append(message).toString())
        callback.reportError(OrigoLocationErrorCodes.fromNaoError(error))
        val step = cursorS + 69
        cursorT = step % 128
        if (step % 2 == 0) {
            val fault = 81 / 0
        }
    }

    /**
     * Only logs the alert name; nothing is forwarded to the callback.
     */
    override fun onFireNaoAlert(alert: NaoAlert) {
        val log = logger
        val name = alert.name
        val builder = StringBuilder(32)
        val prefix = arrayOfNulls<Any>(1)
        decodeChars(
            TextUtils.indexOf("", "", 0).toChar(),
            287 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
            TextUtils.getTrimmedLength("") + 16,
            prefix
        )
        log.debug(builder.append((prefix[0] as String).intern()).append(name).toString())
        cursorT = (cursorS + 31) % 128
    }

    /**
     * Like the Wi-Fi, BLE and location requirement callbacks, this only logs a decoded line and
     * reports one fixed error code. Tracking is not stopped and running stays as it was.
     */
    override fun requiresCompassCalibration() {
        cursorT = (cursorS + 103) % 128
        val log = logger
        val text = arrayOfNulls<Any>(1)
        decodeText(
            27 - sign(ViewConfiguration.getScrollFriction()),
            true,
            ExpandableListView.getPackedPositionGroup(0L) + 9,
            Color.red(0) + 122,
            "",
            text
        )
        log.debug((text[0] as String).intern())
        callback.reportError(OrigoLocationErrorCodes.ORIGO_LOCATION_COMPASS_CALIBRATION_REQUIRED)
        cursorT = (cursorS + 41) % 128
    }

    /**
     * Goes through the same callback.reportError channel as NAO runtime errors, so the callback
     * receives it as an ordinary error code.
     */
    override fun requiresWifiOn() {
        cursorT = (cursorS + 19) % 128
        val log = logger
        val text = arrayOfNulls<Any>(1)
        decodeChars(
            Color.blue(0).toChar(),
            TextUtils.getOffsetBefore("", 0) + 256,
            14 - (ViewConfiguration.getEdgeSlop() shr 16),
            text
        )
        log.debug((text[0] as String).intern())
        callback.reportError(OrigoLocationErrorCodes.ORIGO_LOCATION_WIFI_ON_REQUIRED)
        cursorS = (cursorT + 3) % 128
    }

    /**
     * Nothing is remembered about this requirement; each call reports the code once more.
     */
    override fun requiresBLEOn() {
        cursorT = (cursorS + 11) % 128
        val log = logger
        val text = arrayOfNulls<Any>(1)
        decodeText(
            13 - TextUtils.getTrimmedLength(""),
            false,
            (ViewConfiguration.getLongPressTimeout() shr 16) + 12,
            114 - ImageFormat.getBitsPerPixel(0),
            "",
            text
        )
        log.debug((text[0] as String).intern())
        callback.reportError(OrigoLocationErrorCodes.ORIGO_LOCATION_BLE_ON_REQUIRED)
        val step = cursorS + 125
        cursorT = step % 128
        if (step % 2 == 0) {
            val fault = 54 / 0
        }
    }

    /**
     * The location requirement is reported under the GPS error code.
     */
    override fun requiresLocationOn() {
        cursorS = (cursorT + 87) % 128
        val log = logger
        val text = arrayOfNulls<Any>(1)
        decodeText(
            (ViewConfiguration.getEdgeSlop() shr 16) + 18,
            true,
            -16777199 - Color.rgb(0, 0, 0),
            122 - TextUtils.getOffsetBefore("", 0),
            "",
            text
        )
        log.debug((text[0] as String).intern())
        callback.reportError(OrigoLocationErrorCodes.ORIGO_LOCATION_GPS_ON_REQUIRED)
        val step = cursorT + 13
        cursorS = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * Logs, then calls synchronizeSites, which releases the callback and requests site data.
     * Location and geofencing are started next, and running is set last. running becomes true
     * regardless of how synchronisation turns out, because its result reaches the callback only
     * through SyncListener.
     */
    override fun start() {
        cursorT = (cursorS + 45) % 128
        val log = logger
        val text = arrayOfNulls<Any>(1)
        decodeText(
            Color.green(0) + 27,
            false,
            -16777206 - Color.rgb(0, 0, 0),
            View.MeasureSpec.getMode(0) + 117,
            "",
            text
        )
        log.debug((text[0] as String).intern())
        // synchronizeSites calls callback.release() itself, so start() releases the callback
        // before either handle is started.
        synchronizeSites()
        locationHandle.start()
        geofencingHandle.start()
        running = true
        val step = cursorT + 65
        cursorS = step % 128
        if (step % 2 != 0) {
            val fault = 71 / 0
        }
    }

    /**
     * Releases the callback, stops both handles, ends the callback and clears running. It stops
     * OrigoLocationService only when isServiceAvailable() returns true. An exception from that
     * check propagates after running is already false and the handles are stopped.
     */
    override fun stop() {
        cursorS = (cursorT + 3) % 128
        val log = logger
        val text = arrayOfNulls<Any>(1)
        decodeText(
            29 - View.MeasureSpec.getMode(0),
            true,
            ExpandableListView.getPackedPositionType(0L) + 1,
            119 - (ViewConfiguration.getFadingEdgeLength() shr 16),
            "",
            text
        )
        log.debug((text[0] as String).intern())
        callback.release()
        locationHandle.stop()
        geofencingHandle.stop()
        callback.end()
        running = false
        // The reflective check runs on every stop, after the handles are stopped.
        if (isServiceAvailable()) {
            OrigoLocationService.stopService(context)
        }
        val step = cursorS + 31
        cursorT = step % 128
        if (step % 2 == 0) {
            val fault = 61 / 0
        }
    }

    /**
     * Shared decode state for the engine: a byte table and its seed for method names, counters,
     * the character table, and the keys passed to the reflective decoders (charKey to decodeChars,
     * shiftKey to decodeText).
     */
    companion object {
        private var key: ByteArray? = null
        private var keySeed = 0
        /**
         * Counters start at 0 or 1 and are only reassigned as (x + constant) % 128, so they stay
         * within 0..127. The decode helpers branch on the parity of stepped values.
         */
        private var cursorW = 0
        private var cursorX = 1
        private var cursorS = 0
        private var cursorT = 1
        private var dictionary = charArrayOf()
        /**
         * Passed with the position and seed to the four-argument mixing method for every character
         * decodeChars produces.
         */
        private var charKey = 5502300209357619372L
        /**
         * Passed with each base-shifted character to the two-int decode method in decodeText.
         */
        private var shiftKey = 936413100

        init {
            initKeys()
        }

        /**
         * Resets the byte table and its seed; the companion init calls it, so both are in place
         * before decodeBytes first runs.
         */
        internal fun initKeys() {
            key = byteArrayOf()
            keySeed = 228
        }

        /**
         * Lets SyncListener reach the engine's private logger; it also steps the two counters.
         */
        private fun loggerOf(engine: NaoLocationEngine): Logger {
            val step = (cursorS + 45) % 128
            cursorT = step
            val log = engine.logger
            cursorS = (step + 73) % 128
            return log
        }

        /**
         * Lets SyncListener reach the engine's callback; it also steps the two counters.
         */
        private fun callbackOf(engine: NaoLocationEngine): OrigoLocationEngine {
            val step = (cursorT + 83) % 128
            cursorS = step
            val listener = engine.callback
            cursorT = (step + 5) % 128
            return listener
        }

        /**
         * NaN is neither > 0 nor == 0, so sign(Float.NaN) returns −1; −0.0f equals 0.0f and
         * returns 0.
         */
        private fun sign(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        /**
         * Same rules as the Float version: NaN gives −1, and both zeros give 0.
         */
        private fun sign(value: Double): Int = if (value > 0.0) 1 else if (value == 0.0) 0 else -1

        /**
         * Has no NaN case: −5 gives −1, 0 gives 0 and 7 gives 1.
         */
        private fun sign(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1

        // Decodes an entry of the character table into out[0].
        private fun decodeChars(seed: Char, offset: Int, length: Int, out: Array<Any?>) {
            // Same two-pass scheme as SyncListener's decodeSyncChars, but using dictionary,
            // charKey and the engine's counters. The first pass stores one mixed long per
            // position, and the second narrows each one to a Char. As there, only the reflective
            // cursor call advances cursor.index.
            val cursor = IndexCursor()
            val values = LongArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                val position = cursor.index
                val step = cursorX + 53
                cursorW = step % 128
                if (step % 2 != 0) {
                    // This branch indexes dictionary at offset shl position and the other at
                    // offset + position. Example: offset 3 and position 2 give index 12 here and 5
                    // there.
                    val source = dictionary[offset shl position]
                    val cache = ResourceLoader.methodCache
                    val code = try {
                        var method = cache[-719734517]
                        if (method == null) {
                            val loaded = ResourceLoader.load(
                                sign(PointF.length(0.0f, 0.0f)) + 923,
                                View.MeasureSpec.getSize(0).toChar(),
                                19 - TextUtils.indexOf("", '0', 0)
                            ) as Class<*>
                            val b1: Byte = 0
                            val b2 = b1
                            val name = arrayOfNulls<Any>(1)
                            // The name passed to getMethod is itself built by decodeBytes from the
                            // byte table.
                            decodeBytes(b1.toInt(), b2.toShort(), b2.toShort(), name)
                            method = loaded.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            cache.put(-719734517, method)
                        }
                        (method as Method).invoke(null, source.code) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val index = cursor.index.toLong()
                    val mixKey = charKey
                    val value = try {
                        var method = cache[-1040197129]
                        if (method == null) {
                            val loaded = ResourceLoader.load(
                                MotionEvent.axisFromString("") + 1,
                                (13594 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar(),
                                ExpandableListView.getPackedPositionChild(0L) + 18
                            ) as Class<*>
                            val types = arrayOfNulls<Class<*>>(4)
                            val longType = Long::class.javaPrimitiveType
                            types[0] = longType
                            types[1] = longType
                            types[2] = longType
                            types[3] = Int::class.javaPrimitiveType
                            // This Method is looked up only by its parameter types (three longs
                            // and an int) and is then cached under a fixed key.
                            method = loaded.getMethod("", *types)
                            cache.put(-1040197129, method)
                        }
                        (method as Method).invoke(null, code, index, mixKey, seed.code) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The value is stored at the position captured before the cursor call, which
                    // may change cursor.index.
                    values[position] = value
                    try {
                        var method = cache[-1536256189]
                        if (method == null) {
                            val loaded = ResourceLoader.load(
                                TextUtils.indexOf("", "", 0, 0) + 1139,
                                (30530 - Color.red(0)).toChar(),
                                19 - TextUtils.lastIndexOf("", '0', 0)
                            ) as Class<*>
                            val b1: Byte = 0
                            val b2 = (b1 + 3).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(b1.toInt(), b2.toShort(), (b2 - 3).toByte().toShort(), name)
                            method = loaded.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            cache.put(-1536256189, method)
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // continue skips the shared path below, which repeats the same three
                    // reflective steps for the other branch.
                    continue
                }
                // Forward read; it shares cache keys with the branch above, so each Method is
                // loaded at most once for both paths.
                val source = dictionary[offset + position]
                val cache = ResourceLoader.methodCache
                val code = try {
                    var method = cache[-719734517]
                    if (method == null) {
                        val loaded = ResourceLoader.load(
                            (ViewConfiguration.getTapTimeout() shr 16) + 923,
                            (-1 - sign(ExpandableListView.getPackedPositionForChild(0, 0))).toChar(),
                            sign(TypedValue.complexToFloat(0)) + 20
                        ) as Class<*>
                        val b1: Byte = 0
                        val b2 = b1
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(b1.toInt(), b2.toShort(), b2.toShort(), name)
                        method = loaded.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        cache.put(-719734517, method)
                    }
                    (method as Method).invoke(null, source.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val index = cursor.index.toLong()
                val mixKey = charKey
                val value = try {
                    var method = cache[-1040197129]
                    if (method == null) {
                        val loaded = ResourceLoader.load(
                            View.MeasureSpec.getMode(0),
                            (sign(TypedValue.complexToFloat(0)) + 13594).toChar(),
                            18 - sign(SystemClock.uptimeMillis())
                        ) as Class<*>
                        val types = arrayOfNulls<Class<*>>(4)
                        val longType = Long::class.javaPrimitiveType
                        types[0] = longType
                        types[1] = longType
                        types[2] = longType
                        types[3] = Int::class.javaPrimitiveType
                        method = loaded.getMethod("", *types)
                        cache.put(-1040197129, method)
                    }
                    (method as Method).invoke(null, code, index, mixKey, seed.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[position] = value
                try {
                    var method = cache[-1536256189]
                    if (method == null) {
                        val loaded = ResourceLoader.load(
                            1139 - Color.alpha(0),
                            (30578 - AndroidCharacter.getMirror('0').code).toChar(),
                            ImageFormat.getBitsPerPixel(0) + 21
                        ) as Class<*>
                        val b1: Byte = 0
                        val b2 = (b1 + 3).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(b1.toInt(), b2.toShort(), (b2 - 3).toByte().toShort(), name)
                        method = loaded.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        cache.put(-1536256189, method)
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The narrowing pass; only the low 16 bits of each long become the character.
            val chars = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                val position = cursor.index
                val step = cursorW + 7
                cursorX = step % 128
                if (step % 2 == 0) {
                    chars[position] = values[position].toInt().toChar()
                    try {
                        val cache = ResourceLoader.methodCache
                        var method = cache[-1536256189]
                        if (method == null) {
                            val loaded = ResourceLoader.load(
                                1139 - View.MeasureSpec.getMode(0),
                                (30530 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar(),
                                View.MeasureSpec.getMode(0) + 20
                            ) as Class<*>
                            val b1: Byte = 0
                            val b2 = (b1 + 3).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(b1.toInt(), b2.toShort(), (b2 - 3).toByte().toShort(), name)
                            method = loaded.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            cache.put(-1536256189, method)
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val fault = 87 / 0
                    continue
                }
                // Same narrowing as the branch above, for the other parity.
                chars[position] = values[position].toInt().toChar()
                try {
                    val cache = ResourceLoader.methodCache
                    var method = cache[-1536256189]
                    if (method == null) {
                        val loaded = ResourceLoader.load(
                            1139 - TextUtils.getOffsetBefore("", 0),
                            (30530 - (Process.myPid() shr 22)).toChar(),
                            sign(ViewConfiguration.getScrollFriction()) + 19
                        ) as Class<*>
                        val b1: Byte = 0
                        val b2 = (b1 + 3).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(b1.toInt(), b2.toShort(), (b2 - 3).toByte().toShort(), name)
                        method = loaded.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        cache.put(-1536256189, method)
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The finished text goes to out[0]; callers intern it before use.
            out[0] = String(chars)
        }

        // Decodes the given text, then rotates and optionally reverses it, into out[0].
        private fun decodeText(length: Int, reverse: Boolean, shift: Int, base: Int, source: String?, out: Array<Any?>) {
            // With a null source, chars stays null and chars!! throws at the first position,
            // unless length is 0, in which case an empty string is produced.
            val raw: Any?
            if (source != null) {
                val step = cursorW + 35
                cursorX = step % 128
                if (step % 2 == 0) {
                    source.toCharArray()
                    throw NullPointerException()
                }
                raw = source.toCharArray()
            } else {
                raw = source
            }
            val chars = raw as CharArray?
            val state = CharState()
            // result has length characters, so the source must have at least length characters or
            // the read below goes out of bounds.
            var result = CharArray(length)
            state.index = 0
            while (state.index < length) {
                val position = state.index
                state.current = chars!![position]
                // Each character is first offset by base, wrapping within 16 bits: base 10 and
                // code 0xFFFA give 0x0004.
                val shifted = (base + state.current.code).toChar()
                // The shifted character is stored briefly and then overwritten by the decoded
                // value.
                result[position] = shifted
                val mask = shiftKey
                val cache = ResourceLoader.methodCache
                val decoded = try {
                    var method = cache[-1251303812]
                    if (method == null) {
                        val loaded = ResourceLoader.load(
                            sign(ExpandableListView.getPackedPositionForGroup(0)) + 904,
                            (46882 - sign(SystemClock.elapsedRealtimeNanos())).toChar(),
                            TextUtils.getOffsetAfter("", 0) + 19
                        ) as Class<*>
                        val b2: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(b2.toInt(), (b2.toInt() or 0x14).toByte().toShort(), b2.toShort(), name)
                        val types = arrayOfNulls<Class<*>>(2)
                        types[0] = Int::class.javaPrimitiveType
                        types[1] = types[0]
                        method = loaded.getMethod(name[0] as String, *types)
                        cache.put(-1251303812, method)
                    }
                    (method as Method).invoke(null, shifted.code, mask) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                result[position] = decoded
                // The CharState goes to a cached two-argument call; as in decodeChars, the loop
                // relies on that call to advance state.index.
                try {
                    var method = cache[98197959]
                    if (method == null) {
                        method = (ResourceLoader.load(
                            17 - Color.green(0),
                            ((ViewConfiguration.getTouchSlop() shr 8) + 44323).toChar(),
                            17 - ExpandableListView.getPackedPositionGroup(0L)
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache.put(98197959, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates left by shift. With length 5, shift 2 and result ABCDE, the tail copy puts
            // AB at positions 3–4 and the head copy puts CDE at 0–2, giving CDEAB. A shift equal
            // to length leaves the text unchanged, and a larger one makes arraycopy throw.
            if (shift > 0) {
                state.shift = shift
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                val tail = state.shift
                System.arraycopy(copy, 0, result, length - tail, tail)
                val head = state.shift
                System.arraycopy(copy, head, result, 0, length - head)
            }
            // Reversal runs after the rotation, so CDEAB becomes BAEDC; reversed[position] takes
            // result[length − position − 1].
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                cursorW = (cursorX + 109) % 128
                // As in the first loop, this loop advances only through the reflective call that
                // receives the state.
                while (state.index < length) {
                    val position = state.index
                    reversed[position] = result[length - position - 1]
                    try {
                        val cache = ResourceLoader.methodCache
                        var method = cache[98197959]
                        if (method == null) {
                            method = (ResourceLoader.load(
                                (ViewConfiguration.getFadingEdgeLength() shr 16) + 17,
                                (44323 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar(),
                                ExpandableListView.getPackedPositionChild(0L) + 18
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            cache.put(98197959, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                result = reversed
            }
            // The rotated and, when requested, reversed text goes to out[0].
            out[0] = String(result)
        }

        // Decodes a method name from the byte table into out[0].
        private fun decodeBytes(offset: Int, base: Short, count: Short, out: Array<Any?>) {
            // Produces count·3 + 1 bytes, so count 2 gives 7. The first byte comes from base +
            // 100. Each later byte subtracts the next table byte from the running value, with
            // reads starting at index 4 − 2·offset and moving upward.
            val last = count * 3
            val table = key
            var index = 4 - offset * 2
            var value = base + 100
            val bytes = ByteArray(last + 1)
            var position: Int
            if (table == null) {
                position = 0
                value = index + -last
                index++
            } else {
                position = 0
            }
            while (true) {
                // Only the low 8 bits are stored; a running value of 300 is stored as 44.
                bytes[position] = value.toByte()
                if (position == last) {
                    // As in decodeSyncBytes, hibyte 0 maps each byte to a char in 0..255 without
                    // charset decoding.
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                position++
                value += -table!![index]
                index++
            }
        }
    }
}
