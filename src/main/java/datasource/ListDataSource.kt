package datasource

import mapping.Mapper

/** A [la.ListDataSource] whose items are read from their JSON form with [mapper]. */
abstract class ListDataSource<J, E>(private val mapper: Mapper<E, J>) : la.ListDataSource<E>() {

    /** The item of [json], or null when it can't be read. */
    protected fun mapOrNull(json: J): E? = try {
        mapper.fromJson(json)
    } catch (e: RuntimeException) {
        null
    }
}
