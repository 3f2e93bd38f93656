package observing

import access.card.issuance.SingleLiveEvent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.util.WeakHashMap

/**
 * A view model that follows its screen's lifecycle once the screen adds it as an observer: it
 * queues the screen's snackbar messages and is told which page the screen shows.
 * [onStopObserving] takes it off the lifecycles it was added to.
 */
interface LifecycleAware : DefaultLifecycleObserver {
    val snackbarQueue: SingleLiveEvent<Any>

    /** The page the screen shows now. */
    fun setSelectedIndex(position: Int)

    /** Keeps the lifecycle it was added to (a lifecycle hands a new observer its create first). */
    override fun onCreate(owner: LifecycleOwner) {
        synchronized(observed) { observed.getOrPut(this) { mutableSetOf() }.add(owner.lifecycle) }
    }

    /** No more lifecycle events until a screen adds it again. */
    fun onStopObserving() {
        synchronized(observed) { observed.remove(this) }?.forEach { it.removeObserver(this) }
    }

    private companion object {
        val observed = WeakHashMap<LifecycleAware, MutableSet<Lifecycle>>()
    }
}
