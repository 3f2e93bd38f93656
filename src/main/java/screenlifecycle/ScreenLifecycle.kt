package screenlifecycle

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.firebase.analytics.FirebaseAnalytics
import tracking.ListViewSource

/**
 * A screen that reports itself to analytics each time it is shown, with the number of list items
 * it hands over (if any), and keeps its scroll position over re-creation.
 */
interface ScreenLifecycle {
    val items: List<Any>?
    val screenInfo: ListViewSource

    /** Logs a screen view each time the screen's view starts. */
    fun bindLifecycle(fragment: Fragment, view: View) {
        fragment.viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                FirebaseAnalytics.getInstance(view.context).logEvent(
                    FirebaseAnalytics.Event.SCREEN_VIEW,
                    bundleOf(
                        FirebaseAnalytics.Param.SCREEN_NAME to screenInfo.screenName,
                        FirebaseAnalytics.Param.SCREEN_CLASS to screenInfo.screenClass,
                        "items" to items?.size,
                    )
                )
            }
        })
    }

    /** Puts the view back where it was scrolled to (the view hierarchy keeps the rest). */
    fun restoreState(fragment: Fragment, savedInstanceState: Bundle?) {
        val scroll = savedInstanceState?.getIntArray(SCROLL) ?: return
        fragment.view?.post { fragment.view?.scrollTo(scroll[0], scroll[1]) }
    }

    companion object {
        const val SCROLL = "screen_scroll"
    }
}
