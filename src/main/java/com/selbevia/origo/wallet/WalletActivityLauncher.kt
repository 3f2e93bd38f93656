/*
 * On ADD_CARD, onCreate reads the serialized provision response from the intent and asks the
 * TapAndPay client to add its wallet card. Only when that returns true does it fetch the card's
 * status on the IO dispatcher. The status then goes to CardStatusSetupLambda on the main-thread
 * scope. The companion builds the three launch intents, each with FLAG_ACTIVITY_NEW_TASK so a
 * non-Activity context can start it.
 */
package com.selbevia.origo.wallet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.gms.tapandpay.TapAndPay
import com.selbevia.origo.api.OrigoMobileKeys
import com.selbevia.origo.api.OrigoSdkManager
import com.selbevia.origo.provisioning.OrigoProvisioning.CardStatus
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse
import com.selbevia.origo.wallet.provider.OrigoWalletDataProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hands a provisioned card to the phone wallet, then reports the card's status from the backend to the
 * host app's wallet setup callback (see [CardStatusSetupLambda]). Viewing a card or the wallet home needs
 * the wallet app itself, which is not here, so those requests close at once.
 */
class WalletActivityLauncher : Activity() {

    /**
     * Read from OrigoSdkManager on every access; nothing is cached here.
     */
    val mobileKeys: OrigoMobileKeys
        get() = OrigoSdkManager.getInstance().getMobileKeys()

    var provisionResponse: OrigoProvisionResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null or unknown action also finishes here, before any extra is read.
        if (intent.action != ACTION_ADD_CARD) {
            finish()
            return
        }
        // The nullable cast turns a missing extra into null; an extra of another type throws
        // ClassCastException.
        val response = intent.getSerializableExtra(EXTRA_PROVISION_RESPONSE) as OrigoProvisionResponse?
        provisionResponse = response
        val card = response?.provisioningData?.googleWallet
        // With no response or card, addCard is never called and added is false; a null deepLinkId
        // is passed as an empty string.
        val added = card != null && TapAndPay.getClient(this).addCard(card.cardInstanceId, card.deepLinkId ?: "")
        MainScope().launch {
            val status = if (added) {
                // card is non-null here because added is true only after the card != null check.
                withContext(Dispatchers.IO) { OrigoWalletDataProvider.fetchCardStatus(card!!.cardInstanceId) }
            } else {
                // Reported without asking the backend when the card was not added.
                CardStatus.PROVISION_NOT_INITIATED
            }
            CardStatusSetupLambda(status, this@WalletActivityLauncher).runOnScope(this)
        }
    }

    companion object {
        private const val ACTION_ADD_CARD = "com.selbevia.origo.wallet.ADD_CARD"
        private const val ACTION_VIEW_CARD = "com.selbevia.origo.wallet.VIEW_CARD"
        private const val ACTION_HOME = "com.selbevia.origo.wallet.HOME"
        private const val EXTRA_PROVISION_RESPONSE = "provisionResponse"
        private const val EXTRA_CARD_INSTANCE_ID = "cardInstanceId"

        @JvmStatic
        fun addCardIntent(context: Context, provisionResponse: OrigoProvisionResponse): Intent =
            Intent(context, WalletActivityLauncher::class.java).setAction(ACTION_ADD_CARD)
                .putExtra(EXTRA_PROVISION_RESPONSE, provisionResponse)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        @JvmStatic
        fun viewCardIntent(context: Context, cardInstanceId: String): Intent =
            Intent(context, WalletActivityLauncher::class.java).setAction(ACTION_VIEW_CARD)
                .putExtra(EXTRA_CARD_INSTANCE_ID, cardInstanceId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        @JvmStatic
        fun homeIntent(context: Context): Intent =
            Intent(context, WalletActivityLauncher::class.java).setAction(ACTION_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
