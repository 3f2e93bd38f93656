package com.selbevia.origo.wallet.listener

import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse

/** Told the active wallet cards after their status was refreshed. */
interface OrigoWalletCardStatusListener {
    fun onCardStatusChanged(provisionResponseList: List<OrigoProvisionResponse>)
}
