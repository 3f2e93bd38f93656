package contract

import androidx.activity.result.contract.ActivityResultContracts

/**
 * Launches an IntentSender (the Play update flow) and hands back its ActivityResult.
 */
typealias StartActivityForResultContract = ActivityResultContracts.StartIntentSenderForResult
