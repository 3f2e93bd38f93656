package colors

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object ColorResolver {
    fun resolve(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
}

/** The colour value of the colour resource [colorRes] in this context's theme. */
fun Context.resolveColor(@ColorRes colorRes: Int): Int = ColorResolver.resolve(this, colorRes)
