/*
 * Models each wallet-card operation as a singleton holding an unbound reference to the matching
 * WalletCardController method, so action.invoker(controller) runs it on that controller. Each
 * toString returns a label without the Action suffix.
 */
package access.card.issuance

import access.card.WalletCardController

/**
 * The controller type has no type argument, so the invoker takes WalletCardController directly
 * rather than through a star projection.
 */
sealed class WalletCardAction(val invoker: (WalletCardController) -> Unit) {

    data object IssueWalletCardAction : WalletCardAction(WalletCardController::issueWalletCard) {

        override fun toString(): String {
            return "IssueWalletCard"
        }
    }

    data object CheckWalletCardAction : WalletCardAction(WalletCardController::checkWalletCard) {

        override fun toString(): String {
            return "CheckWalletCard"
        }
    }

    data object ShowWalletCardAction : WalletCardAction(WalletCardController::showWalletCard) {

        override fun toString(): String {
            return "ShowWalletCard"
        }
    }

    data object AddToGoogleWalletAction : WalletCardAction(WalletCardController::addToGoogleWallet) {

        override fun toString(): String {
            return "AddToGoogleWallet"
        }
    }

    data object RevokeWalletCardAction : WalletCardAction(WalletCardController::revokeWalletCard) {

        override fun toString(): String {
            return "RevokeWalletCard"
        }
    }
}
