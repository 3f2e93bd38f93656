/*
 * Defines a POST endpoint that passes eid and headers through. Its url argument is a decrypted
 * template formatted with the caller's url, and it adds a decrypted suffix. decrypt takes pairs of
 * ints as 64-bit blocks and runs a 16-round Feistel transform over them. Each round XORs a round
 * key into the left half, mixes it through BlockCipher.mixHalf and a reflectively loaded method,
 * then swaps the halves, and two final keys whiten the output. The round keys come from cipherKey
 * after each entry is mapped through a reflective Int-to-Int method. Resolved Methods are cached
 * in ResourceLoader.methodCache by fixed id, and method names come from decode walking keyBytes.
 */
package com.selbevia.origo.network.apiendpoint

import android.graphics.Color
import android.media.AudioTrack
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.guard.crypto.BlockCipher
import app.loader.ResourceLoader
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets

/**
 * Superclass arguments in order: formatted url, POST, eid, the computed suffix, headers.
 */
class PostEndpoint(url: String, eid: String, headers: List<Header>) : OrigoApiEndpoint(
    buildUrl(url), OrigoApiEndpoint.HttpMethod.POST, eid, buildSuffix(), headers
) {

    companion object {

        private var keyBytes: ByteArray? = null
        private var tableSize: Int = 0
        private var flowState = 0
        private var flowMirror = 1
        /**
         * Source words for the round keys. Each use maps them through the reflective method, and
         * the result is never stored back.
         */
        private var cipherKey: IntArray? = null

        private fun buildSuffix(): String {
            val ints = intArrayOf()
            val result = arrayOfNulls<Any>(1)
            // View.resolveSize(0, 0) returns 0, so the suffix keeps its first 61 characters.
            decrypt(ints, 61 - View.resolveSize(0, 0), result)
            return (result[0] as String).intern()
        }

        private fun buildUrl(url: String): String {
            val ints = intArrayOf()
            val result = arrayOfNulls<Any>(1)
            // TextUtils.lastIndexOf on an empty string returns -1, so count is 40. The caller's
            // url is the single format argument.
            decrypt(ints, 39 - TextUtils.lastIndexOf("", '0', 0), result)
            return String.format((result[0] as String).intern(), url)
        }

        /**
         * Each pair of ints is one block that becomes four 16-bit chars. The output is cut to the
         * first count chars.
         */
        private fun decrypt(ints: IntArray, count: Int, out: Array<Any?>) {
            val cipher = BlockCipher()
            val block = CharArray(4)
            val chars = CharArray(ints.size * 2)
            var key = cipherKey
            // Maps cipherKey entry by entry into a separate array that replaces key. The parity of
            // flowState + 117 picks the branch on each pass.
            if (key != null) {
                val length = key.size
                val decoded = IntArray(length)
                var index = 0
                while (index < length) {
                    val step = flowState + 117
                    flowMirror = step % 128
                    if (step % 2 == 0) {
                        val entry = key[index]
                        // Reflective targets are looked up once and cached by id
                        val value = try {
                            val args = arrayOf<Any?>(entry)
                            val cache = ResourceLoader.methodCache
                            var method = cache[-912037765]
                            if (method == null) {
                                // Every branch builds the same kind of loadClass arguments from
                                // platform calls on zero inputs, and all of them cache under the
                                // same id.
                                val classId = Gravity.getAbsoluteGravity(0, 0) + 1199
                                val classKey = ExpandableListView.getPackedPositionType(0L).toChar()
                                val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                val target = ResourceLoader.loadClass(
                                    classId, classKey,
                                    (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1) + 19
                                ) as Class<*>
                                val flag: Byte = 0
                                val name = arrayOfNulls<Any>(1)
                                // decode with len 0 gives size 1, so the method name is one byte.
                                decode(flag.toInt(), flag, flag.toInt(), name)
                                method = target.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                cache[-912037765] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[index] = value
                        index /= 0
                    } else {
                        val entry = key[index]
                        val value = try {
                            val args = arrayOf<Any?>(entry)
                            val cache = ResourceLoader.methodCache
                            var method = cache[-912037765]
                            if (method == null) {
                                val minVolume = AudioTrack.getMinVolume()
                                val classId = 1199 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
                                val classKey = (AndroidCharacter.getMirror('0').code - 48).toChar()
                                val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                                val target = ResourceLoader.loadClass(
                                    classId, classKey,
                                    (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 19
                                ) as Class<*>
                                val flag: Byte = 0
                                val name = arrayOfNulls<Any>(1)
                                decode(flag.toInt(), flag, flag.toInt(), name)
                                method = target.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                cache[-912037765] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[index] = value
                        index++
                    }
                    flowState = (flowMirror + 125) % 128
                }
                flowState = (flowMirror + 47) % 128
                key = decoded
            }
            // The number of round keys comes from the mapped key array.
            val size = key!!.size
            val roundKey = IntArray(size)
            var table = cipherKey
            // cipherKey is mapped a second time, and roundKey is copied from this second result.
            if (table != null) {
                val length = table.size
                val decoded = IntArray(length)
                flowState = (flowMirror + 25) % 128
                for (index in 0 until length) {
                    val entry = table[index]
                    val value = try {
                        val args = arrayOf<Any?>(entry)
                        val cache = ResourceLoader.methodCache
                        var method = cache[-912037765]
                        if (method == null) {
                            val classId = 1199 - Color.green(0)
                            val classKey = View.MeasureSpec.getMode(0).toChar()
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val target = ResourceLoader.loadClass(
                                classId, classKey,
                                (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 20
                            ) as Class<*>
                            val flag: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            decode(flag.toInt(), flag, flag.toInt(), name)
                            method = target.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            cache[-912037765] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[index] = value
                }
                table = decoded
            }
            // Copies size entries, so the second mapping must be at least as long as the first.
            System.arraycopy(table, 0, roundKey, 0, size)
            cipher.tokenIndex = 0
            // Each block reads ints[p] and ints[p + 1], so ints needs an even length.
            while (cipher.tokenIndex < ints.size) {
                var position = cipher.tokenIndex
                val word = ints[position]
                // Splits each word into high and low 16-bit chars. For example, 0x00010002 becomes
                // chars 1 and 2.
                block[0] = (word shr 16).toChar()
                block[1] = word.toChar()
                block[2] = (ints[position + 1] shr 16).toChar()
                position++
                block[3] = ints[position].toChar()
                // Rebuilds the left half from ints[p] and the right half from ints[p + 1].
                cipher.keyLongA = (block[0].code shl 16) + block[1].code
                cipher.keyInt = (block[2].code shl 16) + block[3].code
                // The round keys are permuted before the rounds and again after the block is
                // written.
                BlockCipher.permuteKey(roundKey)
                for (round in 0 until 16) {
                    cipher.keyLongA = cipher.keyLongA xor roundKey[round]
                    // The mixed value and the cipher are passed to the reflective method, and its
                    // result becomes the new right half.
                    val mixed = BlockCipher.mixHalf(cipher.keyLongA)
                    val next = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = cipher
                        args[2] = cipher
                        args[1] = mixed
                        args[0] = cipher
                        val cache = ResourceLoader.methodCache
                        var method = cache[-290645099]
                        if (method == null) {
                            method = (ResourceLoader.loadClass(
                                1271 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                                (52673 - View.MeasureSpec.getSize(0)).toChar(),
                                TextUtils.indexOf("", '0') + 18
                            ) as Class<*>).getMethod(
                                "", Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                            )
                            cache[-290645099] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Swaps the halves: the old right becomes the left and the new value becomes
                    // the right.
                    cipher.keyLongA = cipher.keyInt
                    cipher.keyInt = next
                }
                val left = cipher.keyLongA
                val right = cipher.keyInt
                // After the rounds the halves swap once more and are XORed with roundKey[16] and
                // roundKey[17], so at least 18 round keys are required.
                val newRight = left xor roundKey[16]
                cipher.keyInt = newRight
                val newLeft = right xor roundKey[17]
                cipher.keyLongA = newLeft
                block[0] = (newLeft ushr 16).toChar()
                block[1] = newLeft.toChar()
                block[2] = (newRight ushr 16).toChar()
                block[3] = newRight.toChar()
                BlockCipher.permuteKey(roundKey)
                val slot = cipher.tokenIndex
                // Writes the four output chars starting at twice the current token index.
                chars[slot * 2] = block[0]
                chars[slot * 2 + 1] = block[1]
                chars[slot * 2 + 2] = block[2]
                chars[slot * 2 + 3] = block[3]
                // Advances the cipher's position
                try {
                    val args = arrayOf<Any?>(cipher, cipher)
                    val cache = ResourceLoader.methodCache
                    var method = cache[-1411366379]
                    if (method == null) {
                        val target = ResourceLoader.loadClass(
                            848 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            (63478 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar(),
                            TextUtils.getOffsetBefore("", 0) + 18
                        ) as Class<*>
                        val one: Byte = 1
                        val lowered = (one - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        // Arguments are base 1, pos 0 and len 0, which again yields a single byte.
                        decode(one.toInt(), lowered, lowered.toInt(), name)
                        method = target.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        cache[-1411366379] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Any chars beyond count are dropped.
            out[0] = String(chars, 0, count)
        }

        /**
         * Builds 1 - len * 3 bytes as ISO-8859-1. The first byte is 66 - base, and each later byte
         * adds keyBytes at the next index, starting from 4 - pos * 4.
         */
        private fun decode(base: Int, pos: Byte, len: Int, out: Array<Any?>) {
            var offset = 3 - pos * 4
            var value = 66 - base
            val table = keyBytes
            val size = 1 - len * 3
            val bytes = ByteArray(size)
            var index = 0
            if (table == null) {
                value += size
            }
            while (true) {
                bytes[index] = value.toByte()
                if (++index == size) {
                    out[0] = String(bytes, StandardCharsets.ISO_8859_1)
                    return
                }
                offset++
                value += table!![offset]
            }
        }

        private fun initKeys() {
            keyBytes = byteArrayOf()
            tableSize = 20
        }

        /**
         * Runs on first companion use, which happens when the constructor calls buildUrl. That
         * sets keyBytes and cipherKey before decrypt runs.
         */
        init {
            initKeys()
            flowState = 0
            flowMirror = 1
            cipherKey = intArrayOf()
        }

    }
}
