/*
 * Handles a broadcast that asks for a door to open: if the intent carries the open-door extra, it
 * fetches a CardProvider and passes it with OpenDoorAction to SharryAccess.
 */
package com.mitanix.library_access.device

import access.card.issuance.AccessCardAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.util.getByType
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.library_access.SharryAccess
import com.mitanix.library_access.domain.entity.CardProvider

class AccessBroadcastReceiver : BroadcastReceiver() {
    private fun loadCardProvider(): CardProvider? = getByType(CardProvider::class, BuildingConfig.qualifier())

    override fun onReceive(context: Context?, intent: Intent) {
        // Only the presence of the key is checked, and its value is never read.
        if (intent.hasExtra(AccessCardAction.OpenDoorAction::class.java.simpleName)) {
            // If no provider is found, the broadcast is dropped without any action.
            loadCardProvider()?.let { SharryAccess.performAccessAction(it, AccessCardAction.OpenDoorAction) }
        }
    }
}
