/*
 * Outcomes of an unlock attempt; only UnlockFailed carries an ApiError, and the others carry
 * nothing.
 */
package access.card.issuance

import com.mitanix.base.domain.entity.ApiError

sealed class UnlockState {
    data object IssuingCardFailed : UnlockState()
    data object Unlocked : UnlockState()
    data object FailedToUnlock : UnlockState()
    class UnlockFailed(val message: ApiError) : UnlockState()
}
