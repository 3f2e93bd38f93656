package access

import com.mitanix.library_access.domain.entity.CardProvider

/** Progress of a card revocation (or activation) that a provider runs against the access API. */
sealed class RevokeState {
    class InProgress(val provider: CardProvider) : RevokeState()
    data object Done : RevokeState()
}
