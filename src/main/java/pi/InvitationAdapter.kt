package pi

import invitation.Invitation

/** The invitation list's rows. */
class InvitationAdapter {
    sealed class InvitationListItem {
        data class InvitationAdapterItem(val invitation: Invitation) : InvitationListItem()
    }
}
