package la

import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import loader.AsyncItemLoader

/** An [AsyncItemLoader] of a list. */
abstract class ListDataSource<T>(dispatcher: CoroutineDispatcher = Dispatchers.IO) :
    AsyncItemLoader<List<T>>(dispatcher) {

    /** Loads the list (blocking is fine); null on failure. */
    protected abstract fun fetchList(): List<T>?

    final override fun load(): List<T>? = fetchList()

    val list: LiveData<List<T>?> get() = item()
}
