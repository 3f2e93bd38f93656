package com.mitanix.baseapp.ui.view.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import resources.R

/** The screens that show the offline view. */
enum class OfflineScreenModuleType { PRIVACY_POLICY }

/**
 * Laid over a screen's content: a progress indicator while loading, or the offline notice with a
 * retry button while there is no network.
 */
class OfflineScreenView(context: Context) : FrameLayout(context) {
    /** ONLY_OFFLINE_SCREEN: only the offline notice, no progress indicator. */
    enum class ScreenType { ONLY_OFFLINE_SCREEN, LOADING_AND_OFFLINE_SCREEN }

    var screenType = ScreenType.LOADING_AND_OFFLINE_SCREEN
    var onRetry: () -> Unit = {}
    private val progress = ProgressBar(context)
    private val offline = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        addView(TextView(context).apply { setText(R.string.offline_screen_message) })
        addView(Button(context).apply { setText(R.string.offline_screen_retry); setOnClickListener { onRetry() } })
    }

    init {
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(offline, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        isClickable = true
        show(loading = false, offline = false)
    }

    val isOfflineShown get() = offline.visibility == View.VISIBLE

    fun show(loading: Boolean, offline: Boolean) {
        progress.visibility = if (loading && !offline && screenType != ScreenType.ONLY_OFFLINE_SCREEN) View.VISIBLE else View.GONE
        this.offline.visibility = if (offline) View.VISIBLE else View.GONE
        visibility = if (progress.visibility == View.VISIBLE || offline) View.VISIBLE else View.GONE
    }

    companion object {
        /** The offline view laid over [parent], added on first use. */
        fun over(parent: ViewGroup): OfflineScreenView =
            (0 until parent.childCount).map(parent::getChildAt).filterIsInstance<OfflineScreenView>().firstOrNull()
                ?: OfflineScreenView(parent.context).also { parent.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)) }
    }
}
