package com.mitanix.baseapp.ui.activity

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/**
 * The app's activity base: a navigation host and a progress overlay that its fragments drive
 * through [showLoading].
 */
abstract class BaseActivity : AppCompatActivity() {

    private val handler = Handler(Looper.getMainLooper())
    private var loading = false
    private val showProgress = Runnable { if (loading) setProgressVisible(true) }

    /** The id of the NavHostFragment in the activity's layout. */
    abstract fun navHostId(): Int

    open fun navController(): NavController =
        (supportFragmentManager.findFragmentById(navHostId()) as NavHostFragment).navController

    open fun setupNavigation() {}

    open fun onRefresh() {}

    open fun expandBottomSheet() {}

    /** Shows or hides the progress overlay. */
    open fun setProgressVisible(visible: Boolean) {}

    /** The overlay appears once loading has lasted 100 ms; it hides at once when loading ends. */
    fun showLoading(isLoading: Boolean) {
        loading = isLoading
        handler.removeCallbacks(showProgress)
        if (isLoading) handler.postDelayed(showProgress, 100) else setProgressVisible(false)
    }

    override fun onDestroy() {
        handler.removeCallbacks(showProgress)
        super.onDestroy()
    }
}
