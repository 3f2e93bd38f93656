/*
 * Builds a SlideToUnlockView inside a bare Application, measures it at a fixed width and feeds it
 * synthetic touches, counting calls to its door-opening listener. slideView returns the view
 * together with a getter for that count, and drag sends one down, move and up gesture, then drains
 * the main looper so work the view posts has run before a test asserts.
 */
package com.mitanix.component_access.ui

import android.Manifest
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.mitanix.component_access.ui.view.SlideToUnlockView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVibrator

/** The slide-to-open control: a slide to the end opens the door once; a view with no room to slide does nothing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SlideToUnlockViewTest {

    private fun slideView(width: Int): Pair<SlideToUnlockView, () -> Int> {
        val app = RuntimeEnvironment.getApplication()
        // VIBRATE is granted so the view's vibration can run; the zero-width test then checks the
        // vibrator stayed idle.
        shadowOf(app).grantPermissions(Manifest.permission.VIBRATE)
        val view = SlideToUnlockView(app)
        // Giving the view a parent supplies it with layout params, as it would have in a real
        // layout.
        FrameLayout(app).addView(view)
        var opened = 0
        view.onDoorOpeningListener = { opened++ }
        // Width is exact and height unspecified, so the view chooses its own height.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        // The getter reads the captured counter each time it is called, so it sees listener calls
        // made after slideView returned.
        return view to { opened }
    }

    private fun SlideToUnlockView.drag(fromX: Float, toX: Float) {
        // Touches run along the vertical middle of the laid-out view.
        val y = height / 2f
        val t = SystemClock.uptimeMillis()
        // All three events share the down time t, with the move 10 ms and the release 20 ms after
        // it.
        onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0))
        onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, y, 0))
        onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun slideToTheEndOpensTheDoorOnce() {
        val (view, opened) = slideView(1000)
        // From x 10 to 1010 on a 1000 px view, so the thumb is dragged past the end.
        view.drag(10f, 10f + view.width)
        assertEquals(1, opened())
        // disabled until the result resets it
        view.drag(10f, 10f + view.width)
        assertEquals(1, opened())
    }

    @Test
    fun aShortSlideSnapsBack() {
        val (view, opened) = slideView(1000)
        // A 50 px slide on a 1000 px view stays far from the end.
        view.drag(10f, 60f)
        assertEquals(0, opened())
    }

    @Test
    fun aViewWithNoRoomToSlideNeitherOpensNorVibrates() {
        // Width 0 leaves the thumb no track, so even a 399 px drag must neither open nor vibrate.
        val (view, opened) = slideView(0)
        view.drag(1f, 400f)
        assertEquals(0, opened())
        assertFalse((shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.os.Vibrator::class.java)) as ShadowVibrator).isVibrating)
    }
}
