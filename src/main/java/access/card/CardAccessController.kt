package access.card

import com.mitanix.library_access.domain.entity.SdkAccessCard

/**
 * A provider's mobile-keys SDK as the card access logic drives it: the keys it holds (of type [T]),
 * its endpoint and its readers.
 */
interface CardAccessController<T> {
    fun openDoor()
    fun startScanning()
    fun stopScanning()
    fun unregisterEndpoint(unregisterEndpointCallback: () -> Unit)
    fun applicationStartup(applicationStartedCallback: () -> Unit)
    fun setupEndpoint(invitationCode: String, setupSuccessful: ((success: Boolean) -> Unit)?)

    /** The first key the SDK holds, or null. */
    fun firstMobileKey(): T?
    fun toAccessCard(key: T): SdkAccessCard
    fun cardNumber(card: T): String

    /** Called once a held card was found in order on the server. */
    fun onCardChecked() {}

    /** Called when no card exists yet and one may be generated. */
    fun prepareCardGeneration() {}

    /** Runs [check] when the SDK is ready for it; by default at once. */
    fun scheduleCheck(check: () -> Unit) {
        check()
    }
}
