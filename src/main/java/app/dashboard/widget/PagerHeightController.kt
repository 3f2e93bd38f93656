package app.dashboard.widget

import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

class PagerHeightController {
    /**
     * The equality check prevents registering the callback twice on the same pager. The old pager
     * is unregistered so it stops driving this controller.
     */
    var pager: ViewPager2? = null
        set(viewPager) {
            if (field != viewPager) {
                field?.unregisterOnPageChangeCallback(pageChangeListener)
                field = viewPager
                viewPager?.registerOnPageChangeCallback(pageChangeListener)
            }
        }

    /** The layout listener of the last adjustment, replaced by the next one. */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * The height is recalculated on every scroll frame, following the swipe position.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            adjustPagerHeight(position, positionOffset)
        }
    }

    /**
     * Relies on ViewPager2's first child being its internal RecyclerView. Returns null when there
     * is no pager or the layout manager is not linear.
     */
    private fun findLinearLayoutManager(): LinearLayoutManager? {
        return (pager
            ?.getChildAt(0) as? RecyclerView)
            ?.layoutManager as? LinearLayoutManager
    }

    /**
     * The width is fixed to the current width and the height is unconstrained, so measuredHeight
     * is the page's natural content height.
     */
    private fun measureHeight(view: View): Int {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return view.measuredHeight
    }

    fun adjustPagerHeight(position: Int, positionOffset: Float): LinearLayoutManager? {
        val layoutManager = findLinearLayoutManager()
        if (layoutManager != null) {
            // If the current page is not laid out, nothing is adjusted.
            val current = layoutManager.findViewByPosition(position) ?: return layoutManager
            val next = layoutManager.findViewByPosition(position + 1)
            // Interpolates the pager height between the current and the next page
            fun adjust() {
                pager?.let { pager ->
                    val currentHeight = measureHeight(current)
                    val layoutParams = pager.layoutParams
                    // With current 200, next 300 and offset 0.25, the height is 200 + (100 * 0.25)
                    // = 225. Without a next page it is the current height.
                    layoutParams.height = next?.let {
                        currentHeight + ((measureHeight(it) - currentHeight) * positionOffset).toInt()
                    } ?: currentHeight
                    pager.layoutParams = layoutParams
                    pager.invalidate()
                }
            }

            // Re-runs adjust when either page's layout changes later, so the pager height follows
            // it. The last adjustment's listener is removed first, so one listener is kept; the
            // laid-out pages share the window's observer, which holds it once per page.
            layoutListener?.let { old -> repeat(2) { current.viewTreeObserver.removeOnGlobalLayoutListener(old) } }
            val listener = ViewTreeObserver.OnGlobalLayoutListener { adjust() }
            layoutListener = listener
            current.viewTreeObserver.addOnGlobalLayoutListener(listener)
            next?.viewTreeObserver?.addOnGlobalLayoutListener(listener)

            adjust()
        }
        return layoutManager
    }
}
