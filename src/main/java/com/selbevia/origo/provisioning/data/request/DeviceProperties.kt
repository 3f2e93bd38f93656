/*
 * Carries five device descriptors that Gson serializes under the JSON keys given by
 * SerializedName, and compares them by value. The companion object supplies the text labels that
 * toString places between the values. decryptBlocks and decodeChars rebuild those labels from the
 * companion's key and char tables. Both hand steps to static methods that are found by reflection
 * through ClassResolver, named by decodeName and cached by an int key in ClassResolver.methodCache
 * through invokeCached. The companion's tables and that cache are shared by every instance.
 */
package com.selbevia.origo.provisioning.data.request

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import com.guard.cipher.BlockCipher
import com.guard.cipher.IndexCursor
import java.lang.reflect.Method
import loader.ClassResolver

/**
 * All five properties are non-null and mutable, so changing one after the object is used as a hash
 * key changes its hashCode.
 */
data class DeviceProperties (
  @SerializedName("capabilities") var capabilities: Capabilities,
  @SerializedName("deviceType") var deviceType: String,
  @SerializedName("manufacturer") var manufacturer: String,
  @SerializedName("model") var model: String,
  @SerializedName("osversion") var osVersion: String
) {
  /**
   * Equal only when each of the five fields is equal by its own equals, so Capabilities without
   * value equality makes otherwise matching objects unequal.
   */
  override fun equals(other: Any?) = (other === this) || ((other is DeviceProperties)
    && capabilities == other.capabilities
    && deviceType == other.deviceType
    && manufacturer == other.manufacturer
    && model == other.model
    && osVersion == other.osVersion)

  override fun hashCode(): Int {
    // A 31-multiplier fold over the same five fields equals uses, so equal objects get equal
    // hashes, and Int overflow simply wraps. If every field hashed to 1, the running result would
    // be 1, 32, 993, 30784 and finally 954305.
    var result = capabilities.hashCode()
    result = 31 * result + deviceType.hashCode()
    result = 31 * result + manufacturer.hashCode()
    result = 31 * result + model.hashCode()
    result = 31 * result + osVersion.hashCode()
    return result
  }

  override fun toString(): String {
    val capabilities = this.capabilities
    val deviceType = this.deviceType
    val manufacturer = this.manufacturer
    val model = this.model
    val osVersion = this.osVersion
    // Only an initial capacity; the builder grows if the labels and values are longer.
    val builder = StringBuilder(159)

    // The labels between the values are decoded at runtime.
    val first = arrayOfNulls<Any>(1)
    // Each decoder writes its string into slot 0 of a one-element array, which is then cast to
    // String. The labels go before capabilities, deviceType, manufacturer, model and osVersion,
    // and one more label ends the text.
    decryptBlocks(intArrayOf(), Gravity.getAbsoluteGravity(0, 0) + 30, first)
    // intern returns the pooled copy, so repeated toString calls share each label's instance.
    builder.append((first[0] as String).intern()).append(capabilities)

    val second = arrayOfNulls<Any>(1)
    // The char is the key, the second argument the start index into encodedChars and the third the
    // count of chars to decode, all computed from platform values at call time.
    decodeChars(
      ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 64114).toChar(),
      -16777216 - Color.rgb(0, 0, 0),
      (ViewConfiguration.getScrollBarSize() shr 8) + 13,
      second
    )
    builder.append((second[0] as String).intern()).append(deviceType)

    val third = arrayOfNulls<Any>(1)
    val maxVolume = AudioTrack.getMaxVolume()
    decodeChars(
      Gravity.getAbsoluteGravity(0, 0).toChar(),
      (KeyEvent.getMaxKeyCode() shr 16) + 13,
      sign(maxVolume) + 14,
      third
    )
    builder.append((third[0] as String).intern()).append(manufacturer)

    val fourth = arrayOfNulls<Any>(1)
    decryptBlocks(intArrayOf(), 8 - View.MeasureSpec.makeMeasureSpec(0, 0), fourth)
    builder.append((fourth[0] as String).intern()).append(model)

    val fifth = arrayOfNulls<Any>(1)
    decodeChars(
      (-1 - Process.getGidForName("")).toChar(),
      28 - TextUtils.getOffsetAfter("", 0),
      TextUtils.lastIndexOf("", '0', 0, 0) + 13,
      fifth
    )
    builder.append((fifth[0] as String).intern()).append(osVersion)

    val sixth = arrayOfNulls<Any>(1)
    decodeChars(
      ((ViewConfiguration.getWindowTouchSlop() shr 8) + 49925).toChar(),
      40 - (ViewConfiguration.getPressedStateDuration() shr 16),
      (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1,
      sixth
    )
    return builder.append((sixth[0] as String).intern()).toString()
  }

  companion object {
    /**
     * Byte deltas that decodeName sums into method names; decodeChars also reads its element 2
     * directly.
     */
    private val nameBytes: ByteArray? = byteArrayOf()
    private var nameSeed = 14
    /**
     * Subkeys for decryptBlocks. Each entry first passes through a reflected int method, and the
     * rounds read indexes 0 to 17, so at least 18 entries are needed.
     */
    private var cipherKeys: IntArray? = intArrayOf()
    private var encodedChars = charArrayOf()
    /**
     * Passed unchanged as the seed argument of the per-char reflected call in decodeChars.
     */
    private var charKey = -3438729260935312426L

    /**
     * NaN fails both tests and so maps to -1.
     */
    private fun sign(value: Float): Int = if (value > 0f) 1 else if (value == 0f) 0 else -1

    private fun sign(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1

    // Looks a static method up once, caches it under the key and invokes it,
    // rethrowing the cause of a failed invocation.
    private fun invokeCached(key: Int, lookup: () -> Method, vararg args: Any?): Any? {
      // Two different lookup lambdas share key -912037765 and two share -1536256189; whichever
      // runs first fills the entry, and the other never runs.
      try {
        val cache = ClassResolver.methodCache
        var method = cache[key]
        // The lookup runs only on a miss, and if it throws nothing is stored, so the next call
        // tries it again.
        if (method == null) {
          method = lookup()
          cache[key] = method
        }
        // The null receiver means every cached method must be static.
        return (method as Method).invoke(null, *args)
      } catch (e: Throwable) {
        // Reflection wraps a failure of the invoked method in InvocationTargetException, so
        // unwrapping the cause surfaces the method's own exception; a throwable without a cause is
        // rethrown as it is.
        throw e.cause ?: e
      }
    }

    // Decrypts pairs of ints with a 16-round Feistel cipher keyed by cipherKeys.
    private fun decryptBlocks(data: IntArray, length: Int, out: Array<Any?>) {
      // data is read as consecutive int pairs, so its length must be even; each pair yields four
      // chars and result holds data.size * 2 chars.
      val cipher = BlockCipher()
      val block = CharArray(4)
      val result = CharArray(data.size * 2)
      var keys = cipherKeys
      if (keys != null) {
        val mapped = IntArray(keys.size)
        var i = 0
        while (i < keys.size) {
          mapped[i] = invokeCached(-912037765, {
            val base = Color.red(0) + 1199
            val maxVolume = AudioTrack.getMaxVolume()
            val type = ClassResolver.resolve(
              base,
              (sign(maxVolume) - 1).toChar(),
              (ViewConfiguration.getLongPressTimeout() shr 16) + 20
            ) as Class<*>
            val low: Byte = -1
            val high = (-low).toByte()
            val name = arrayOfNulls<Any>(1)
            decodeName(low.toShort(), high.toInt(), (high - 1).toShort(), name)
            type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
          }, keys[i]) as Int
          i++
        }
        keys = mapped
      }
      // The key table is mapped twice through the same reflected key; the first pass gives only
      // the size and the second the values copied into roundKeys.
      val size = keys!!.size
      val roundKeys = IntArray(size)
      var source = cipherKeys
      if (source != null) {
        val mapped = IntArray(source.size)
        var i = 0
        while (i < source.size) {
          mapped[i] = invokeCached(-912037765, {
            val base = ImageFormat.getBitsPerPixel(0) + 1200
            val marker = (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val type = ClassResolver.resolve(base, marker, 21 - sign(globalActionKeyTimeout)) as Class<*>
            val low: Byte = -1
            val high = (-low).toByte()
            val name = arrayOfNulls<Any>(1)
            decodeName(low.toShort(), high.toInt(), (high - 1).toShort(), name)
            type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
          }, source[i]) as Int
          i++
        }
        source = mapped
      }
      System.arraycopy(source, 0, roundKeys, 0, size)
      cipher.index = 0
      // cipher.index changes only inside the reflective calls that receive cipher, so the loop
      // ends only if one of them advances it.
      while (cipher.index < data.size) {
        val position = cipher.index
        val firstWord = data[position]
        // Each int splits into its high and low 16 bits; for example, 0x00410042 gives chars 0x41
        // and then 0x42.
        val c0 = (firstWord shr 16).toChar()
        block[0] = c0
        val c1 = firstWord.toChar()
        block[1] = c1
        val c2 = (data[position + 1] shr 16).toChar()
        block[2] = c2
        val c3 = data[position + 1].toChar()
        block[3] = c3
        // The halves are rebuilt from the chars; adding acts as OR because the low char is below
        // 65536.
        cipher.left = (c0.code shl 16) + c1.code
        cipher.right = (c2.code shl 16) + c3.code
        // Called once before the rounds and once after each block, so the key table is treated
        // symmetrically around every block.
        BlockCipher.swapKeys(roundKeys)
        var round = 0
        while (round < 16) {
          // One Feistel round: the left half is keyed and mixed, the reflected call turns the mix
          // and cipher into the new right half, and the old right half becomes the left.
          cipher.left = cipher.left xor roundKeys[round]
          val mixed = BlockCipher.mix(cipher.left)
          val next = invokeCached(-290645099, {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            (ClassResolver.resolve(
              sign(elapsedRealtime) + 1270,
              (View.resolveSize(0, 0) + 52673).toChar(),
              TextUtils.getCapsMode("", 0, 0) + 17
            ) as Class<*>).getMethod("", Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
          }, cipher, mixed, cipher, cipher) as Int
          cipher.left = cipher.right
          cipher.right = next
          round++
        }
        val left = cipher.left
        val right = cipher.right
        // After the 16 rounds the halves come out swapped and whitened with round keys 16 and 17.
        val newRight = left xor roundKeys[16]
        cipher.right = newRight
        val newLeft = roundKeys[17] xor right
        cipher.left = newLeft
        // ushr keeps sign bits out of the high char when splitting back.
        block[0] = (newLeft ushr 16).toChar()
        block[1] = newLeft.toChar()
        block[2] = (newRight ushr 16).toChar()
        block[3] = newRight.toChar()
        BlockCipher.swapKeys(roundKeys)
        val offset = cipher.index
        // The output goes at twice the block's start index, so an index that advances by 2 per
        // pair places the four chars of each block without gaps.
        result[offset * 2] = block[0]
        result[offset * 2 + 1] = block[1]
        result[offset * 2 + 2] = block[2]
        result[offset * 2 + 3] = block[3]
        invokeCached(-1411366379, {
          val base = KeyEvent.getModifierMetaStateMask().toByte() + 849
          val complexToFloat = TypedValue.complexToFloat(0)
          val type = ClassResolver.resolve(
            base,
            (sign(complexToFloat) + 63478).toChar(),
            18 - (ViewConfiguration.getEdgeSlop() shr 16)
          ) as Class<*>
          val low: Byte = -1
          val high = (low + 1).toByte()
          val name = arrayOfNulls<Any>(1)
          decodeName(low.toShort(), high.toInt(), high.toShort(), name)
          type.getMethod(name[0] as String, Any::class.java, Any::class.java)
        }, cipher, cipher)
      }
      // length can cut the output short of the full decrypted result.
      out[0] = String(result, 0, length)
    }

    // Decodes count chars of encodedChars starting at start with the given key.
    private fun decodeChars(key: Char, start: Int, count: Int, out: Array<Any?>) {
      // IndexCursor plays the part that cipher plays in decryptBlocks: only the reflected call
      // that receives it advances its index.
      val cursor = IndexCursor()
      val values = LongArray(count)
      cursor.index = 0
      while (cursor.index < count) {
        val position = cursor.index
        // start + count must stay within encodedChars.
        val encoded = encodedChars[start + position]
        // Each char is converted to a Long, then a second reflected method combines it with its
        // position, charKey and the key char.
        val converted = invokeCached(-719734517, {
          val type = ClassResolver.resolve(
            923 - ExpandableListView.getPackedPositionGroup(0L),
            View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
            20 - Gravity.getAbsoluteGravity(0, 0)
          ) as Class<*>
          val low: Byte = -1
          val name = arrayOfNulls<Any>(1)
          decodeName(low.toShort(), (low.toInt() and 0x23).toByte().toInt(), 0, name)
          type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
        }, encoded.code) as Long
        val index = cursor.index.toLong()
        val seed = charKey
        values[position] = invokeCached(-1040197129, {
          val type = ClassResolver.resolve(
            ViewConfiguration.getKeyRepeatDelay() shr 16,
            (13593 - ImageFormat.getBitsPerPixel(0)).toChar(),
            16 - TextUtils.lastIndexOf("", '0', 0, 0)
          ) as Class<*>
          val longType = Long::class.javaPrimitiveType
          type.getMethod("", longType, longType, longType, Int::class.javaPrimitiveType)
        }, converted, index, seed, key.code) as Long
        invokeCached(-1536256189, {
          val base = (KeyEvent.getMaxKeyCode() shr 16) + 1139
          val minVolume = AudioTrack.getMinVolume()
          val maxVolume = AudioTrack.getMaxVolume()
          val type = ClassResolver.resolve(
            base,
            (sign(minVolume) + 30530).toChar(),
            21 - sign(maxVolume)
          ) as Class<*>
          val high = nameBytes!![2]
          val name = arrayOfNulls<Any>(1)
          decodeName((-1).toShort(), high.toInt(), 0, name)
          type.getMethod(name[0] as String, Any::class.java, Any::class.java)
        }, cursor, cursor)
      }
      val chars = CharArray(count)
      // The first loop left the cursor at count, so it is reset before the second pass.
      cursor.index = 0
      while (cursor.index < count) {
        val position = cursor.index
        // The decoded Long is narrowed to its low 16 bits; for example, 0x10041 becomes 0x41.
        chars[position] = values[position].toInt().toChar()
        invokeCached(-1536256189, {
          val type = ClassResolver.resolve(
            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1139,
            (30530 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar(),
            20 - (Process.myPid() shr 22)
          ) as Class<*>
          val high = nameBytes!![2]
          val name = arrayOfNulls<Any>(1)
          decodeName((-1).toShort(), high.toInt(), 0, name)
          type.getMethod(name[0] as String, Any::class.java, Any::class.java)
        }, cursor, cursor)
      }
      // A count of 0 gives an empty string.
      out[0] = String(chars)
    }

    // Builds a method name from running sums over nameBytes.
    private fun decodeName(start: Short, base: Int, length: Short, out: Array<Any?>) {
      val source = nameBytes
      // value is the first byte. position is incremented before each write and the delta is read
      // afterwards, so the first delta comes from nameBytes[start + 5].
      var value = base + 65
      var position = start + 4
      // The output length is 1 - 3 * length, so length must be 0 or negative: 0 gives one byte and
      // -1 gives four.
      val scaled = length * 3
      val result = ByteArray(1 - scaled)
      val last = 0 - scaled
      var index: Int
      if (source == null) {
        index = 0
        value = position + last
      } else {
        index = 0
      }
      while (true) {
        position++
        result[index] = value.toByte()
        val next = index + 1
        // Stops after writing index -3 * length. With start 0, base 0, length -1 and deltas 1, 2
        // and 3 at indexes 5, 6 and 7, the bytes are 65, 66, 68 and 71.
        if (index == last) {
          // Each byte becomes a char with high byte 0, so it is read as an unsigned value from 0
          // to 255.
          out[0] = java.lang.String(result, 0).toString()
          return
        }
        val delta = source!![position]
        index = next
        value += delta
      }
    }
  }
}
