/*
 * Lays out a RecyclerView linearly and, while enabled, puts a gap between items through an item
 * decoration that the manager adds to its RecyclerView on attach and removes on detach. Instances
 * come only from Builder, whose defaults (vertical, 0 spacing, disabled) add no gap.
 */
package com.mitanix.baseapp.ui.view.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A linear layout manager (orientation 0 horizontal, 1 vertical) that keeps [spacing] pixels
 * between its items while [enabled].
 */
class FocusLayoutManager private constructor(
    orientation: Int,
    private val spacing: Float,
    private val enabled: Boolean,
) : LinearLayoutManager(null, orientation, false) {

    private val spacingDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Position 0 and unbound views (NO_POSITION, -1) get no offset, so the gap falls only
            // between items; spacing 12.7f gives 12 px, as toInt truncates.
            if (!enabled || parent.getChildAdapterPosition(view) <= 0) return
            if (orientation == HORIZONTAL) outRect.left = spacing.toInt() else outRect.top = spacing.toInt()
        }
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        // Removing first keeps a second attach from adding the decoration twice.
        view.removeItemDecoration(spacingDecoration)
        view.addItemDecoration(spacingDecoration)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        // Dropped here so the decoration does not stay on the RecyclerView after this manager is
        // detached from it.
        view.removeItemDecoration(spacingDecoration)
        super.onDetachedFromWindow(view, recycler)
    }

    class Builder {
        private var spacing = 0f
        private var enabled = false
        private var orientation = VERTICAL

        fun spacing(spacing: Float) = apply { this.spacing = spacing }

        fun enabled(enabled: Boolean) = apply { this.enabled = enabled }

        fun orientation(orientation: Int) = apply { this.orientation = orientation }

        fun build() = FocusLayoutManager(orientation, spacing, enabled)
    }
}
