package com.mitanix.baseapp.ui.activity

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/**
 * The app's activity base: a navigation host and a progress overlay that its fragments drive
 * through [showLoading].
 */
abstract class BaseActivity : AppCompatActivity() {

    /** The id of the NavHostFragment in the activity's layout. */
    abstract fun navHostId(): Int

    open fun navController(): NavController =
        (supportFragmentManager.findFragmentById(navHostId()) as NavHostFragment).navController

    open fun setupNavigation() {}

    open fun onRefresh() {}

    open fun expandBottomSheet() {}

    /** Shows or hides the progress overlay. */
    open fun setProgressVisible(visible: Boolean) {}

    /** Shows or hides the progress overlay (the activity's [setProgressVisible] decides when it appears). */
    fun showLoading(isLoading: Boolean) = setProgressVisible(isLoading)
}
