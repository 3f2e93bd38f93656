/*
 * Wires the app shell's navigation to the NavController. setupBottomNavigation shows the items for
 * the configured dashboards and keeps the checked item in step with the current destination.
 * setupBottomSheet rebuilds the sheet's rows every time the menu list changes. Both go through
 * navigateTop, so a tab switch keeps and restores each tab's back stack. The destinations map is
 * shared state: it decides which dashboard types can appear and in what order.
 */
package app.dashboard.ui

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import androidx.navigation.navOptions
import app.navigation.ActivityNavigator
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.ui.activity.BaseActivity
import com.mitanix.swp.databinding.AppActivityBinding
import eu.sharry.swp.port7.R

/**
 * The shell's bottom navigation (one item per dashboard of the menu config, plus About) and its
 * menu bottom sheet.
 */
object DashboardBottomNav {

    /**
     * A linkedMapOf keeps insertion order, so sheet rows always come out as MAINBOARD, AMENITIES,
     * PROFILE, whatever order menuConfig has. A type missing from this map never gets an item or a
     * row.
     */
    private val destinations = linkedMapOf(
        DashboardType.MAINBOARD to R.id.navDashboard,
        DashboardType.AMENITIES to R.id.navAmenities,
        DashboardType.PROFILE to R.id.navMyProfile,
    )

    fun setupBottomNavigation(
        activity: BaseActivity,
        bottomNavigation: BottomNavigationView,
        navController: NavController,
        menuConfig: List<DashboardType>,
        onReselect: () -> Unit
    ) {
        // Only the three mapped items are hidden or shown, so the About item keeps its visibility.
        // An id that the menu does not contain gives null and is skipped.
        destinations.forEach { (type, id) -> bottomNavigation.menu.findItem(id)?.isVisible = type in menuConfig }
        bottomNavigation.setOnItemSelectedListener { item ->
            if (navController.currentDestination?.id != item.itemId) navigateTop(navController, item.itemId)
            // Returning true marks the tapped item as selected even when no navigation happened
            // because it was already the current destination.
            true
        }
        bottomNavigation.setOnItemReselectedListener { onReselect() }
        // This keeps the checked item right when navigation happens elsewhere, for example through
        // the back button or a sheet row.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            bottomNavigation.menu.findItem(destination.id)?.isChecked = true
        }
    }

    /** The bottom navigation shows only on the top-level dashboards. */
    fun updateBottomNavigation(binding: AppActivityBinding, analytics: FirebaseAnalytics, isVisible: Boolean) {
        // Only the visibility changes; the analytics argument is not read here.
        binding.bottomNavigation.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Fills the sheet with one row per menu dashboard and the bookings; a row opens it and hides the sheet.
     */
    fun setupBottomSheet(
        activity: BaseActivity,
        binding: AppActivityBinding,
        menuItems: LiveData<List<DashboardType>>,
        bottomSheet: BottomSheetBehavior<*>,
        navigator: ActivityNavigator
    ) {
        // The observer follows the activity's lifecycle. Each new list clears the sheet first,
        // because otherwise rows would pile up with every emission.
        menuItems.observe(activity as LifecycleOwner) { items ->
            binding.bottomSheetContainer.removeAllViews()
            items.orEmpty().mapNotNull { type -> destinations[type]?.let { type to it } }.forEach { (type, id) ->
                binding.bottomSheetContainer.addView(TextView(activity).apply {
                    // The row text is the bottom-navigation item's title, or the enum name (for
                    // example "AMENITIES") if the menu has no such item.
                    text = binding.bottomNavigation.menu.findItem(id)?.title ?: type.name
                    setPadding(48, 32, 48, 32)
                    setOnClickListener {
                        navigateTop(activity.navController(), id)
                        bottomSheet.state = BottomSheetBehavior.STATE_HIDDEN
                    }
                })
            }
            // The bookings, the menu's entry that the booking list is titled by.
            binding.bottomSheetContainer.addView(TextView(activity).apply {
                setText(com.mitanix.feature_booking.R.string.menu_books)
                setPadding(48, 32, 48, 32)
                setOnClickListener {
                    navigator.openBookingList()
                    bottomSheet.state = BottomSheetBehavior.STATE_HIDDEN
                }
            })
        }
    }

    /**
     * launchSingleTop avoids stacking a second copy of the destination. popUpTo the start
     * destination with saveState, together with restoreState, saves the back stack of the tab
     * being left and brings back the target's stack. For example, going from Amenities to Profile
     * and back returns to the screen last open under Amenities.
     */
    private fun navigateTop(navController: NavController, destinationId: Int) {
        navController.navigate(destinationId, null, navOptions {
            launchSingleTop = true
            popUpTo(navController.graph.startDestinationId) { saveState = true }
            restoreState = true
        })
    }
}
