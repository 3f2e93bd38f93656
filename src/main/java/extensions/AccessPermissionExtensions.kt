package extensions

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Shows the icon as on ([enabled]) or dimmed (off). */
fun ImageView.chargingMode(enabled: Boolean) {
    imageAlpha = if (enabled) 255 else 77
}

/** Whether the app holds [permission]. */
fun isTaggedPermissionGranted(context: Context, permission: String): Boolean =
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

/**
 * Opens the app's settings (where its permissions are granted); the result gives [requestKey] once
 * the screen is back in front. Null when no settings screen can be opened.
 */
fun Fragment.requestSettings(requestKey: String): LiveData<String>? {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null))
    if (intent.resolveActivity(requireContext().packageManager) == null) return null
    val result = MutableLiveData<String>()
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        private var left = false

        override fun onPause(owner: LifecycleOwner) {
            left = true
        }

        override fun onResume(owner: LifecycleOwner) {
            if (!left) return
            owner.lifecycle.removeObserver(this)
            result.value = requestKey
        }
    })
    startActivity(intent)
    return result
}
