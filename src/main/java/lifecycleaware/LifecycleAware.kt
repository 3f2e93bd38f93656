package lifecycleaware

import access.card.issuance.SingleLiveEvent
import androidx.lifecycle.DefaultLifecycleObserver

/** A view model that follows its screen's lifecycle and hands results back to it once. */
interface LifecycleAware : DefaultLifecycleObserver {
    val resultEvent: SingleLiveEvent<Unit>

    /** The screen was created. */
    fun onCreated() {}
}
