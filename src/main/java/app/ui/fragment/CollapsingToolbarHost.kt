/*
 * Sets up a fragment's collapsing app bar and resizes its hero views as that bar scrolls. A host
 * calls onViewCreatedToolbar, and setupToolbarView then does one of two things: it styles the bar
 * and registers an offset listener, or it hides the app bar and hero views. Each offset change
 * then runs through forwardOffsetChanged, onToolbarOffsetChanged and onOffsetChanged to reach
 * updateCollapsingLayoutOffset, which resizes the hero views and fades layout_offset. The helper
 * keeps no state of its own and finds every view by id in the fragment's view, so a missing view
 * is skipped.
 */
package app.ui.fragment

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.mitanix.baseapp.ui.view.view.SwpDiagonalLayout
import com.mitanix.baseapp.ui.view.view.SwpDiagonalOvaIconOverlayLayout
import extensions.configureSupportActionBar
import kotlin.math.abs
import res.DimenIds
import res.FontIds
import resources.ViewIds
import util.FontLoader
import extensions.hide

/**
 * A role for fragments that host a Collapsing Toolbar with a hero image area
 * (CollapsingToolbarLayout + hero frame).
 */
interface CollapsingToolbarHost {

    /** When true the fragment's action bar setup is applied; when false the support action bar is reconfigured instead. */
    val isCollapsingEnabled: Boolean get() = true

    /** Title for the collapsing toolbar; null uses a blank space. */
    val titleResId: Int? get() = null

    /**
     * Offset handling is on by default, so the listener is registered unless a host passes false.
     */
    fun onViewCreatedToolbar(fragment: Fragment, view: View, isOffsetChangedEnabled: Boolean = true) {
        CollapsingToolbarHelper.setupToolbarView(this, fragment, view, isOffsetChangedEnabled)
    }

    fun onOffsetChanged(fragment: Fragment, appBarLayout: AppBarLayout, verticalOffset: Int) =
        CollapsingToolbarHelper.updateCollapsingLayoutOffset(this, fragment, appBarLayout, verticalOffset)

    /** Called by the AppBarLayout offset listener; defaults to onOffsetChanged. */
    fun onToolbarOffsetChanged(fragment: Fragment, appBarLayout: AppBarLayout, verticalOffset: Int) =
        onOffsetChanged(fragment, appBarLayout, verticalOffset)

    /**
     * Meant for the fragment's resume, so that the hero view is laid out again after any size
     * change made while it was paused.
     */
    fun onResumeToolbar(fragment: Fragment) =
        CollapsingToolbarHelper.onResumeToolbar(this, fragment)

    /** Stock collapsing-toolbar behaviour. */
    object CollapsingToolbarHelper {

        fun setupToolbarView(host: CollapsingToolbarHost, fragment: Fragment, view: View, isOffsetChangedEnabled: Boolean) {
            with(host) {
                if (isOffsetChangedEnabled) {
                    view.findViewById<CollapsingToolbarLayout>(ViewIds.collapsing_toolbar_layout)?.apply {
                        setCollapsedTitleTypeface(FontLoader.loadTypeface(context, FontIds.title_font))
                        setExpandedTitleTypeface(FontLoader.loadTypeface(context, FontIds.title_font))
                        // Both typefaces come from the same font, and a null titleResId gives a
                        // single space as the title.
                        title = titleResId?.let(fragment::getString) ?: " "
                    }
                    // The cast throws if the hosting activity is not an AppCompatActivity.
                    view.findViewById<Toolbar>(ViewIds.toolbar)?.also { toolbar ->
                        (fragment.requireActivity() as AppCompatActivity).setSupportActionBar(toolbar)
                    }
                    // The listener goes through forwardOffsetChanged, so an override of
                    // onToolbarOffsetChanged on the host takes effect.
                    view.findViewById<AppBarLayout>(ViewIds.app_bar_layout)
                        ?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, offset ->
                            forwardOffsetChanged(fragment, layout, offset)
                        })
                    if (isCollapsingEnabled) {
                        fragment.configureSupportActionBar()
                    } else {
                        with(fragment.requireActivity() as AppCompatActivity) {
                            supportActionBar?.setDisplayHomeAsUpEnabled(false)
                        }
                    }
                } else {
                    // No listener is registered on this branch, so the hero heights are never
                    // updated.
                    view.findViewById<AppBarLayout>(ViewIds.app_bar_layout)?.hide()
                    view.findViewById<CollapsingToolbarLayout>(ViewIds.collapsing_toolbar_layout)?.hide()
                    view.findViewById<SwpDiagonalLayout>(ViewIds.layout_hero)?.hide()
                    view.findViewById<SwpDiagonalOvaIconOverlayLayout>(ViewIds.layout_hero_overlay)?.hide()
                }
            }
        }

        /** Adjusts the hero-frame height as the AppBar collapses. */
        fun updateCollapsingLayoutOffset(
            host: CollapsingToolbarHost,
            fragment: Fragment,
            appBarLayout: AppBarLayout,
            verticalOffset: Int
        ) {
            // The height is read at most once per call, and only if a hero view exists; the !!
            // throws when the fragment has no context.
            val toolbarHeight = lazy { fragment.context!!.resources.getDimension(DimenIds.toolbar_height).toInt() }

            fragment.view?.findViewById<SwpDiagonalLayout>(ViewIds.layout_hero)?.let { layoutHero ->
                layoutHero.layoutParams = layoutHero.layoutParams.apply {
                    // With a toolbar height of 200 and an offset of -150, the height is 50; with
                    // an offset of -250 the sum is -50, so the height is clamped to 0.
                    height = (getToolbarHeightOffset(toolbarHeight) + verticalOffset).takeIf { it > 0 } ?: 0
                }
            }
            fragment.view?.findViewById<SwpDiagonalOvaIconOverlayLayout>(ViewIds.layout_hero_overlay)?.let { diagonalLayout ->
                diagonalLayout.layoutParams = diagonalLayout.layoutParams.apply {
                    // This adds 180 to the same sum, so with a toolbar height of 200 and an offset
                    // of -250 the height is 130.
                    height = ((getToolbarHeightOffset(toolbarHeight) + verticalOffset) + 180).takeIf { it > 0 } ?: 0
                }
            }
            // With a scroll range of 300 and an offset of -150, the alpha is 0.5; the view is
            // opaque when expanded and clear when fully collapsed.
            fragment.view?.findViewById<ConstraintLayout>(ViewIds.layout_offset)?.alpha =
                1 - abs(verticalOffset.toFloat() / appBarLayout.totalScrollRange.toFloat())
        }

        private fun getToolbarHeightOffset(toolbarHeight: Lazy<Int>) = toolbarHeight.value

        private fun CollapsingToolbarHost.forwardOffsetChanged(fragment: Fragment, appBarLayout: AppBarLayout, verticalOffset: Int) {
            onToolbarOffsetChanged(fragment, appBarLayout, verticalOffset)
        }

        private fun requestToolbarLayout(fragment: Fragment) {
            fragment.view?.findViewById<SwpDiagonalLayout>(ViewIds.layout_hero)?.requestLayout()
        }

        fun onResumeToolbar(host: CollapsingToolbarHost, fragment: Fragment) {
            // Posting defers the relayout until the view's message queue runs it.
            fragment.view?.findViewById<SwpDiagonalLayout>(ViewIds.layout_hero)
                ?.post {
                    requestToolbarLayout(fragment)
                }
        }
    }
}
