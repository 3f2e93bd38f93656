package app.hardware

import android.content.Context
import android.content.pm.PackageManager
import android.nfc.NfcAdapter

/** Card emulation on this device: whether the hardware supports it and whether NFC is switched on. */
object DeviceInfo {
    @JvmStatic
    fun isSupported(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION)

    @JvmStatic
    fun isEnabled(context: Context): Boolean = NfcAdapter.getDefaultAdapter(context)?.isEnabled == true
}
