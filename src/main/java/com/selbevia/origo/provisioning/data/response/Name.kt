/*
 * Name holds a person's family and given name, read by Gson from the JSON keys given in
 * SerializedName and usable with Java serialization. Equality and hashing use both fields.
 * toString places the two fields between three pieces of text, each produced by decodeString from
 * a computed integer key. decodeString runs two passes over a char array. The first pass turns
 * each char into a Long through methods loaded by reflection and cached in
 * ResourceLoader.registry, with a LongDecodeState carrying the key and the current index; the
 * second pass narrows the values back to chars. The companion's counters are shared by all
 * instances and change on most calls.
 */
package com.selbevia.origo.provisioning.data.response

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.decode.state.LongDecodeState
import com.google.gson.annotations.SerializedName
import app.loader.ResourceLoader
import java.io.Serializable
import java.lang.reflect.Method

data class Name(@SerializedName("familyName")
                var familyName: String,
                @SerializedName("givenName")
                var givenName: String): Serializable {
    /**
     * The result is true only for the same instance, or for another Name whose familyName and
     * givenName are both equal by String equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            stateCursorC = (stateCursorD + 21) % 128
            return true
        }
        // A null other fails the is-check as well, so null yields false.
        if (other !is Name) return false
        val name = other

        // familyName is compared first, so givenName is compared only when the family names match.
        if (familyName != name.familyName) {
            stateCursorC = (stateCursorD + 85) % 128
            val i = stateCursorD + 39
            stateCursorC = i % 128
            if (i % 2 != 0) throw NullPointerException()
            return false
        }
        if (givenName != name.givenName) {
            stateCursorD = (stateCursorC + 77) % 128
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        stateCursorD = (stateCursorC + 105) % 128

        val result = if (stateCursorD % 2 == 0) familyName.hashCode() / 87 ushr givenName.hashCode()
        else (familyName.hashCode() * 31) + givenName.hashCode()

        stateCursorC = (stateCursorD + 63) % 128

        return result
    }

    override fun toString(): String {
        val familyName = this.familyName
        val givenName = this.givenName
        // 61 is only the starting capacity; StringBuilder grows when more text is appended.
        val builder = StringBuilder(61)

        val maxVolume = AudioTrack.getMaxVolume()
        // The key is 54252 minus the sign of maxVolume: 54251 when it is positive, 54252 when it
        // is zero and 54253 when it is negative.
        val prefixKey = 54252 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
        val prefix = arrayOfNulls<Any>(1)
        // decodeString stores its result in prefix[0]; the cast to String on the next line relies
        // on that slot being filled.
        decodeString("", prefixKey, prefix)
        builder.append((prefix[0] as String).intern()).append(familyName)

        val elapsedCpuTime = Process.getElapsedCpuTime()
        // The key is 36974 minus the sign of the CPU time: 36973 when it is positive, 36974 when
        // it is zero and 36975 when it is negative.
        val separatorKey = 36974 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)
        val separator = arrayOfNulls<Any>(1)
        decodeString("", separatorKey, separator)
        builder.append((separator[0] as String).intern()).append(givenName)

        // AndroidCharacter.getMirror returns '0' unchanged because it has no mirrored form, so its
        // code 48 gives 50159 - 48 = 50111.
        val suffixKey = 50159 - AndroidCharacter.getMirror('0').code
        val suffix = arrayOfNulls<Any>(1)
        decodeString("", suffixKey, suffix)
        val s = builder.append((suffix[0] as String).intern()).toString()

        val i = stateCursorD + 117
        stateCursorC = i % 128
        if (i % 2 != 0) throw NullPointerException()
        return s
    }

    companion object {

        private var stateCursorA = 0
        private var stateCursorB = 1
        private var stateCursorC = 0

        private var stateCursorD = 1
        /**
         * The two per-char branches in decodeString use xorKey in different ways, so the branch
         * that is taken changes the stored value.
         */
        private var xorKey: Long = -2370861162641809729L

        // Decodes an obfuscated string through reflectively resolved decoder methods; the result is stored in result[0]
        private fun decodeString(encoded: String, key: Int, result: Array<Any?>) {
            stateCursorA = (stateCursorB + 27) % 128
            val chars = encoded.toCharArray()
            val state = LongDecodeState()
            state.keyInt = key
            val length = chars.size
            // values keeps one Long per input char until the second loop turns each one back into
            // a char.
            val values = LongArray(length)
            state.index = 0
            // Neither branch changes state.index directly, so the loop moves forward only through
            // the method cached under -969532677, which receives state.
            while (state.index < chars.size) {
                val index = state.index
                val i = stateCursorA + 31
                stateCursorB = i % 128
                if (i % 2 == 0) {
                    val a = chars[index]
                    val registry = ResourceLoader.registry
                    val charValue: Long = try {
                        // Each method is looked up by a fixed integer key. On a miss it is loaded
                        // once through ResourceLoader.loadClass and getMethod and stored, and
                        // later calls reuse it.
                        var method = registry[1052715703]
                        if (method == null) {
                            method = (ResourceLoader.loadClass(
                                1353 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                                View.MeasureSpec.getMode(0).toChar(),
                                TextUtils.getTrimmedLength("") + 17
                            ) as Class<*>).getMethod("", Integer.TYPE, Any::class.java, Any::class.java)
                            registry[1052715703] = method
                        }
                        (method as Method).invoke(null, a.code, state, state) as Long
                    } catch (ex: Throwable) {
                        // Method.invoke wraps an exception thrown by the target in
                        // InvocationTargetException; rethrowing the cause passes on the target's
                        // own exception.
                        throw ex.cause ?: ex
                    }
                    values[index] = charValue % (xorKey / -2820907529250026840L)
                    try {
                        var method = registry[-969532677]
                        if (method == null) {
                            val pointLength = PointF.length(0.0f, 0.0f)
                            method = (ResourceLoader.loadClass(
                                50 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
                                (TextUtils.indexOf("", "", 0, 0) + 35926).toChar(),
                                16 - TextUtils.getTrimmedLength("")
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            registry[-969532677] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (ex: Throwable) {
                        throw ex.cause ?: ex
                    }
                    continue
                }
                val a = chars[index]
                val registry = ResourceLoader.registry
                val charValue: Long = try {
                    var method = registry[1052715703]
                    if (method == null) {
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        method = (ResourceLoader.loadClass(
                            (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 1352,
                            Color.argb(0, 0, 0, 0).toChar(),
                            TextUtils.indexOf("", "", 0, 0) + 17
                        ) as Class<*>).getMethod("", Integer.TYPE, Any::class.java, Any::class.java)
                        registry[1052715703] = method
                    }
                    (method as Method).invoke(null, a.code, state, state) as Long
                } catch (ex: Throwable) {
                    throw ex.cause ?: ex
                }
                // The char's value is xored with xorKey, which is first xored with a fixed 64-bit
                // constant.
                values[index] = charValue xor (xorKey xor 0xd8da1f8c46d3caa8uL.toLong())
                try {
                    var method = registry[-969532677]
                    if (method == null) {
                        val realtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        method = (ResourceLoader.loadClass(
                            51 - (if (realtimeNanos < 0L) -1 else if (realtimeNanos == 0L) 0 else 1),
                            (35927 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)).toChar(),
                            16 - ExpandableListView.getPackedPositionGroup(0L)
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        registry[-969532677] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (ex: Throwable) {
                    throw ex.cause ?: ex
                }
            }

            // The second pass resets state.index and again relies on the cached method to advance
            // it.
            val decoded = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val index = state.index
                stateCursorA = (stateCursorB + 113) % 128
                // toInt().toChar() keeps only the low 16 bits of each stored Long.
                decoded[index] = values[index].toInt().toChar()
                try {
                    val registry = ResourceLoader.registry
                    var method = registry[-969532677]
                    if (method == null) {
                        method = (ResourceLoader.loadClass(
                            TextUtils.indexOf("", "", 0, 0) + 50,
                            (35926 - Color.green(0)).toChar(),
                            Color.rgb(0, 0, 0) + 16777232
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        registry[-969532677] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (ex: Throwable) {
                    throw ex.cause ?: ex
                }
            }
            // The caller reads the text from result[0], so any earlier content of that slot is
            // replaced.
            result[0] = String(decoded)
        }
    }
}
