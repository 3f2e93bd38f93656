package la

import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import loader.AsyncItemLoader

/** An [AsyncItemLoader] of a list. */
abstract class ListDataSource<T>(dispatcher: CoroutineDispatcher = Dispatchers.IO) :
    AsyncItemLoader<List<T>>(dispatcher) {

    /** Loads the list (blocking is fine); null on failure. A source that builds its items itself overrides [getItems] instead. */
    protected open fun fetchList(): List<T>? = null

    /** The items of the list as they are now; by default the fetched list. */
    open fun getItems(): List<T>? = fetchList()

    final override fun load(): List<T>? = getItems()

    /** The data behind the list changed: builds the list again. */
    fun notifyDataChanged() {
        refresh(force = true)
    }

    val list: LiveData<List<T>?> get() = item()
}
