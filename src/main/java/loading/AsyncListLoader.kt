package loading

import la.ListDataSource
import mapping.Mapper

/**
 * A list loader whose items are read through [mapper]. When nothing could be loaded the list
 * holds [emptyValue].
 */
abstract class AsyncListLoader<T>(private val mapper: Mapper<T, T>) : ListDataSource<T>() {

    /** Loads the items (blocking is fine); null on failure. */
    protected abstract fun loadBookings(): List<T>?

    /** The list shown when there is nothing to show. */
    protected abstract fun emptyValue(): List<T>

    override fun fetchList(): List<T>? = loadBookings()?.map(mapper::fromJson) ?: emptyValue()
}
