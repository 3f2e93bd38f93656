/*
 * Answers two feature queries against the package manager, each using a feature name that
 * decodeString builds at run time from a seed character, a table string and an offset taken from
 * platform values. decodeString walks its data characters and, at each step, calls static methods
 * found by reflection through ResourceLoader. invokeCached stores those methods in
 * ResourceLoader's shared method cache, keyed by an integer, so the lookup runs only on the first
 * call for each key. decodeName builds some of those method names from the start values it is
 * given and the byte table tc.
 */
package app.device

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import app.loader.ResourceLoader
import com.encoded.cipher.DecodeState2
import java.lang.reflect.Method

/**
 * Checks system features through the [PackageManager][android.content.pm.PackageManager].
 *
 * The feature names are kept encoded and are decoded at run time by [decodeString].
 */
object SystemFeatureChecker {
    /**
     * Reports whether the first encoded feature is available on this device.
     *
     * @param context A context used to obtain the package manager.
     * @return `true` if the feature is available; `false` otherwise.
     */
    @JvmStatic
    fun isHardwareFeaturePresent(context: Context): Boolean {
        val pm = context.packageManager
        // The touch slop is shifted right by 8 and added to 32971, then narrowed to a Char; for
        // any slop below 256 the shift yields 0, so the seed is char code 32971.
        val seed = ((ViewConfiguration.getWindowTouchSlop() shr 8) + 32971).toChar()
        val scrollFriction = ViewConfiguration.getScrollFriction()
        // compareTo gives 1 for a positive friction, so the offset is 0 then; a zero friction
        // would give 1.
        val offset = 1 - scrollFriction.compareTo(0f)
        val feature = arrayOfNulls<Any>(1)
        decodeString(seed, "\u0000\u0000\u0000\u0000", offset, "", "", feature)
        // The cast relies on decodeString having stored a String in slot 0; intern returns the
        // canonical instance of that string.
        return pm.hasSystemFeature((feature[0] as String).intern())
    }

    /**
     * Reports whether the second encoded feature is available on this device.
     *
     * @param context A context used to obtain the package manager.
     * @return `true` if the feature is available; `false` otherwise.
     */
    @JvmStatic
    fun isFeatureEnabled(context: Context): Boolean {
        val pm = context.packageManager
        val offset = -1 - TextUtils.indexOf("", '0', 0)
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // For any positive uptime compareTo returns 1, so the shift is 0.
        val shift = elapsedRealtime.compareTo(0L) - 1
        val feature = arrayOfNulls<Any>(1)
        decodeString(offset.toChar(), "\u0000\u0000\u0000\u0000", shift, "", "", feature)
        return pm.hasSystemFeature((feature[0] as String).intern())
    }

    // --- XOR keys ---
    private val xK = -2217771588362676068L
    /**
     * xK2 and xK3 are each XORed with KEY_MASK and narrowed, to Int and for xK3 further to Char,
     * before they enter the per-character mix.
     */
    private val xK2 = -1699719012
    private val xK3 = '\u08c1'

    // Bit pattern 0xE138E47D9AB0589C.
    private const val KEY_MASK = -0x1EC71B82654FA764L

    // --- String constant decoder ---

    @JvmStatic
    private fun decodeString(seed: Char, table: String, offset: Int, key: String, data: String, resultHolder: Array<Any?>) {
        val a = data.toCharArray()
        val b = key.toCharArray()
        val c = table.toCharArray()

        val state = DecodeState2()
        val keyChars = b.copyOf()
        val tableChars = c.copyOf()

        // The seed changes only key position 0 and the offset changes only table position 2, so
        // the key needs at least one character and the table at least three.
        keyChars[0] = (keyChars[0].code xor seed.code).toChar()
        tableChars[2] = (tableChars[2].code + offset).toChar()

        val r = CharArray(a.size)

        state.index = 0
        // state.index drives the loop and is also passed to the reflective calls, so those calls
        // see the current position.
        while (state.index < a.size) {
            // p is returned by a cached static method and used to index tableChars, so it must
            // fall within the table's bounds.
            val p = invokeCached(257907309, arrayOf(state)) {
                val maxVolume = AudioTrack.getMaxVolume()
                val minVolume = AudioTrack.getMinVolume()
                val owner = ResourceLoader.resolveClass(
                    646 - ImageFormat.getBitsPerPixel(0),
                    (22489 - maxVolume.compareTo(0f)).toChar(),
                    minVolume.compareTo(0f) + 19
                ) as Class<*>
                val name = arrayOfNulls<Any>(1)
                // With second 0, the output buffer holds one byte and last is 0, so decodeName
                // stores its start value and returns without reading tc, giving a one-character
                // name.
                decodeName(1, 0, 0, name)
                owner.getMethod(name[0] as String, Any::class.java)
            } as Int
            val v = invokeCached(-389344561, arrayOf(state)) {
                (ResourceLoader.resolveClass(
                    17 - KeyEvent.getDeadChar(0, 0),
                    (Color.red(0) + 44323).toChar(),
                    View.combineMeasuredStates(0, 0) + 17
                ) as Class<*>).getMethod("", Any::class.java)
            } as Int
            // The key is read cyclically over four slots; for example, index 5 reads keyChars[1].
            val t1 = keyChars[state.index % 4].code * 32718
            val t2 = tableChars[p]
            // The result of this call is discarded; state.value is read afterwards.
            invokeCached(-589121595, arrayOf(state, t1, t2.code)) {
                val fraction = TypedValue.complexToFraction(0, 0f, 0f)
                val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                val owner = ResourceLoader.resolveClass(
                    fraction.compareTo(0f) + 768,
                    (52456 - packedPosition.compareTo(0L)).toChar(),
                    Color.red(0) + 18
                ) as Class<*>
                val name = arrayOfNulls<Any>(1)
                decodeName(0, 0, 0, name)
                owner.getMethod(name[0] as String, Any::class.java, Int::class.java, Int::class.java)
            }
            val t3 = keyChars[v].code * 32718
            val t4 = tableChars[p]
            val q = invokeCached(1004593538, arrayOf(t3, t4.code)) {
                (ResourceLoader.resolveClass(
                    (ViewConfiguration.getEdgeSlop() shr 16) + 1370,
                    View.resolveSize(0, 0).toChar(),
                    17 - (ViewConfiguration.getPressedStateDuration() shr 16)
                ) as Class<*>).getMethod("", Int::class.java, Int::class.java)
            } as Char
            // The table and key entries at v are overwritten, so later iterations read the updated
            // values.
            tableChars[v] = q
            val current = state.value
            keyChars[v] = current
            val i = state.index
            // Because XOR is order-free, the three masked constants add the same value for every
            // i, and the final toInt().toChar() keeps only the low 16 bits.
            r[i] = (current.code.toLong() xor a[i].code.toLong() xor (xK xor KEY_MASK) xor
                    (xK2.toLong() xor KEY_MASK).toInt().toLong() xor
                    (xK3.code.toLong() xor KEY_MASK).toInt().toChar().code.toLong()).toInt().toChar()
            state.index = i + 1
        }

        resultHolder[0] = String(r)
    }

    // Looks up a method once, keeps it in the shared cache and invokes it statically,
    // rethrowing the underlying cause of any failure.
    @JvmStatic
    private fun invokeCached(key: Int, args: Array<Any?>, lookup: () -> Method): Any? {
        try {
            val cache = ResourceLoader.methodCache
            var method = cache[key]
            if (method == null) {
                method = lookup()
                cache[key] = method
            }
            // The null receiver means every cached method must be static.
            return (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            // A failure inside the invoked method arrives wrapped, and its cause is rethrown so
            // callers see the original exception; failures with no cause are rethrown unchanged.
            throw e.cause ?: e
        }
    }

    // Builds a short method name from a start value and the byte table below.
    @JvmStatic
    private fun decodeName(first: Short, second: Short, third: Int, resultHolder: Array<Any?>) {
        val table = tc
        // tablePos starts at 4 when third is 0 and moves back 4 for each unit of third.
        var tablePos = 4 - third * 4
        val doubled = second * 2
        var current = 114 - first * 7
        // The buffer length is 1 minus twice second, so second 0 gives one byte and a negative
        // second gives a longer name.
        val out = ByteArray(1 - doubled)
        val last = 0 - doubled
        var outPos = 0
        if (table == null) {
            current = tablePos + last
            tablePos++
        }
        // Each byte after the first is the previous value plus the next table step, and the loop
        // ends when outPos reaches last.
        while (true) {
            out[outPos] = current.toByte()
            if (outPos == last) {
                resultHolder[0] = String(out, Charsets.ISO_8859_1)
                return
            }
            val step = table!![tablePos]
            outPos++
            current += step
            tablePos++
        }
    }

    // --- Byte table for decodeName ---
    private var tc: ByteArray? = ByteArray(0)
    private val tl = 228
}
