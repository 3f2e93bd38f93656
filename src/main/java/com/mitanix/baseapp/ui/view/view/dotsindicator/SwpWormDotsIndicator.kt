/*
 * Draws one dot per page of the attached ViewPager2 and a bar over them that moves as the pager
 * scrolls. setViewPager2 hooks a page-change callback, which stores the scroll position and offset
 * and redraws, and an adapter observer, which re-measures when pages change. The page count is
 * read live from the pager's adapter on each measure and draw.
 */
package com.mitanix.baseapp.ui.view.view.dotsindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * Page dots for a ViewPager2: one dot per page, the current page's dot stretched into a bar that
 * follows the scroll.
 */
class SwpWormDotsIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /**
     * Dot diameter and gap are both 8 dp; at density 2 each is 16 px.
     */
    private val density = resources.displayMetrics.density
    private val dotSize = 8 * density
    private val spacing = 8 * density
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x66FFFFFF }
    private val wormPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFFFFFF.toInt() }

    private var pager: ViewPager2? = null
    private var position = 0
    private var offset = 0f

    /**
     * ViewPager2 reports the left-hand page of a scroll, so going back from page 3 gives position
     * 2 with an offset near 1.
     */
    private val callback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            this@SwpWormDotsIndicator.position = position
            offset = positionOffset
            invalidate()
        }
    }

    /**
     * Kept so the observer can be taken off the adapter it was put on, even after the pager's
     * adapter changes.
     */
    private var observedAdapter: RecyclerView.Adapter<*>? = null

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = refresh()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = refresh()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = refresh()
    }

    private fun refresh() {
        requestLayout()
        invalidate()
    }

    private val count: Int get() = pager?.adapter?.itemCount ?: 0

    /**
     * Unregisters from the previous pager and adapter before registering, so switching pagers
     * leaves no old listener firing; an adapter set on the pager after this call gets no observer.
     */
    fun setViewPager2(viewPager: ViewPager2) {
        pager?.unregisterOnPageChangeCallback(callback)
        pager = viewPager
        position = viewPager.currentItem
        offset = 0f
        viewPager.registerOnPageChangeCallback(callback)
        observedAdapter?.unregisterAdapterDataObserver(dataObserver)
        observedAdapter = viewPager.adapter?.also { it.registerAdapterDataObserver(dataObserver) }
        requestLayout()
    }

    /**
     * GONE rather than INVISIBLE, so a hidden indicator takes no layout space.
     */
    fun setVisible(visible: Boolean) {
        visibility = if (visible) VISIBLE else GONE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: 3 pages at density 2 give 3 × 16 + 2 × 16 = 80 px plus horizontal padding;
        // resolveSize lets the parent's spec cap or override that width.
        val width = if (count == 0) 0f else count * dotSize + (count - 1) * spacing
        setMeasuredDimension(
            resolveSize((width + paddingLeft + paddingRight).toInt(), widthMeasureSpec),
            resolveSize((dotSize + paddingTop + paddingBottom).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val radius = dotSize / 2
        val cy = paddingTop + radius
        val step = dotSize + spacing
        for (i in 0 until count) {
            canvas.drawCircle(paddingLeft + radius + i * step, cy, radius, dotPaint)
        }
        // The loop draws nothing with no pages; this return keeps the bar from being drawn over an
        // empty row.
        if (count == 0) return
        // the worm stretches towards the next dot in the first half of the scroll, then catches up
        val start = paddingLeft + position * step + (if (offset > 0.5f) (offset - 0.5f) * 2 * step else 0f)
        // With step 32 px and dot 16 px at offset 0.25, the end reaches 16 px past the current dot
        // while start stays; at 0.75 the end sits on the next dot's edge and start has moved 16
        // px; at 1 the bar covers only the next dot.
        val end = paddingLeft + position * step + dotSize + (if (offset < 0.5f) offset * 2 * step else step)
        canvas.drawRoundRect(start, paddingTop.toFloat(), end, paddingTop + dotSize, radius, radius, wormPaint)
    }
}
