package access.card.issuance

import androidx.lifecycle.n_2
import androidx.lifecycle.u_2
import androidx.lifecycle.v_2
import java.util.concurrent.atomic.AtomicBoolean

/**
 * This [u_2] can be used where events should only be observed once:
 * each value that is set is delivered to the observer at most once.
 */
class SingleLiveEvent : u_2() {
    private val pending = AtomicBoolean(false)

    override fun j(owner: n_2, observer: v_2) {
        super.j(owner, v_2 {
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
