package com.mitanix.library_access.domain.entity

import access.card.CardAccess
import access.card.WalletCardController
import com.mitanix.library_access.SharryAccess

/**
 * The access-control vendors a building's cards can come from. A provider's managers are the ones
 * registered with [SharryAccess.register]; using a provider none was registered for throws.
 */
enum class CardProvider {
    hid,
    salto,
    biostar,
    brivo,
    stid,
    gallagher;

    val accessManager: CardAccess<*>
        get() = SharryAccess.accessManager(this)

    val accessWalletManager: WalletCardController
        get() = SharryAccess.walletManager(this)

    /** Preference key under which this provider's binary key is kept. */
    val binaryKeyName: String
        get() = "${name}_binary_key"
}
