package insets

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment

/** The fragment's screen is drawn edge to edge, behind the status and navigation bars. */
fun setupSystemBars(fragment: Fragment) {
    WindowCompat.setDecorFitsSystemWindows(fragment.requireActivity().window, false)
}

/** Pads [view] by the system bars (and the keyboard) so its content stays clear of them. */
fun applyInsets(view: View) {
    val start = view.paddingTop
    val bottom = view.paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
        val bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
        v.updatePadding(top = start + bars.top, bottom = bottom + bars.bottom)
        windowInsets
    }
}
