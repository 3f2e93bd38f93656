package sb

import access.card.issuance.SingleLiveEvent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * A view model whose screen reloads when [refreshEvent] fires (a model without one has nothing to
 * signal). A list model gives its list source as [listRepository] and its analytics.
 */
interface LifecycleAware : DefaultLifecycleObserver {
    val refreshEvent: SingleLiveEvent<Unit>? get() = null
    val singleLiveEvent: SingleLiveEvent<Unit>? get() = null
    val listRepository: Any? get() = null
    val firebaseAnalytics: FirebaseAnalytics? get() = null

    /** Asks the screen to reload (callable from any thread). */
    fun refresh() {
        refreshEvent?.postValue(Unit)
    }

    /** Follows [owner]'s lifecycle (adding it again is harmless: a lifecycle holds each observer once). */
    fun observeLifecycle(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(this)
    }
}
