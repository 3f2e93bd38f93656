/*
 * Tracks a Google Wallet card through the IssuanceStep values held in walletCardState, using
 * static helpers that drive that state from the server's badge list. checkWalletBadges fetches
 * badges and posts ReadyToGenerate or BadgeData, depending on whether a badge with a card number
 * matches the wallet card id; on a network error it only logs. checkCardOnServer, which the
 * default revokeWalletCard delegates to, finds the virtual google_wallet badge and revokes it for
 * its device. It then calls checkCard so the implementer can refresh its state.
 */
package access.card

import access.card.issuance.IssuanceStep
import androidx.lifecycle.MutableLiveData
import app.util.letBoth
import com.mitanix.library_access.SharryAccess
import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.domain.entity.CardProvider
import com.mitanix.library_access.domain.entity.CardSubtype
import com.mitanix.library_access.domain.entity.CardType
import com.mitanix.library_access.manager.ApiManager
import com.mitanix.library_access.manager.BadgeListCallback
import com.mitanix.library_logger.entity.KibanaMessageType
import com.mitanix.library_logger.entity.LogLevel
import coroutines.CoroutineRunner

interface WalletCardController {
	val cardProvider: CardProvider
	val walletCardState: MutableLiveData<IssuanceStep>

	fun showWalletCard()
	fun checkCard()
	fun issueWalletCard()
	fun addToGoogleWallet()
	fun checkWalletCard()
	/**
	 * The default revoke takes no card id; it discovers the wallet badge on the server through
	 * checkCardOnServer.
	 */
	fun revokeWalletCard() {
		WalletCardHelper.checkCardOnServer(this)
	}

	abstract class WalletCardHelper {
		companion object {
			@JvmStatic
			fun resetWalletCardState(walletCardManager: WalletCardController) {
				walletCardManager.walletCardState.postValue(
					IssuanceStep.ReadyToGenerate
				)
			}

			@JvmStatic
			fun checkWalletBadges(walletCardManager: WalletCardController, walletCardId: String) {
				with(ApiManager) { walletCardManager.cardProvider.fetchBadges(
					object : BadgeListCallback {
						override fun onEmpty() {
							SharryAccess.logAction(
								walletCardManager.cardProvider,
								LogLevel.INFO,
								KibanaMessageType.AccessReadyToGenerateCard,
								"Check wallet badges | wallet card in SDK, no wallet card on server"
							)
							walletCardManager.walletCardState.postValue(
								IssuanceStep.ReadyToGenerate
							)
						}


						override fun onBadges(badges: List<BadgeDataJson>) {
							SharryAccess.logAction(
								walletCardManager.cardProvider,
								LogLevel.INFO,
								KibanaMessageType.AccessGetSdkCard,
								"Check wallet badges | wallet card in SDK, wallet card on server"
							)
							val badge = with(CardAccess.FINDER) { badges.findByWalletNumber(walletCardId) }
							// A badge that matches the wallet number but has no cardNumber is
							// treated the same as no match and resets to ReadyToGenerate.
							if (badge == null || badge.cardNumber == null) {
								walletCardManager.walletCardState.postValue(
									IssuanceStep.ReadyToGenerate
								)
							} else {
								walletCardManager.walletCardState.postValue(
									IssuanceStep.BadgeData(badge)
								)
							}
						}

						// No state is posted here, so observers keep whatever step was set last.
						override fun onError(errorCode: Int?) {
							SharryAccess.logAction(
								walletCardManager.cardProvider,
								LogLevel.INFO,
								KibanaMessageType.AccessNetworkError,
								"Check wallet badges | wallet card in SDK, connection error, error code: $errorCode"
							)
						}
					}) }
			}

			// Revokes the Google Wallet card found on the server, then checks the card again
			@JvmStatic
			fun checkCardOnServer(walletCardManager: WalletCardController) {
				CoroutineRunner.runSuspend {
					with(ApiManager) { walletCardManager.cardProvider.fetchBadges(
						object : BadgeListCallback {
							override fun onBadges(badges: List<BadgeDataJson>) {
								val badge = with(CardAccess.FINDER) { badges.findByTypeAndSubtype(CardType.virtual, CardSubtype.google_wallet) }

								// Only the first card of the badge is used, and its device id
								// together with the badge id are what the revoke request needs.
								val card = badge?.cards?.firstOrNull()
								val device = card?.device

								letBoth(badge, device) { badgeJs, deviceJs ->
									with(ApiManager) { walletCardManager.cardProvider.revokeWalletCard(
										badgeJs.id,
										deviceJs.id
									) {
										// checkCard runs only from the revoke callback, so the
										// re-check sees the server state after revocation.
										walletCardManager.checkCard()
									} }
								}
							}

							// An empty list or an error ends this flow quietly, with nothing
							// revoked, logged or posted.
							override fun onEmpty() {}

							override fun onError(errorCode: Int?) {}
						}
					) }
				}
			}
		}
	}
}
