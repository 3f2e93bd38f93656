package pi

import invitation.Invitation

/** The invitation list's rows. */
class InvitationAdapter {
    sealed class InvitationListItem {
        data class InvitationAdapterItem(val invitation: Invitation) : InvitationListItem()
    }

    /** A row of the user's own invitation list. */
    sealed class Entry {
        data class InvitationEntry(val invitation: Invitation) : Entry()
    }
}
