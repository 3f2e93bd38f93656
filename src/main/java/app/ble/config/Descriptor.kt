package app.ble.config

/** A record of the endpoint layer: its kind, its parameters and the defaults of missing ones. */
interface Descriptor {
    fun getKind(): EntryTable
    fun getParams(): Map<String, Any>
    fun getDefaults(): Map<String, Number>

    enum class EntryTable { API_ERROR, SINGLE, INT, LIST, PAIR }
}

/** A media record; a [KeyDescriptor] later completes it with the key. */
data class MediaEntry(val keyId: String? = null, val keyData: ByteArray? = null) : BaseDescriptor(Descriptor.EntryTable.SINGLE)

data class KeyDescriptor(val keyId: String?, val keyData: ByteArray?) : BaseDescriptor(Descriptor.EntryTable.SINGLE)

interface Filter {
    fun filterValid(entries: Iterable<Descriptor>): Iterable<Descriptor>
}

object LogMessages {
    fun describe(descriptor: Descriptor): String = "${descriptor.getKind()} ${descriptor.getParams()}"
}
