package deviceinfo

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings

/** Device facts the SDK reports with a wallet provision request. */
object DeviceInfo {
    @JvmStatic
    fun isHceSupported(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION)

    @JvmStatic
    fun isNfcSupported(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)

    /** The name the user gave the device, else its manufacturer and model. */
    @JvmStatic
    fun getDeviceName(context: Context): String =
        Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME)
            ?: "${Build.MANUFACTURER} ${Build.MODEL}"
}
