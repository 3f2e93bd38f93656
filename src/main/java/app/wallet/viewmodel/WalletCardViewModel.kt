/*
 * Gives the UI the wallet card state of the signed-in user's card provider, showing CardRevoking
 * while a revocation is in progress, and starts the wallet check action.
 */
package app.wallet.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.mitanix.library_access.SharryAccess
import com.mitanix.library_access.domain.entity.CardProvider
import ab.SignInUserRepository
import access.card.issuance.IssuanceStep
import access.RevokeState
import access.card.issuance.WalletCardAction

class WalletCardViewModel(signInUserRepository: SignInUserRepository) : ViewModel() {

    val cardProvider: CardProvider by lazy {
        // The !! throws on first access if the repository has no provider.
        signInUserRepository.cardProvider!!
    }

    val userState = signInUserRepository.user()

    /** Reports CardRevoking while a revocation is running, else the provider's wallet card state. */
    @get:JvmName("walletCardStateSource")
    private val walletCardState by lazy {
        cardProvider.accessWalletManager.walletCardState.map { state ->
            if (SharryAccess.isWalletCardRevoking().value is RevokeState.InProgress) {
                IssuanceStep.CardRevoking
            } else {
                // A null state throws here.
                state!!
            }
        }
    }

    fun getWalletCardState(): LiveData<IssuanceStep> {
        return walletCardState
    }

    fun performWalletAction() {
        SharryAccess.performAccessWalletAction(cardProvider, WalletCardAction.CheckWalletCardAction)
    }
}
