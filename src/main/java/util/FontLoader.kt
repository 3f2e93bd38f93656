package util

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.StringRes
import sa.hasPermission

object FontLoader {
    /** Whether the app holds [permission]. */
    fun hasPermission(context: Context, permission: String): Boolean = context.hasPermission(permission)

    /** The typeface of the font family named by the string resource [familyRes]. */
    fun loadTypeface(context: Context, @StringRes familyRes: Int): Typeface =
        Typeface.create(context.getString(familyRes), Typeface.NORMAL)

    /** Once the fragment's view exists, its collapsing headers show their titles in the title font. */
    fun applyTo(fragment: androidx.fragment.app.Fragment) {
        fragment.viewLifecycleOwnerLiveData.observe(fragment) { owner ->
            val view = fragment.view ?: return@observe
            if (owner == null) return@observe
            val typeface = loadTypeface(view.context, res.FontIds.title_font)
            fun apply(v: android.view.View) {
                if (v is com.google.android.material.appbar.CollapsingToolbarLayout) {
                    v.setCollapsedTitleTypeface(typeface)
                    v.setExpandedTitleTypeface(typeface)
                }
                if (v is android.view.ViewGroup) (0 until v.childCount).forEach { apply(v.getChildAt(it)) }
            }
            apply(view)
        }
    }
}
