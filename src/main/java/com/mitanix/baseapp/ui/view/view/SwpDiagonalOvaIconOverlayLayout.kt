package com.mitanix.baseapp.ui.view.view

import android.content.Context
import android.util.AttributeSet

/** The overlay over the hero frame (icon and title area), cut on a shallower diagonal. */
class SwpDiagonalOvaIconOverlayLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SwpDiagonalLayout(context, attrs, defStyleAttr) {
    override val slope = 0.08f
}
