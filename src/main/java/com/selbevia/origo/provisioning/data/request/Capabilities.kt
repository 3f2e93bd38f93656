/*
 * Holds five boolean device-capability flags that Gson maps from the JSON keys bluetooth, nfc,
 * hce, ultraWideBand and ultraWideBandSecure, and adds data-class style members: componentN
 * destructuring, copy with a bitmask-driven default helper, equals, hashCode and toString. Most
 * members also advance two companion counters, branchState and branchStep, kept in 0..127 by
 * modulo 128, so a call on any instance changes counters shared by all instances. toString builds
 * its text from labels produced by decodeString, which runs each pair of chars through 16 rounds
 * that call a method loaded by reflection and cached in ResourceLoader.registry. The companion
 * init fills the byte table before any member runs.
 */
package com.selbevia.origo.provisioning.data.request

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.encoding.cipher.CharCipherState
import com.google.gson.annotations.SerializedName
import app.loader.ResourceLoader
import java.lang.reflect.Method

/**
 * The constructor parameters are private vars, so outside code reads and writes the flags only
 * through the get/set methods and component1..component5.
 */
class Capabilities(
    @SerializedName("bluetooth") private var bluetooth: Boolean,
    @SerializedName("nfc") private var nfc: Boolean,
    @SerializedName("hce") private var hce: Boolean,
    @SerializedName("ultraWideBand") private var ultraWideBand: Boolean,
    @SerializedName("ultraWideBandSecure") private var ultraWideBandSecure: Boolean
) {

    /**
     * Supplies the first value of a destructuring declaration such as val (b, n, h, u, s) =
     * capabilities; the order of componentN matches the constructor order.
     */
    operator fun component1(): Boolean {
        val state = branchState
        val bluetooth = this.bluetooth
        val step = state + 67
        // Only branchStep changes here, for example branchState 0 gives step 67 and branchStep 67,
        // while branchState stays as it was.
        branchStep = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return bluetooth
    }

    operator fun component2(): Boolean {
        // With branchState 0 this gives step 15, so branchStep becomes 15 and branchState becomes
        // (15 + 113) % 128 = 0.
        val step = (branchState + 15) % 128
        branchStep = step
        val nfc = this.nfc
        val next = step + 113
        branchState = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return nfc
    }

    /**
     * Unlike its neighbours this component has no parity check; it writes both counters and
     * returns hce directly.
     */
    operator fun component3(): Boolean {
        val step = (branchStep + 73) % 128
        branchState = step
        val hce = this.hce
        branchStep = (step + 107) % 128
        return hce
    }

    operator fun component4(): Boolean {
        val step = branchStep + 99
        branchState = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return ultraWideBand
    }

    operator fun component5(): Boolean {
        val step = branchStep + 89
        var next = step % 128
        branchState = next
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        val ultraWideBandSecure = this.ultraWideBandSecure
        next += 95
        branchStep = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return ultraWideBandSecure
    }

    /**
     * Builds the new instance only from the five arguments and never reads this instance's fields;
     * copy$default is the path that fills unspecified flags from an existing instance.
     */
    fun copy(
        bluetooth: Boolean,
        nfc: Boolean,
        hce: Boolean,
        ultraWideBand: Boolean,
        ultraWideBandSecure: Boolean
    ): Capabilities {
        val capabilities = Capabilities(bluetooth, nfc, hce, ultraWideBand, ultraWideBandSecure)
        val step = branchState + 109
        branchStep = step % 128
        if (step % 2 == 0) {
            val unused = 17 / 0
        }
        return capabilities
    }

    /**
     * Compares the same five flags that hashCode folds, in declaration order, and returns false at
     * the first mismatch, so equal objects always produce equal hash codes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Capabilities) {
            return false
        }
        if (bluetooth != other.bluetooth) {
            val step = branchState + 85
            branchStep = step % 128
            if (step % 2 == 0) {
                val unused = 79 / 0
            }
            return false
        }
        if (nfc != other.nfc) {
            return false
        }
        if (hce != other.hce) {
            return false
        }
        if (ultraWideBand != other.ultraWideBand) {
            val step = branchStep + 85
            branchState = step % 128
            return false
        }
        if (ultraWideBandSecure != other.ultraWideBandSecure) {
            branchStep = (branchState + 23) % 128
            return false
        }
        return true
    }

    /**
     * Starting from branchState 0, step is 45, branchStep becomes 45 and branchState becomes (45 +
     * 105) % 128 = 22.
     */
    fun getBluetooth(): Boolean {
        val step = (branchState + 45) % 128
        branchStep = step
        val bluetooth = this.bluetooth
        branchState = (step + 105) % 128
        return bluetooth
    }

    /**
     * Reads branchStep but writes only branchState.
     */
    fun getHce(): Boolean {
        val step = branchStep
        val hce = this.hce
        branchState = (step + 71) % 128
        return hce
    }

    fun getNfc(): Boolean {
        val step = branchStep
        val nfc = this.nfc
        val next = step + 89
        branchState = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return nfc
    }

    fun getUltraWideBand(): Boolean {
        val step = (branchStep + 1) % 128
        branchState = step
        val ultraWideBand = this.ultraWideBand
        branchStep = (step + 115) % 128
        return ultraWideBand
    }

    fun getUltraWideBandSecure(): Boolean {
        val step = (branchState + 63) % 128
        branchStep = step
        val ultraWideBandSecure = this.ultraWideBandSecure
        branchState = (step + 75) % 128
        return ultraWideBandSecure
    }

    /**
     * Uses the usual 31-multiplier fold over the flags in declaration order, so swapping two
     * differing flags changes the result.
     */
    override fun hashCode(): Int {
        branchStep = (branchState + 85) % 128
        // Boolean.hashCode gives 1231 for true and 1237 for false, so an instance with all five
        // flags false hashes to 1180475285, which stays inside Int range.
        val result = (((bluetooth.hashCode() * 31 + nfc.hashCode()) * 31 + hce.hashCode()) * 31 +
                ultraWideBand.hashCode()) * 31 + ultraWideBandSecure.hashCode()
        branchStep = (branchState + 119) % 128
        return result
    }

    /**
     * Setters mutate in place, and because equals and hashCode depend on these fields, changing a
     * flag on an instance already stored as a HashMap key or HashSet element makes later lookups
     * miss it.
     */
    fun setBluetooth(bluetooth: Boolean) {
        val step = (branchState + 13) % 128
        branchStep = step
        this.bluetooth = bluetooth
        branchState = (step + 49) % 128
    }

    fun setHce(hce: Boolean) {
        val step = branchState + 29
        branchStep = step % 128
        val parity = step % 2
        this.hce = hce
        if (parity == 0) {
            val unused = 72 / 0
        }
    }

    fun setNfc(nfc: Boolean) {
        val step = (branchState + 31) % 128
        branchStep = step
        this.nfc = nfc
        val next = step + 55
        branchState = next % 128
        if (next % 2 != 0) {
            val unused = 97 / 0
        }
    }

    /**
     * The field is assigned after branchStep is updated and before branchState is updated, so the
     * counters change around the write rather than after it.
     */
    fun setUltraWideBand(ultraWideBand: Boolean) {
        val step = branchState + 89
        var next = step % 128
        branchStep = next
        val parity = step % 2
        this.ultraWideBand = ultraWideBand
        if (parity == 0) {
            throw NullPointerException()
        }
        next += 9
        branchState = next % 128
    }

    fun setUltraWideBandSecure(ultraWideBandSecure: Boolean) {
        val step = branchState + 99
        var next = step % 128
        branchStep = next
        val parity = step % 2
        this.ultraWideBandSecure = ultraWideBandSecure
        if (parity == 0) {
            throw NullPointerException()
        }
        next += 117
        branchState = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * Appends six decoded labels interleaved with the five flag values, in declaration order, into
     * a builder sized for 99 chars that grows if the text is longer.
     */
    override fun toString(): String {
        val bluetooth = this.bluetooth
        val nfc = this.nfc
        val hce = this.hce
        val ultraWideBand = this.ultraWideBand
        val ultraWideBandSecure = this.ultraWideBandSecure
        val builder = StringBuilder(99)
        // For any fading-edge length below 65536 the shift yields 0, so the label length is 23.
        val bluetoothLabelLength = (ViewConfiguration.getFadingEdgeLength() shr 16) + 23
        val bluetoothLabel = arrayOfNulls<Any>(1)
        decodeString("", bluetoothLabelLength, bluetoothLabel)
        // decodeString returns through the one-element array, so out[0] must be cast back to
        // String before it is interned and appended.
        val withBluetooth = builder.append((bluetoothLabel[0] as String).intern()).append(bluetooth)
        // Any touch slop below 256 shifts to 0, giving a length of 6.
        val nfcLabelLength = 6 - (ViewConfiguration.getTouchSlop() shr 8)
        val nfcLabel = arrayOfNulls<Any>(1)
        decodeString("", nfcLabelLength, nfcLabel)
        val withNfc = withBluetooth.append((nfcLabel[0] as String).intern()).append(nfc)
        // Color.red(0) extracts bits 16..23 of 0, which is 0, so the length is 6.
        val hceLabelLength = 6 - Color.red(0)
        val hceLabel = arrayOfNulls<Any>(1)
        decodeString("", hceLabelLength, hceLabel)
        val withHce = withNfc.append((hceLabel[0] as String).intern()).append(hce)
        // Process ids below 4194304 shift to 0, giving a length of 16.
        val ultraWideBandLabelLength = (android.os.Process.myPid() shr 22) + 16
        val ultraWideBandLabel = arrayOfNulls<Any>(1)
        decodeString("", ultraWideBandLabelLength, ultraWideBandLabel)
        val withUltraWideBand = withHce.append((ultraWideBandLabel[0] as String).intern()).append(ultraWideBand)
        val ultraWideBandSecureLabelLength = 21 - ImageFormat.getBitsPerPixel(0)
        val ultraWideBandSecureLabel = arrayOfNulls<Any>(1)
        decodeString("", ultraWideBandSecureLabelLength, ultraWideBandSecureLabel)
        val withUltraWideBandSecure = withUltraWideBand.append((ultraWideBandSecureLabel[0] as String).intern())
            .append(ultraWideBandSecure)
        // A long-press timeout below 65536 ms shifts to 0, giving a length of 1 for the closing
        // text.
        val closingLength = 1 - (ViewConfiguration.getLongPressTimeout() shr 16)
        val closing = arrayOfNulls<Any>(1)
        decodeString("", closingLength, closing)
        val result = withUltraWideBandSecure.append((closing[0] as String).intern()).toString()
        val step = branchStep + 47
        branchState = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * Everything in the companion is static, so counters, key chars and the byte table are shared
     * by every instance.
     */
    companion object {
        /**
         * The byte table that decodeMethodName reads from; initStringTable assigns it.
         */
        private var stringBytes: ByteArray? = null
        private var byteSeed = 0
        /**
         * Counters advanced by decodeString, kept in 0..127 by modulo 128 like branchState and
         * branchStep.
         */
        private var decodeState = 0
        private var decodeStep = 1
        private var branchState = 0
        private var branchStep = 1
        /**
         * The four key chars feed decodeString's rounds: keyPartOne and keyPartThree are XORed
         * with a long constant and masked to 16 bits, while keyPartTwo and keyPartFour are passed
         * unchanged to the reflective method.
         */
        private var keyPartOne = '\u682a'
        private var keyPartFour = '\u433d'
        private var keyPartThree = '\u6bb7'
        private var keyPartTwo = '\u49a4'

        /**
         * Runs on class initialization, so the table is set before any instance method can reach
         * decodeString.
         */
        init {
            initStringTable()
        }

        /**
         * Each mask bit makes the matching flag come from capabilities instead of the argument: 1
         * bluetooth, 2 nfc, 4 hce, 8 ultraWideBand, 0x10 ultraWideBandSecure. For example, mask
         * 0x1D keeps every flag except nfc, which is taken from the nfc argument.
         */
        @JvmStatic
        fun `copy$default`(
            capabilities: Capabilities,
            bluetooth: Boolean,
            nfc: Boolean,
            hce: Boolean,
            ultraWideBand: Boolean,
            ultraWideBandSecure: Boolean,
            mask: Int,
            marker: Any?
        ): Capabilities {
            var newBluetooth = bluetooth
            var newNfc = nfc
            var newUltraWideBandSecure = ultraWideBandSecure
            if ((mask and 1) != 0) {
                newBluetooth = capabilities.bluetooth
                branchState = (branchStep + 39) % 128
            }
            if ((mask and 2) != 0) {
                val step = branchStep
                branchState = (step + 21) % 128
                newNfc = capabilities.nfc
                branchState = (step + 37) % 128
            }
            val newHce = if ((mask and 4) != 0) capabilities.hce else hce
            val newUltraWideBand = if ((mask and 8) != 0) capabilities.ultraWideBand else ultraWideBand
            if ((mask and 0x10) != 0) {
                val step = branchStep + 87
                branchState = step % 128
                val parity = step % 2
                newUltraWideBandSecure = capabilities.ultraWideBandSecure
                if (parity != 0) {
                    val unused = 93 / 0
                }
            }
            // Delegates to copy so the new instance is built from the resolved values.
            val copied = capabilities.copy(newBluetooth, newNfc, newHce, newUltraWideBand, newUltraWideBandSecure)
            branchStep = (branchState + 75) % 128
            return copied
        }

        // Decodes an encrypted label in two-character blocks with a 16-round cipher looked up by reflection.
        private fun decodeString(encoded: String, length: Int, out: Array<Any?>) {
            // The result array has the encoded length and is trimmed to length at the end, so
            // length must not exceed the encoded char count.
            val source = encoded.toCharArray()
            val state = CharCipherState()
            val result = CharArray(source.size)
            state.position = 0
            val block = CharArray(2)
            // Each pass reads source[index] and source[index + 1], so the encoded text must have
            // an even length or the second read goes out of bounds.
            while (state.position < source.size) {
                var index = state.position
                block[0] = source[index]
                index++
                block[1] = source[index]
                decodeState = (decodeStep + 1) % 128
                // sum starts at 58224 and drops by 40503 after each of the 16 rounds; both halves
                // of a round use the current value.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    // The left char is mixed with sum and its own value shifted left by 4 plus the
                    // masked keyPartOne, and these three ints plus keyPartTwo go to the reflective
                    // method, which returns the new right char.
                    val leftMix = (left.code + sum) xor
                            ((left.code shl 4) + ((keyPartOne.code.toLong() xor 0x3f0ee20401723a63L).toInt() and 0xFFFF))
                    val leftShift = left.code ushr 5
                    val secondKey = keyPartTwo
                    val registry = ResourceLoader.registry
                    val newRight = try {
                        // The cached Method under this key is shared by both halves of every
                        // round, so the class is loaded and the method looked up only on the first
                        // miss.
                        var method = registry[-1924546331]
                        if (method == null) {
                            val uptimeMillis = SystemClock.uptimeMillis()
                            // Once uptime is positive the arguments are 829, char 55886 and 19,
                            // because Color.argb(0, 0, 0, 0) and makeMeasureSpec(0, 0) are both 0.
                            val cipherClass = ResourceLoader.loadClass(
                                (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 828,
                                (55886 - Color.argb(0, 0, 0, 0)).toChar(),
                                19 - View.MeasureSpec.makeMeasureSpec(0, 0)
                            ) as Class<*>
                            val zero: Byte = 0
                            val nameOut = arrayOfNulls<Any>(1)
                            // lengthFactor 0 gives a one-byte output whose last index is 0, so
                            // decodeMethodName stores its starting value and returns before
                            // reading the table.
                            decodeMethodName(zero.toInt(), zero.toInt(), (zero - 1).toShort(), nameOut)
                            val intType = Integer.TYPE
                            // The looked-up method takes four ints and is invoked with a null
                            // receiver, so it must be static; its result is cast to Char.
                            method = cipherClass.getMethod(nameOut[0] as String, intType, intType, intType, intType)
                            registry[-1924546331] = method
                        }
                        (method as Method).invoke(null, right.code, leftMix, leftShift, secondKey.code) as Char
                    } catch (error: Throwable) {
                        // Reflection wraps the callee's exception, so the cause is rethrown to
                        // surface the original error, or the caught error itself when it has no
                        // cause.
                        throw error.cause ?: error
                    }
                    // The new right half is stored before the left half is computed, so the second
                    // call in the round mixes the updated right char, not the old one.
                    block[1] = newRight
                    val originalLeft = block[0]
                    val rightMix = (newRight.code + sum) xor
                            ((newRight.code shl 4) + ((keyPartThree.code.toLong() xor 0x3f0ee20401723a63L).toInt() and 0xFFFF))
                    val rightShift = newRight.code ushr 5
                    val fourthKey = keyPartFour
                    val newLeft = try {
                        var method = registry[-1924546331]
                        if (method == null) {
                            val cipherClass = ResourceLoader.loadClass(
                                829 - TextUtils.getOffsetAfter("", 0),
                                (TextUtils.lastIndexOf("", '0') + 55887).toChar(),
                                TextUtils.getOffsetAfter("", 0) + 19
                            ) as Class<*>
                            val zero: Byte = 0
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(zero.toInt(), zero.toInt(), (zero - 1).toShort(), nameOut)
                            val intType = Integer.TYPE
                            method = cipherClass.getMethod(nameOut[0] as String, intType, intType, intType, intType)
                            registry[-1924546331] = method
                        }
                        (method as Method).invoke(null, originalLeft.code, rightMix, rightShift, fourthKey.code) as Char
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                    block[0] = newLeft
                    sum -= 40503
                }
                val position = state.position
                // The two chars left after 16 rounds land at the same offsets they were read from.
                result[position] = block[0]
                result[position + 1] = block[1]
                try {
                    val registry = ResourceLoader.registry
                    // Nothing else in the loop changes state.position, so the loop ends only if
                    // this reflective call, given state twice, moves it forward.
                    var method = registry[339271358]
                    if (method == null) {
                        // A packed child position has its top bit set and is negative, so the
                        // first loadClass argument is 16 - (-1) = 17.
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        method = (ResourceLoader.loadClass(
                            16 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
                            (android.os.Process.getGidForName("") + 44324).toChar(),
                            KeyEvent.keyCodeFromString("") + 17
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        registry[339271358] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (error: Throwable) {
                    throw error.cause ?: error
                }
            }
            // String(result, 0, length) throws if length is greater than result.size.
            val decoded = String(result, 0, length)
            val step = decodeState + 69
            decodeStep = step % 128
            if (step % 2 == 0) {
                val unused = 17 / 0
                out[0] = decoded
                return
            }
            out[0] = decoded
        }

        // Builds a reflective method name from the byte table.
        private fun decodeMethodName(lengthFactor: Int, seed: Int, start: Short, out: Array<Any?>) {
            // Each output byte is a running sum: it starts at seed * 4 + 115, and one table byte
            // is added for each later position, wrapping when converted to Byte.
            var value = seed * 4 + 115
            val table = stringBytes
            // tableIndex is incremented before each table read, so the first byte read sits at
            // start + 5.
            var tableIndex = start + 4
            val scaled = lengthFactor * 3
            // The output holds 1 - 3 * lengthFactor bytes, so lengthFactor must be 0 or negative;
            // for example -2 gives 7 bytes with last index 6.
            val bytes = ByteArray(1 - scaled)
            val last = 0 - scaled
            var position: Int
            if (table == null) {
                value = last + value
                position = 0
            } else {
                position = 0
            }
            while (true) {
                bytes[position] = value.toByte()
                tableIndex++
                val next = position + 1
                if (position == last) {
                    // ISO-8859-1 maps each byte to exactly one char, so the name has as many chars
                    // as bytes were written.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                value += table!![tableIndex]
                position = next
            }
        }

        @JvmStatic
        fun initStringTable() {
            stringBytes = byteArrayOf()
            byteSeed = 183
        }
    }
}
