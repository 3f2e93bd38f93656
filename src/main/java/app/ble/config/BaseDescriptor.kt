package app.ble.config

/**
 * Base descriptor holding a kind and a parameter map built from the given pairs.
 */
open class BaseDescriptor(
    private val kind: Descriptor.EntryTable,
    vararg params: Pair<String, Any>
) : Descriptor {

    private val params: Map<String, Any> = mapOf(*params)

    override fun getKind(): Descriptor.EntryTable = kind
    override fun getParams(): Map<String, Any> = params

    override fun getDefaults(): Map<String, Number> = emptyMap()
}
