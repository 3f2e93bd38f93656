/*
 * ReaderLocation holds one reader's location record: coordinates, altitude, position uncertainty,
 * update time, zone ids, site and reader ids, a type, and an extraCode field with no Gson name.
 * Its getters, equals, hashCode and toString read these fields and also rewrite two counters, mark
 * and step, that live in the companion object, so calls on any instance move values that every
 * instance shares. toString builds its text from field labels produced by decodeString and
 * decodeChars, which read companion tables set up in the init block and return their result
 * through a one-element array. Those helpers look up methods by reflection through
 * ResourceLoader.loadClass and keep each found Method in ResourceLoader.methodCache under a fixed
 * integer key, so only the first call for a key pays for the lookup.
 */
package app.error.model

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.decode.state.CharState
import com.decode.state.IndexHolder
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method
import app.loader.ResourceLoader

/**
 * Every constructor parameter defaults to null except locUpdatedAt, which has no default, so it is
 * the one value a caller must always supply. The Gson names on the parameters set the JSON keys
 * used for the matching fields.
 */
class ReaderLocation(

    @SerializedName("lat")
    private var latitude: Double? = null,

    @SerializedName("long")
    private var longitude: Double? = null,

    @SerializedName("alt")
    private var altitude: Double? = null,

    @SerializedName("loc_uncertainty")
    private var locUncertainty: Float? = null,

    @SerializedName("loc_updated_at")
    private var locUpdatedAt: Long,

    @SerializedName("zone_ids")
    private var zoneIds: ArrayList<Int>? = null,

    @SerializedName("site_id")
    private var siteId: String? = null,

    @SerializedName("reader_id")
    private var readerId: String? = null,

    @SerializedName("type")
    private var type: Int? = null,

    private var extraCode: Int? = null,

    ) {

    /**
     * Writes (step + 1) % 128 into mark before returning extraCode; with the initial step of 1
     * this sets mark to 2.
     */
    fun getExtraCode(): Int? {
        val counter = step + 1
        mark = counter % 128
        if (counter % 2 != 0) {
            throw NullPointerException()
        }
        return extraCode
    }

    /**
     * Sets mark to (step + 19) % 128 and returns longitude as read before that write; for example,
     * step 1 gives mark 20.
     */
    fun getLongitude(): Double? {
        val stepValue = step
        val longitude = this.longitude
        mark = (stepValue + 19) % 128
        return longitude
    }

    /**
     * Moves both counters: mark becomes (step + 71) % 128, and then step becomes (mark + 91) %
     * 128. Starting from step 1, mark becomes 72 and step becomes 163 % 128 = 35.
     */
    fun getZoneIds(): ArrayList<Int>? {
        val counter = ((step + 71) % 128).also { mark = it }
        val zoneIds = this.zoneIds
        val next = counter + 91
        step = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return zoneIds
    }

    /**
     * Sets step to (mark + 125) % 128 and returns latitude; starting from mark 0, step becomes
     * 125.
     */
    fun getLatitude(): Double? {
        val markValue = mark
        val latitude = this.latitude
        step = (markValue + 125) % 128
        return latitude
    }

    /**
     * Writes (mark + 103) % 128 into step; locUpdatedAt is a non-null Long, so there is no null
     * case to return.
     */
    fun getLocUpdatedAt(): Long {
        val counter = mark + 103
        step = counter % 128
        val parity = counter % 2
        val locUpdatedAt = this.locUpdatedAt
        if (parity == 0) {
            val unused = 2 / 0
        }
        return locUpdatedAt
    }

    // Clears the extra code
    fun clearExtraCode() {
        val stepValue = step
        // Once extraCode is null, equals treats it like any other null extraCode, and hashCode
        // adds 0 for it.
        extraCode = null
        mark = (stepValue + 35) % 128
    }

    /**
     * Compares the ten fields in constructor order and returns false at the first one that
     * differs. Several of the false branches also rewrite step or mark, so a failing comparison
     * changes the shared counters, while a successful one does not.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // This check also covers a null argument, because null is not a ReaderLocation; it is the
        // only path where the result depends on the type and not on field values.
        if (other !is ReaderLocation) {
            step = (mark + 33) % 128
            return false
        }
        // Floating point values are compared as objects, like equals() does
        if (latitude as Any? != other.latitude as Any?) {
            return false
        }
        if (longitude as Any? != other.longitude as Any?) {
            step = (mark + 53) % 128
            return false
        }
        if (altitude as Any? != other.altitude as Any?) {
            return false
        }
        if (locUncertainty as Any? != other.locUncertainty as Any?) {
            return false
        }
        if (locUpdatedAt != other.locUpdatedAt) {
            step = (mark + 99) % 128
            return false
        }
        // ArrayList equality compares elements in order, so two lists with the same ids in a
        // different order count as different, and two null lists count as equal.
        if (zoneIds != other.zoneIds) {
            mark = (step + 29) % 128
            return false
        }
        if (siteId != other.siteId) {
            return false
        }
        if (readerId != other.readerId) {
            return false
        }
        if (type != other.type) {
            return false
        }
        // extraCode is compared last, so two records that differ only in extraCode run through
        // every earlier check before they are told apart.
        if (extraCode != other.extraCode) {
            mark = (step + 61) % 128
            return false
        }
        return true
    }

    /**
     * Combines the same ten fields in the same order as equals, using the usual multiply-by-31
     * fold with 0 for each null, so equal records give equal hashes. Int overflow wraps around
     * silently. Example: with every nullable field null, type 2 and locUpdatedAt 0, each step adds
     * 0 until type, giving (0 + 2) * 31 = 62, and a null extraCode adds 0 for a result of 62.
     */
    override fun hashCode(): Int {
        var markValue = mark
        step = (markValue + 93) % 128
        val latitude = this.latitude
        var extraCodeHash = 0
        val latitudeHash: Int
        // A null latitude adds 0 to the hash; only the counter writes differ between the two
        // branches.
        if (latitude == null) {
            markValue += 55
            step = markValue % 128
            latitudeHash = 0
        } else {
            latitudeHash = latitude.hashCode()
            step = (mark + 19) % 128
        }
        // Multiplying by 31 before the next field is added makes the result depend on field order,
        // so swapped values in two fields usually give different hashes.
        val afterLatitude = latitudeHash * 31
        val longitude = this.longitude
        val afterLongitude = (afterLatitude + (longitude?.hashCode() ?: 0)) * 31
        val altitude = this.altitude
        val afterAltitude = (afterLongitude + (altitude?.hashCode() ?: 0)) * 31
        val locUncertainty = this.locUncertainty
        // Two fold steps share this expression: locUncertainty is added and the sum is multiplied
        // by 31, then the hash of the non-null locUpdatedAt is added and that sum is multiplied by
        // 31 again.
        val afterUpdatedAt =
            ((afterAltitude + (locUncertainty?.hashCode() ?: 0)) * 31 + locUpdatedAt.hashCode()) * 31
        val zoneIds = this.zoneIds
        val afterZoneIds = (afterUpdatedAt + (zoneIds?.hashCode() ?: 0)) * 31
        val siteId = this.siteId
        val afterSiteId = (afterZoneIds + (siteId?.hashCode() ?: 0)) * 31
        val readerId = this.readerId
        val afterReaderId = (afterSiteId + (readerId?.hashCode() ?: 0)) * 31
        val type = this.type
        val typeHash: Int
        // A null type adds 0, just as the Elvis expressions do for the fields above, and it also
        // rewrites mark from step.
        if (type == null) {
            mark = (step + 67) % 128
            typeHash = 0
        } else {
            typeHash = type.hashCode()
        }
        val afterType = (afterReaderId + typeHash) * 31
        val extraCode = this.extraCode
        if (extraCode == null) {
            step = (mark + 45) % 128
        } else {
            extraCodeHash = extraCode.hashCode()
        }
        // extraCode is the last field, so its hash is added without a further multiplication by
        // 31.
        return afterType + extraCodeHash
    }

    /**
     * Copies every field into a local first and then appends, in constructor order, a label
     * followed by each value. The labels come from decodeString or decodeChars.
     * StringBuilder.append writes a null field as the text "null", so a record with missing values
     * still prints every label.
     */
    override fun toString(): String {
        val latitude = this.latitude
        val longitude = this.longitude
        val altitude = this.altitude
        val locUncertainty = this.locUncertainty
        val locUpdatedAt = this.locUpdatedAt
        val zoneIds = this.zoneIds
        val siteId = this.siteId
        val readerId = this.readerId
        val type = this.type
        val extraCode = this.extraCode
        // The initial capacity of 293 only sizes the buffer up front; StringBuilder grows on its
        // own if the text turns out longer.
        val builder = StringBuilder(293)
        val latitudeWindow = intArrayOf()
        val latitudeLabel = arrayOfNulls<Any>(1)
        // decodeString and decodeChars return nothing; each writes its String into slot 0 of the
        // array it is given, so the label has to be read back from latitudeLabel after the call.
        decodeString("", latitudeWindow, true, latitudeLabel)
        // Interning makes the same label text share one String instance in the JVM pool across
        // toString calls.
        val withLatitude = builder.append((latitudeLabel[0] as String).intern()).append(latitude)
        val longitudeWindow = intArrayOf()
        val longitudeLabel = arrayOfNulls<Any>(1)
        decodeString("", longitudeWindow, false, longitudeLabel)
        val withLongitude = withLatitude.append((longitudeLabel[0] as String).intern()).append(longitude)
        // Each decodeChars call here gets its length, rotation and offset from a constant plus or
        // minus the result of a platform call made with fixed arguments.
        val altitudeLength = TextUtils.indexOf("", '0', 0) + 12
        val altitudeRotation = (ViewConfiguration.getWindowTouchSlop() shr 8) + 1
        val altitudeOffset = 149 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
        val altitudeLabel = arrayOfNulls<Any>(1)
        decodeChars(altitudeLength, true, altitudeRotation, altitudeOffset, "", altitudeLabel)
        val withAltitude = withLongitude.append((altitudeLabel[0] as String).intern()).append(altitude)
        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val uncertaintyLength =
            (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 11
        val uncertaintyRotation = 8 - (ViewConfiguration.getWindowTouchSlop() shr 8)
        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
        val uncertaintyOffset =
            (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 149
        val uncertaintyLabel = arrayOfNulls<Any>(1)
        decodeChars(uncertaintyLength, false, uncertaintyRotation, uncertaintyOffset, "", uncertaintyLabel)
        val withUncertainty =
            withAltitude.append((uncertaintyLabel[0] as String).intern()).append(locUncertainty)
        val updatedAtLength = 12 - TextUtils.getTrimmedLength("")
        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val updatedAtRotation =
            (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 1
        val updatedAtOffset = (android.os.Process.myPid() shr 22) + 149
        val updatedAtLabel = arrayOfNulls<Any>(1)
        decodeChars(updatedAtLength, true, updatedAtRotation, updatedAtOffset, "", updatedAtLabel)
        val withUpdatedAt = withUncertainty.append((updatedAtLabel[0] as String).intern()).append(locUpdatedAt)
        val zoneIdsWindow = intArrayOf()
        val zoneIdsLabel = arrayOfNulls<Any>(1)
        decodeString("", zoneIdsWindow, false, zoneIdsLabel)
        val withZoneIds = withUpdatedAt.append((zoneIdsLabel[0] as String).intern()).append(zoneIds)
        val siteIdLength = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 9
        val siteIdRotation = ImageFormat.getBitsPerPixel(0) + 10
        val siteIdOffset = 141 - KeyEvent.getModifierMetaStateMask().toByte()
        val siteIdLabel = arrayOfNulls<Any>(1)
        decodeChars(siteIdLength, true, siteIdRotation, siteIdOffset, "", siteIdLabel)
        val withSiteId = withZoneIds.append((siteIdLabel[0] as String).intern()).append(siteId)
        val readerIdWindow = intArrayOf()
        val readerIdLabel = arrayOfNulls<Any>(1)
        decodeString("", readerIdWindow, true, readerIdLabel)
        val withReaderId = withSiteId.append((readerIdLabel[0] as String).intern()).append(readerId)
        val typeLength = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 7
        val typeRotation = (ViewConfiguration.getTapTimeout() shr 16) + 1
        val typeOffset = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 142
        val typeLabel = arrayOfNulls<Any>(1)
        decodeChars(typeLength, true, typeRotation, typeOffset, "", typeLabel)
        val withType = withReaderId.append((typeLabel[0] as String).intern()).append(type)
        val extraCodeWindow = intArrayOf()
        val extraCodeLabel = arrayOfNulls<Any>(1)
        decodeString("", extraCodeWindow, false, extraCodeLabel)
        val withExtraCode = withType.append((extraCodeLabel[0] as String).intern()).append(extraCode)
        val closingWindow = intArrayOf()
        val closingLabel = arrayOfNulls<Any>(1)
        decodeString("", closingWindow, false, closingLabel)
        // The closing label is appended after the last value, and then the builder is turned into
        // the single String that is returned.
        val result = withExtraCode.append((closingLabel[0] as String).intern()).toString()
        val counter = mark + 39
        step = counter % 128
        if (counter % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * The counters pos, phase, mark and step are module-wide, not per object. Every write to them
     * takes a sum modulo 128, so their values stay in 0..127 when they start non-negative, as the
     * init block sets them.
     */
    companion object {
        /**
         * Read as the byte table by decodeBytes and indexed directly inside decodeString; it is
         * filled only by initTables.
         */
        private var keyBytes: ByteArray? = null
        private var keyOffset: Int = 0

        // state variables
        private var pos: Int = 0
        private var phase: Int = 0
        /**
         * mark and step are rewritten in turn by the getters, equals, hashCode and toString, and
         * each one is usually derived from the current value of the other.
         */
        private var mark: Int = 0
        private var step: Int = 0
        private var keyChars: CharArray? = null
        private var salt: Int = 0

        /**
         * initTables runs before the counters and keyChars are set, so keyBytes and keyOffset
         * already exist when this block finishes and the decode helpers are first used.
         */
        init {
            initTables()
            pos = 0
            phase = 1
            mark = 0
            step = 1
            keyChars = charArrayOf()
            salt = 936413062
        }

        /**
         * Called only from the companion init block, so the table and its offset are set up once
         * per class load.
         */
        private fun initTables() {
            keyBytes = byteArrayOf()
            keyOffset = 245
        }

        // Decodes a slice of the key table described by window (start, length, delta, rotation)
        private fun decodeString(string: String?, window: IntArray, reverse: Boolean, out: Array<Any?>) {
            // With a null string, source stays null and the byte-mixing stage below is skipped; a
            // non-null string is turned into bytes and drives that stage.
            var source: Any? = string
            var phaseValue = phase
            pos = (phaseValue + 79) % 128
            if (string != null) {
                phaseValue += 25
                pos = phaseValue % 128
                source = string.toByteArray(charset(""))
            }
            val sourceBytes = source as ByteArray?
            val holder = IndexHolder()
            val start = window[0]
            val length = window[1]
            val delta = window[2]
            val rotation = window[3]
            // When keyChars is set, its characters go through a reflective one-int method to build
            // a new table, and the slice is copied from that table instead of from keyChars
            // itself.
            var table = keyChars
            if (table != null) {
                val tableLength = table.size
                val decoded = CharArray(tableLength)
                var index = 0
                while (index < tableLength) {
                    val counter = phase + 113
                    pos = counter % 128
                    if (counter % 2 != 0) {
                        val ch = table[index]
                        val value = try {
                            val args = arrayOf<Any?>(ch.code)
                            // The Method is looked up once and stored in
                            // ResourceLoader.methodCache under a fixed key; both branches of this
                            // loop use the same key, so whichever runs first fills the cache for
                            // the other.
                            val cache = ResourceLoader.methodCache
                            var method = cache[-11983955]
                            if (method == null) {
                                val loaded = ResourceLoader.loadClass(
                                    TextUtils.indexOf("", '0', 0) + 85,
                                    (Color.argb(0, 0, 0, 0) + 35829).toChar(),
                                    19 - (ViewConfiguration.getScrollBarSize() shr 8)
                                ) as Class<*>
                                val zero: Byte = 0
                                val negated = (-keyBytes!![3]).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeBytes(zero, negated.toInt(), zero.toInt(), nameOut)
                                method = loaded.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                // Caching here means later calls skip both loadClass and getMethod
                                // for this key.
                                cache[-11983955] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            // Method.invoke wraps exceptions thrown by the target in
                            // InvocationTargetException; rethrowing the cause lets callers see the
                            // target's own exception, and any other failure is rethrown unchanged.
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        decoded[index] = value
                    } else {
                        val ch = table[index]
                        val value = try {
                            val args = arrayOf<Any?>(ch.code)
                            val cache = ResourceLoader.methodCache
                            var method = cache[-11983955]
                            if (method == null) {
                                val loaded = ResourceLoader.loadClass(
                                    View.resolveSizeAndState(0, 0, 0) + 84,
                                    (35829 - (android.os.Process.myTid() shr 22)).toChar(),
                                    TextUtils.indexOf("", "") + 19
                                ) as Class<*>
                                val zero: Byte = 0
                                val negated = (-keyBytes!![3]).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeBytes(zero, negated.toInt(), zero.toInt(), nameOut)
                                method = loaded.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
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
                        decoded[index] = value
                        index++
                    }
                }
                // From here on the slice is taken from the transformed table, not from keyChars.
                table = decoded
            }
            // Copies length characters starting at window[0]; System.arraycopy throws if start +
            // length runs past the end of the table.
            var result = CharArray(length)
            System.arraycopy(table, start, result, 0, length)
            // Each output character depends on the one produced just before it, held in previous,
            // so the characters have to be handled in index order.
            if (sourceBytes != null) {
                val mixed = CharArray(length)
                holder.index = 0
                var previous = '\u0000'
                while (true) {
                    val index = holder.index
                    if (index < length) {
                        pos = (phase + 1) % 128
                        // The source byte at the same index chooses which of two reflective
                        // two-int methods combines the current character with the previous output;
                        // a byte equal to 1 takes the first.
                        if (sourceBytes[index].toInt() == 1) {
                            val ch = result[index]
                            val value = try {
                                val args = arrayOfNulls<Any>(2)
                                args[1] = previous.code
                                args[0] = ch.code
                                val cache = ResourceLoader.methodCache
                                var method = cache[-1075137416]
                                if (method == null) {
                                    val loaded = ResourceLoader.loadClass(
                                        (ViewConfiguration.getDoubleTapTimeout() shr 16) + 829,
                                        (55886 - Color.green(0)).toChar(),
                                        19 - View.getDefaultSize(0, 0)
                                    ) as Class<*>
                                    val zero: Byte = 0
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeBytes(zero, (zero.toInt() or 0x12).toByte().toInt(), zero.toInt(), nameOut)
                                    val name = nameOut[0] as String
                                    val parameterTypes = arrayOfNulls<Class<*>>(2)
                                    parameterTypes[0] = Int::class.javaPrimitiveType
                                    parameterTypes[1] = parameterTypes[0]
                                    method = loaded.getMethod(name, *parameterTypes)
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
                            mixed[index] = value
                        } else {
                            val ch = result[index]
                            val value = try {
                                val args = arrayOfNulls<Any>(2)
                                args[1] = previous.code
                                args[0] = ch.code
                                val cache = ResourceLoader.methodCache
                                var method = cache[-807475251]
                                if (method == null) {
                                    val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                                    val loaded = ResourceLoader.loadClass(
                                        1354 - (if (currentThreadTimeMillis < -1L) -1
                                        else if (currentThreadTimeMillis == -1L) 0 else 1),
                                        View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                                        17 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                                    ) as Class<*>
                                    val parameterTypes = arrayOfNulls<Class<*>>(2)
                                    parameterTypes[0] = Int::class.javaPrimitiveType
                                    parameterTypes[1] = parameterTypes[0]
                                    method = loaded.getMethod("", *parameterTypes)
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
                            mixed[index] = value
                        }
                        // The new character becomes the input for the next step's combine call,
                        // which links the outputs into a chain.
                        previous = mixed[holder.index]
                        // Advances the holder's index
                        try {
                            // The loop never changes holder.index on its own; this reflective
                            // call, passed the holder twice, is what moves the index on, and
                            // without it the loop would repeat the same position.
                            val args = arrayOf<Any?>(holder, holder)
                            val cache = ResourceLoader.methodCache
                            var method = cache[1107899802]
                            if (method == null) {
                                val loaded = ResourceLoader.loadClass(
                                    MotionEvent.axisFromString("") + 320,
                                    (-1 - MotionEvent.axisFromString("")).toChar(),
                                    27 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                                ) as Class<*>
                                val zero: Byte = 0
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeBytes(zero, (zero.toInt() or 0xa).toByte().toInt(), zero.toInt(), nameOut)
                                method = loaded.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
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
                        continue
                    }
                    result = mixed
                    break
                }
            }
            // A positive rotation turns the characters to the left.
            if (rotation > 0) {
                val counter = pos + 1
                phase = counter % 128
                if (counter % 2 == 0) {
                    val copy = CharArray(length)
                    System.arraycopy(result, 0, copy, 1, length)
                    System.arraycopy(copy, 0, result, length % rotation, rotation)
                    System.arraycopy(copy, rotation, result, 1, length / rotation)
                } else {
                    // This branch rotates left by rotation: the first rotation characters move to
                    // the end. Example: "abcde" with rotation 2 becomes "cdeab", since "ab" lands
                    // at index 3 and "cde" at index 0.
                    val copy = CharArray(length)
                    System.arraycopy(result, 0, copy, 0, length)
                    val tail = length - rotation
                    System.arraycopy(copy, 0, result, tail, rotation)
                    System.arraycopy(copy, rotation, result, 0, tail)
                }
            }
            // Writes the characters into a new array from the end backwards, so "abc" becomes
            // "cba".
            if (reverse) {
                val counter = pos + 125
                phase = counter % 128
                val reversed: CharArray
                var index: Int
                if (counter % 2 == 0) {
                    reversed = CharArray(length)
                    index = 0
                } else {
                    index = 0
                    reversed = CharArray(length)
                }
                while (true) {
                    holder.index = index
                    index = holder.index
                    if (index >= length) {
                        break
                    }
                    reversed[index] = result[length - index - 1]
                    index++
                }
                result = reversed
            }
            // Each character code is lowered by window[2]; for example, a delta of 3 turns 'd'
            // into 'a'. Codes below the delta wrap through Int to Char conversion.
            if (delta > 0) {
                pos = (phase + 37) % 128
                var index = 0
                while (true) {
                    holder.index = index
                    index = holder.index
                    if (index >= length) {
                        break
                    }
                    result[index] = (result[index].code - window[2]).toChar()
                    index++
                }
            }
            // The steps run in a fixed order, slice then mix then rotate then reverse then shift,
            // and the result is always written to out[0] rather than returned.
            out[0] = String(result)
        }

        // Decodes the given characters, shifted by offset, optionally rotated and reversed
        private fun decodeChars(
            length: Int,
            reverse: Boolean,
            rotation: Int,
            offset: Int,
            string: String?,
            out: Array<Any?>
        ) {
            // A null string leaves source null, so chars is null too.
            val source: Any?
            if (string != null) {
                val counter = pos + 87
                phase = counter % 128
                if (counter % 2 == 0) {
                    source = string.toCharArray()
                    val unused = 37 / 0
                } else {
                    source = string.toCharArray()
                }
                pos = (phase + 37) % 128
            } else {
                source = string
            }
            val chars = source as CharArray?
            val state = CharState()
            // The output array has exactly the requested length whatever the size of the input
            // characters.
            var result = CharArray(length)
            state.index = 0
            while (true) {
                val index = state.index
                if (index < length) {
                    // Each character is first moved by offset, for example code 10 with offset 149
                    // gives 159, and that value is then combined with salt.
                    state.current = chars!![index].code
                    val ch = (offset + state.current).toChar()
                    result[index] = ch
                    // salt is read afresh for every character, but nothing in this file changes it
                    // after the init block sets it.
                    val saltValue = salt
                    val cache = ResourceLoader.methodCache
                    val value = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = saltValue
                        args[0] = ch.code
                        var method = cache[-1251303812]
                        if (method == null) {
                            val first = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 904
                            val second = ((android.os.Process.myTid() shr 22) + 46881).toChar()
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val loaded = ResourceLoader.loadClass(
                                first, second,
                                19 - (if (packedPositionForGroup < 0L) -1
                                else if (packedPositionForGroup == 0L) 0 else 1)
                            ) as Class<*>
                            val zero: Byte = 0
                            val same: Byte = zero
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeBytes(zero, same.toInt(), same.toInt(), nameOut)
                            val name = nameOut[0] as String
                            val parameterTypes = arrayOfNulls<Class<*>>(2)
                            parameterTypes[0] = Int::class.javaPrimitiveType
                            parameterTypes[1] = parameterTypes[0]
                            method = loaded.getMethod(name, *parameterTypes)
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
                    // The value from the reflective combine call replaces the offset character
                    // stored just above.
                    result[index] = value
                    // Advances the state's index
                    try {
                        // As in decodeString, only this reflective call moves state.index on; the
                        // same cache key is used again in the reverse loop below.
                        val args = arrayOf<Any?>(state, state)
                        var method = cache[98197959]
                        if (method == null) {
                            method = (ResourceLoader.loadClass(
                                (ViewConfiguration.getLongPressTimeout() shr 16) + 17,
                                ((ViewConfiguration.getWindowTouchSlop() shr 8) + 44323).toChar(),
                                TextUtils.getTrimmedLength("") + 17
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
                    continue
                }
                // Left rotation by state.offset, with the same layout as in decodeString: for
                // length 5 and rotation 2, "abcde" becomes "cdeab".
                if (rotation > 0) {
                    phase = (pos + 81) % 128
                    // Putting rotation in state.offset lets both copies read the same value back
                    // from the state object.
                    state.offset = rotation
                    val copy = CharArray(length)
                    System.arraycopy(result, 0, copy, 0, length)
                    val headOffset = state.offset
                    System.arraycopy(copy, 0, result, length - headOffset, headOffset)
                    val tailOffset = state.offset
                    System.arraycopy(copy, tailOffset, result, 0, length - tailOffset)
                }
                // Reversal is applied after rotation, so the rotated text is what gets mirrored.
                if (reverse) {
                    val reversed = CharArray(length)
                    state.index = 0
                    while (true) {
                        val reverseIndex = state.index
                        if (reverseIndex < length) {
                            val counter = phase + 59
                            pos = counter % 128
                            if (counter % 2 != 0) {
                                reversed[reverseIndex] = result[(length ushr reverseIndex) + 1]
                                try {
                                    val args = arrayOf<Any?>(state, state)
                                    val reverseCache = ResourceLoader.methodCache
                                    var method = reverseCache[98197959]
                                    if (method == null) {
                                        val complexToFloat = TypedValue.complexToFloat(0)
                                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                        method = (ResourceLoader.loadClass(
                                            17 - (if (complexToFloat > 0.0f) 1
                                            else if (complexToFloat == 0.0f) 0 else -1),
                                            (44324 - (if (globalActionKeyTimeout < 0L) -1
                                            else if (globalActionKeyTimeout == 0L) 0 else 1)).toChar(),
                                            TextUtils.lastIndexOf("", '0', 0, 0) + 18
                                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                        reverseCache[98197959] = method
                                    }
                                    (method as Method).invoke(null, *args)
                                } catch (e: Throwable) {
                                    val cause = e.cause
                                    if (cause != null) {
                                        throw cause
                                    }
                                    throw e
                                }
                            } else {
                                // Plain mirroring: position i takes the character from position
                                // length - i - 1.
                                reversed[reverseIndex] = result[length - reverseIndex - 1]
                                try {
                                    val args = arrayOf<Any?>(state, state)
                                    val reverseCache = ResourceLoader.methodCache
                                    var method = reverseCache[98197959]
                                    if (method == null) {
                                        method = (ResourceLoader.loadClass(
                                            KeyEvent.getModifierMetaStateMask().toByte() + 18,
                                            (44323 - View.getDefaultSize(0, 0)).toChar(),
                                            17 - KeyEvent.normalizeMetaState(0)
                                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                        reverseCache[98197959] = method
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
                            pos = (phase + 31) % 128
                            continue
                        }
                        result = reversed
                        break
                    }
                }
                // The finished characters are written to out[0] and the method returns right away,
                // leaving the outer loop.
                out[0] = String(result)
                return
            }
        }

        // Builds a short string from the key bytes, used as a reflective method name
        private fun decodeBytes(offsetSeed: Byte, valueSeed: Int, lengthSeed: Int, out: Array<Any?>) {
            // With offsetSeed 0 the index starts at 4, and the first byte is 120 minus valueSeed.
            // Every call here passes 0 for lengthSeed, so length is 1 and the method writes one
            // byte and returns without reading keyBytes.
            var index = 4 - offsetSeed * 2
            var value = 120 - valueSeed
            val length = 1 - lengthSeed * 3
            val table = keyBytes
            val bytes = ByteArray(length)
            var position: Int
            // With no table, the first value gains the starting index and the index moves on by
            // one; with a table, both stay as they are.
            if (table == null) {
                var next = index
                next++
                position = 0
                value = index + value
                index = next
            } else {
                position = 0
            }
            // Writes the running value, then adds the next table byte to it. The loop ends only
            // when the written count reaches length, so a length below 1 never meets this exit.
            while (true) {
                val next = position + 1
                bytes[position] = value.toByte()
                if (next == length) {
                    // ISO_8859_1 turns each byte into the one character with the same unsigned
                    // code, so the String is exactly as long as the byte array.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                // The table is only read when a further byte is needed, after the first byte has
                // been written.
                val delta = table!![index]
                index++
                position = next
                value = delta + value
            }
        }
    }
}
