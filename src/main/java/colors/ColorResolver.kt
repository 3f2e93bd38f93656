package colors

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object ColorResolver {
    fun resolve(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
}
