package com.selbevia.origo.wallet.provider

import com.selbevia.origo.wallet.listener.OrigoWalletCardStatusListener
import kotlinx.coroutines.CoroutineScope

/**
 * Run the [OrigoWalletCardStatusListener.onCardStatusChanged] method on a separate coroutine,
 * passing each listener the current active provision responses.
 *
 * @param provider The wallet data provider
 * @param listeners The list of current wallet callback listeners to be notified of the card status
 */
internal class CardStatusNotifyLambda(
    private val provider: OrigoWalletDataProvider,
    private val listeners: List<OrigoWalletCardStatusListener>
){
    suspend fun runOnScope(cs: CoroutineScope) {
        // Fetched once, so every listener receives the same list.
        val response = OrigoWalletDataProvider.activeProvisions()
        // Listeners are called in list order; an empty list notifies nobody.
        listeners.forEach { it.onCardStatusChanged(provisionResponseList = response) }
    }
}
