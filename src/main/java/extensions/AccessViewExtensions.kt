package extensions

import android.view.View

/** Shows the view when [visible], else hides it (gone). */
infix fun View.visibleIf(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Shows the view when [visible], else hides it (the same as [visibleIf]). */
fun View.showIf(visible: Boolean) = visibleIf(visible)

/** Hides the view (gone). */
fun View.visibilityOff() {
    visibility = View.GONE
}

/** Shows the view when [visible], else hides it (the same as [visibleIf]). */
fun View.visibilityOn(visible: Boolean) = visibleIf(visible)

/** Hides the view but keeps its room (the same as [invisible]). */
fun View.visibleOff() = invisible()

/** Hides the view but keeps its room in the layout. */
fun View.invisible() {
    visibility = View.INVISIBLE
}
