package access.card.issuance

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * This [MutableLiveData] can be used where events should only be observed once:
 * each value that is set is delivered to the observer at most once.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Observer {
            // Each set value is delivered once: the first wrapped observer to run clears the flag,
            // and later deliveries are dropped.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        })
    }

    override fun setValue(o: T?) {
        // The flag is raised before the value is handed on.
        pending.set(true)
        super.setValue(o)
    }
}
