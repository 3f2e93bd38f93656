package loading

import androidx.lifecycle.MutableLiveData
import dispatcher.IoDispatcher
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import mapping.Mapper
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Loads a list on [dispatcher] and holds it in [list], each item passed through [mapper]. A load
 * that yields nothing (null) posts [emptyValue]. One load runs at a time.
 */
abstract class AsyncListLoader<T>(
    private val mapper: Mapper<T, T>,
    private val dispatcher: CoroutineDispatcher = IoDispatcher,
) {
    private val scope = CoroutineScope(SupervisorJob())
    private val running = AtomicBoolean(false)

    /** The loaded list; null until the first load ends. */
    val list = MutableLiveData<List<T>?>()

    /** True while a load runs. */
    val loading = MutableLiveData(false)

    /** Loads the list (blocking is fine: this runs on the loader's dispatcher); null on failure. */
    protected abstract fun loadBookings(): List<T>?

    /** What a load that yields nothing shows. */
    open fun emptyValue(): List<T> = emptyList()

    fun refresh(): Job? {
        if (!running.compareAndSet(false, true)) return null
        loading.postValue(true)
        return scope.launch(dispatcher) {
            try {
                list.postValue(loadBookings()?.map(mapper::fromJson) ?: emptyValue())
            } finally {
                running.set(false)
                loading.postValue(false)
            }
        }
    }
}
