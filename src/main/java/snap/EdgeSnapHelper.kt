/*
 * Snaps a horizontally scrolling RecyclerView so that the child nearest the chosen edge lines up
 * with that edge. findSnapView picks the child whose START or END decorated edge lies closest to
 * the padded list edge. calculateDistanceToFinalSnap returns the scroll that closes that gap.
 * Vertical layouts fall back to LinearSnapHelper's centring.
 */
package snap

import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps a horizontal list so that an item lines up with the list's [gravity] edge (START or END)
 * after a fling or drag. Attaching a new helper to a list that has one replaces the old one.
 */
class EdgeSnapHelper(private val gravity: Int) : LinearSnapHelper() {

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        // The old helper is detached first because the library's attach step throws when a fling
        // listener is already set.
        if (recyclerView?.onFlingListener is EdgeSnapHelper) {
            (recyclerView.onFlingListener as EdgeSnapHelper).attachToRecyclerView(null)
        }
        super.attachToRecyclerView(recyclerView)
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            val helper = OrientationHelper.createHorizontalHelper(layoutManager)
            // With END gravity, a child ending at 1030 in a list whose end after padding is 1000
            // gives 30, a 30 px scroll forward. The vertical distance stays 0.
            out[0] = if (gravity == Gravity.END) helper.getDecoratedEnd(targetView) - helper.endAfterPadding
            else helper.getDecoratedStart(targetView) - helper.startAfterPadding
        }
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (!layoutManager.canScrollHorizontally()) return super.findSnapView(layoutManager)
        val helper = OrientationHelper.createHorizontalHelper(layoutManager)
        var closest: View? = null
        var best = Int.MAX_VALUE
        for (i in 0 until layoutManager.childCount) {
            val child = layoutManager.getChildAt(i) ?: continue
            val distance = if (gravity == Gravity.END) kotlin.math.abs(helper.getDecoratedEnd(child) - helper.endAfterPadding)
            else kotlin.math.abs(helper.getDecoratedStart(child) - helper.startAfterPadding)
            if (distance < best) {
                best = distance
                closest = child
            }
        }
        return closest
    }
}
