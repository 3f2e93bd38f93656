/*
 * Models each card-access operation as a singleton holding an unbound reference to the matching
 * CardAccess method. Calling action.invoker(access) runs that method on the given instance. Each
 * object's toString returns a short label without the Action suffix, not the data object default
 * of its own name.
 */
package access.card.issuance

import access.card.CardAccess

/**
 * The star projection lets one action run on a CardAccess of any type argument.
 */
sealed class AccessCardAction(val invoker: (CardAccess<*>) -> Unit) {

    data object IssueCardAction : AccessCardAction(CardAccess<*>::issueCard) {

        override fun toString(): String {
            return "IssueCard"
        }
    }

    data object ResumeAccessAction : AccessCardAction(CardAccess<*>::resumeAccess) {

        override fun toString(): String {
            return "ResumeAccess"
        }
    }

    data object OpenDoorAction : AccessCardAction(CardAccess<*>::openDoorManually) {

        override fun toString(): String {
            return "OpenDoor"
        }
    }

    data object RevokeCardAction : AccessCardAction(CardAccess<*>::revokeCard) {

        override fun toString(): String {
            return "RevokeCard"
        }
    }

    data object ActivateCardAction : AccessCardAction(CardAccess<*>::activateCardManually) {

        override fun toString(): String {
            return "ActivateCard"
        }
    }

    data object InitAccessAction : AccessCardAction(CardAccess<*>::initAccess) {

        override fun toString(): String {
            return "InitAccess"
        }
    }

    data object CheckCardAction : AccessCardAction(CardAccess<*>::checkCard) {

        override fun toString(): String {
            return "CheckCard"
        }
    }

    /**
     * The label says ForceRunRevoke, but invoking this action runs refreshSdkCards.
     */
    data object ForceRunRevokeAction : AccessCardAction(CardAccess<*>::refreshSdkCards) {

        override fun toString(): String {
            return "ForceRunRevoke"
        }
    }
}
