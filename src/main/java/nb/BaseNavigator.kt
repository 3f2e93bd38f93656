package nb

import android.app.Activity
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.core.os.bundleOf
import androidx.navigation.fragment.FragmentNavigator
import eu.sharry.swp.port7.R
import fb.CanteenListItem
import java.lang.ref.WeakReference

/**
 * Navigates the nav host of the app's current activity (the app reports it through [onActivityShown]
 * from creation on and [onActivityGone] at its end). With no activity, a navigation request is dropped.
 */
abstract class BaseNavigator {

    fun navigate(destinationId: Int, bundle: Bundle? = null, extras: FragmentNavigator.Extras? = null) {
        navController()?.navigate(destinationId, bundle, null, extras)
    }

    /** Opens a list row's screen; the arguments are what the caller read from the row's item. */
    fun navigateItem(destinationId: Int, row: CanteenListItem, vararg arguments: Pair<String, Any?>) {
        navigate(destinationId, bundleOf(*arguments))
    }

    /** Back to the previous screen. */
    fun navigateBack() {
        navController()?.popBackStack()
    }

    protected fun navController(): NavController? =
        current.get()?.let { runCatching { Navigation.findNavController(it, R.id.navHostFragment) }.getOrNull() }

    companion object {
        private var current = WeakReference<Activity>(null)

        fun onActivityShown(activity: Activity) {
            current = WeakReference(activity)
        }

        fun onActivityGone(activity: Activity) {
            if (current.get() === activity) current = WeakReference(null)
        }
    }
}
