package deviceinfo

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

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

    /** A wallet card is emulated over NFC: the device must support host card emulation. */
    @JvmStatic
    fun isDeviceCompatible(context: Context): Boolean = isHceSupported(context)

    @JvmStatic
    fun isPlayServicesSupported(context: Context): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
}
