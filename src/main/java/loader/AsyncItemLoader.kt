package loader

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import repository.WidgetRepository
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Loads one item on [dispatcher] and holds it. A failed load (null) keeps the last item. Loads
 * within [refreshInterval] of the last good one are skipped unless forced; one load runs at a time, and
 * a forced refresh asked for meanwhile (not from within the load itself) loads once more after it.
 */
abstract class AsyncItemLoader<T>(private val dispatcher: CoroutineDispatcher) : WidgetRepository {

    private val scope = CoroutineScope(SupervisorJob())
    private val running = AtomicBoolean(false)
    private val again = AtomicBoolean(false)

    @Volatile
    private var loadThread: Thread? = null
    private val item = MutableLiveData<T?>()

    @Volatile
    private var lastUpdated = 0L

    /** True while a load runs. */
    override val loading = MutableLiveData(false)

    /** How long (ms) a loaded item stays fresh. */
    open val refreshInterval: Long = 0L

    /** Loads the item (blocking is fine: this runs on the loader's dispatcher); null on failure. */
    protected abstract fun load(): T?

    fun item(): LiveData<T?> = item

    /** Shows [value] as the item, as a load would (from any thread). */
    protected fun publish(value: T?) {
        item.postValue(value)
    }

    fun current(): T? = item.value

    /** Forgets when the item was loaded, so the next refresh loads again. */
    fun clearCache() {
        lastUpdated = 0L
    }

    override fun refresh(force: Boolean): Job? {
        if (!force && lastUpdated != 0L && System.currentTimeMillis() - lastUpdated < refreshInterval) return null
        if (!running.compareAndSet(false, true)) {
            if (force && Thread.currentThread() != loadThread) {
                again.set(true)
                if (!running.get() && again.getAndSet(false)) return refresh(force = true)
            }
            return null
        }
        loading.postValue(true)
        return scope.launch(dispatcher) {
            try {
                loadThread = Thread.currentThread()
                load()?.let {
                    lastUpdated = System.currentTimeMillis()
                    item.postValue(it)
                }
            } finally {
                loadThread = null
                running.set(false)
                loading.postValue(false)
                if (again.getAndSet(false)) refresh(force = true)
            }
        }
    }
}
