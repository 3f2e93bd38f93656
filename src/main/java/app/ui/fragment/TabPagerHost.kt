package app.ui.fragment

import android.os.Bundle
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/** A role for fragments hosting a ViewPager2 + TabLayout pair. */
interface TabPagerHost {

    /** Page selected when a postponed enter transition is started. */
    val currentPage: Int

    val viewPager: ViewPager2?

    val tabLayout: TabLayout?

    fun getTabTitle(position: Int): String? = null

    fun isUserInputEnabled(): Boolean

    /** Adapter installed on the pager during setup. */
    fun createAdapter(): FragmentStateAdapter

    fun setupViewPager(fragment: Fragment, savedInstanceState: Bundle?) =
        TabPagerHelper.setupViewPager(this, fragment, savedInstanceState)

    fun unregisterPageCallback(fragment: Fragment) =
        TabPagerHelper.unregisterPageCallback(this, fragment)

    /** Set to false when restoring from a saved state and to true once setup is done. */
    fun setTransitionInProgress(inProgress: Boolean)

    /** When true, the enter transition is postponed until the pager has switched to currentPage. */
    fun shouldPostponeTransition(): Boolean

    val pageChangeCallback: ViewPager2.OnPageChangeCallback

    /** Stock ViewPager2 and TabLayout setup. */
    object TabPagerHelper {

        fun setupViewPager(
            host: TabPagerHost,
            fragment: Fragment,
            savedInstanceState: Bundle?
        ) {
            with(host) {
                // Any non-null saved state, even an empty Bundle, sets this to false. It is set
                // back to true at the end of setup.
                savedInstanceState?.also { setTransitionInProgress(false) }

                tabLayout?.setSmoothScrollingEnabled(false)

                if (shouldPostponeTransition()) {
                    fragment.postponeEnterTransition()
                }

                viewPager?.also { vp ->
                    vp.isSaveEnabled = false
                    vp.isUserInputEnabled = isUserInputEnabled()
                    // Registered before the adapter is set, so the callback also sees the first
                    // page events. unregisterPageCallback removes the same property, so it must
                    // return the same instance each time.
                    vp.registerOnPageChangeCallback(pageChangeCallback)
                    // An IllegalArgumentException here is passed on to the caller, and setup
                    // stops there.
                    vp.adapter = createAdapter()

                    // Must return the same value as the earlier call, or the enter transition
                    // stays postponed with nothing to start it.
                    if (shouldPostponeTransition()) {
                        OneShotPreDrawListener.add(vp) {
                            // No smooth scroll, so the pager is already on currentPage when the
                            // transition starts.
                            vp.setCurrentItem(currentPage, false)
                            fragment.startPostponedEnterTransition()
                        }
                    }

                    tabLayout?.also { layout -> attachTabMediator(vp, layout) }
                }

                setTransitionInProgress(true)
            }
        }

        private fun TabPagerHost.attachTabMediator(viewPager: ViewPager2, layout: TabLayout) {
            TabLayoutMediator(layout, viewPager) { tab, position ->
                bindTabTitle(tab, position)
            }.attach()
        }

        private fun TabPagerHost.bindTabTitle(
            tab: TabLayout.Tab,
            position: Int
        ) {
            // A null title becomes empty tab text.
            tab.text = getTabTitle(position).orEmpty()
        }

        fun unregisterPageCallback(host: TabPagerHost, fragment: Fragment) {
            host.viewPager?.unregisterOnPageChangeCallback(host.pageChangeCallback)
        }
    }
}
