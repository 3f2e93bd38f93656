package sb

import access.card.issuance.SingleLiveEvent

/** A view model whose screen reloads when [refreshEvent] fires. */
interface LifecycleAware {
    val refreshEvent: SingleLiveEvent<Unit>

    /** Asks the screen to reload (callable from any thread). */
    fun refresh() {
        refreshEvent.postValue(Unit)
    }
}
