package access.card.issuance

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * This [MutableLiveData] can be used where events should only be observed once:
 * each value that is set is delivered to the observer at most once.
 */
class SingleLiveEvent : MutableLiveData() {
    private val pending = AtomicBoolean(false)

    override fun j(owner: LifecycleOwner, observer: Observer) {
        super.j(owner, Observer {
            // Each set value is delivered once: the first wrapped observer to run clears the flag,
            // and later deliveries are dropped.
            if (pending.compareAndSet(true, false)) {
                observer.d(it)
            }
        })
    }

    override fun q(o: Any?) {
        // The flag is raised before the value is handed on.
        pending.set(true)
        super.q(o)
    }
}
