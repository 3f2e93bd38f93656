package com.mitanix.baseapp.ui.view.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The hero frame of collapsing-toolbar screens: a FrameLayout whose bottom edge is cut on a
 * diagonal (from full height on the left to [slope] of the height less on the right).
 */
open class SwpDiagonalLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The share of the height that the right-hand bottom corner is raised by. */
    open val slope = 0.15f

    private val clip = Path()

    init {
        setWillNotDraw(false)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clip.reset()
        clip.moveTo(0f, 0f)
        clip.lineTo(w.toFloat(), 0f)
        clip.lineTo(w.toFloat(), h * (1 - slope))
        clip.lineTo(0f, h.toFloat())
        clip.close()
    }

    override fun dispatchDraw(canvas: Canvas) {
        val save = canvas.save()
        canvas.clipPath(clip)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
    }
}
