package ra

import android.nfc.NfcAdapter
import android.provider.Settings
import config.ApiConfig

/** Whether the phone has a default contactless (NFC payment) app set; a phone without NFC needs none. */
fun isPaymentConfigured(): Boolean {
    val context = ApiConfig.context
    if (NfcAdapter.getDefaultAdapter(context) == null) return true
    return !Settings.Secure.getString(context.contentResolver, "nfc_payment_default_component").isNullOrEmpty()
}
