package util

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.StringRes

object FontLoader {
    /** The typeface of the font family named by the string resource [familyRes]. */
    fun loadTypeface(context: Context, @StringRes familyRes: Int): Typeface =
        Typeface.create(context.getString(familyRes), Typeface.NORMAL)
}
