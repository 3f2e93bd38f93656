/*
 * Pairs each media entry with the key descriptor that follows it, using one cached slot that
 * persists across calls to filterValid. A new media entry displaces the cached one, and the
 * displaced entry goes out unchanged. A key descriptor fills the cached entry's keyId and keyData
 * and then clears the slot. Any other descriptor passes straight through.
 */
package app.ble.config

import org.slf4j.Logger
import java.lang.reflect.InvocationTargetException

// Holds back the latest media entry until a key descriptor completes it or the tolerance runs out.
internal class TimestampFilter(
    val tolerance: Int = DEFAULT_TOLERANCE,
) : Filter {

    companion object {
        private const val DEFAULT_TOLERANCE = 5000
    }

    var cache: Pair<Long, MediaEntry>? = null

    val sink: Logger = ClassRefs.loggerFor(TimestampFilter::class.java)

    private fun isExpired(cachedTimestamp: Pair<Long, Descriptor>): Boolean {
        // Reads the current clock value by reflectively calling a static no-argument method named
        // by decoded strings. An exception thrown inside that method is unwrapped and rethrown.
        val now = try {
            Class.forName(
                StringDecoder.decode(
                    "",
                    (KeyMaskPrimary.value() xor 0x9c699716.toInt()).toChar(),
                    (KeyMaskSecondary.value() xor 0x7f185ee1).toChar(),
                )
            )
                .getMethod(
                    StringDecoder.decode(
                        "",
                        (KeyMaskTertiary.value() xor 0x75655).toChar(),
                        (KeyMaskSecondary.value() xor 0x7f185ee3).toChar(),
                    )
                )
                .invoke(null)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        } as Long

        // Example: with an entry cached at 1000 and a tolerance of 5000, the entry expires only
        // once the reading exceeds 6000. A reading of exactly 6000 keeps it.
        return now > cachedTimestamp.first + tolerance
    }

    private fun loadTimestamp(entry: MediaEntry): MediaEntry? {
        val old = cache?.second
        cache = try {
            Class.forName(
                StringDecoder.decode(
                    "",
                    (KeyMaskQuaternary.value() xor 0xe746d242.toInt()).toChar(),
                    (KeyMaskSecondary.value() xor 0x7f185ee6).toChar(),
                )
            )
                .getMethod(
                    StringDecoder.decodeExtended(
                        "",
                        (KeyMaskPrimary.value() xor 0x9c6997b0.toInt()).toChar(),
                        (KeyMaskSecondary.value() xor 0x7f185e38).toChar(),
                        (KeyMaskQuaternary.value() xor 0xe746d24b.toInt()).toChar(),
                    )
                )
                .invoke(null)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        } as Long to entry
        // The displaced entry is returned, so it is emitted without key data instead of being
        // lost. On first use it is null and nothing is emitted.
        if (old != null) {
            LogMessages.describe(old)
        }
        return old
    }

    private fun resolve(descriptor: Descriptor): Descriptor? {
        return when (descriptor) {
            is MediaEntry -> loadTimestamp(descriptor)
            is KeyDescriptor -> toEntry(descriptor)
            else -> descriptor
        }
    }

    private fun toEntry(keyDescriptor: KeyDescriptor): MediaEntry? {
        // A key descriptor that arrives with no cached media entry is logged and dropped from the
        // output.
        val (_, mediaEntry) = cache ?: run {
            LogMessages.describe(keyDescriptor)
            return null
        }
        cache = null
        return mediaEntry.copy(keyId = keyDescriptor.keyId, keyData = keyDescriptor.keyData)
    }

    override fun filterValid(entries: Iterable<Descriptor>): Iterable<Descriptor> {
        var result = entries.mapNotNull { resolve(it) }
        val current = cache
        // Expiry is checked only after the whole batch is resolved. A key in the same batch
        // therefore completes the entry before it can be flushed.
        if (current != null && isExpired(current)) {
            cache = null
            result = result + current.second
        }
        return result
    }
}
