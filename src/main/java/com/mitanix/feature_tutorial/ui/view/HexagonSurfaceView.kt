/*
 * Clips a SurfaceView's drawing to a regular hexagon: onMeasure rebuilds the path from the
 * measured size and dispatchDraw clips to it, so a measure pass must come before any drawing.
 */
package com.mitanix.feature_tutorial.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.view.SurfaceView
import kotlin.math.cos
import kotlin.math.sin

internal class HexagonSurfaceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SurfaceView(context, attrs, defStyleAttr) {

    private var path: Path? = null

    private fun createHexagonPath(centerX: Int, centerY: Int, radius: Float): Path {
        return Path().apply {
            val numberOfCorners = 6
            // Corners are 60 degrees apart starting at angle zero, so a 200-pixel-wide view gets
            // corners (200,100), (150,186.6), (50,186.6), (0,100), (50,13.4), (150,13.4).
            val step = 2.0 * Math.PI / numberOfCorners

            moveTo(
                centerX + (radius * cos(0.0)).toFloat(),
                centerY + (radius * sin(0.0)).toFloat()
            )

            for (i in 1 until numberOfCorners) {
                lineTo(
                    centerX + (radius * cos(i * step)).toFloat(),
                    centerY + (radius * sin(i * step)).toFloat()
                )
            }

            close()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        canvas.clipPath(path!!)

        super.dispatchDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The radius comes from the width alone, so the hexagon reaches the left and right edges.
        path = createHexagonPath(measuredWidth / 2, measuredHeight / 2, (measuredWidth / 2).toFloat())
    }

}
