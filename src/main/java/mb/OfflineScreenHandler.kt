package mb

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView

/**
 * A screen that lays the offline view over its [screenView] (a ViewGroup): the offline notice while
 * the network is gone, the progress while loading.
 */
interface OfflineScreenHandler {
    val screenView: View?

    private fun offlineView() = (screenView as? ViewGroup)?.let(OfflineScreenView::over)

    /** Shows or hides the progress; [retry] is what the offline notice's button does. */
    fun showLoading(loading: Boolean, retry: (() -> Unit)? = null) {
        val view = offlineView() ?: return
        retry?.let { view.onRetry = it }
        view.show(loading, view.isOfflineShown)
    }

    /** Shows the offline notice whenever the network is gone, while [owner] is alive. */
    fun showOfflineScreen(owner: LifecycleOwner, type: OfflineScreenView.ScreenType, module: OfflineScreenModuleType) {
        val view = offlineView() ?: return
        view.screenType = type
        val connectivity = view.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val main = Handler(Looper.getMainLooper())
        fun update(online: Boolean) = main.post { view.show(loading = false, offline = !online) }
        update(connectivity.activeNetwork != null)
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) { update(true) }
            override fun onLost(network: Network) { update(false) }
        }
        connectivity.registerDefaultNetworkCallback(callback)
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = connectivity.unregisterNetworkCallback(callback)
        })
    }
}
