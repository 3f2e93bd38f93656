package com.mitanix.baseapp.ui.view.view

import android.view.View
import androidx.core.view.ViewCompat

/**
 * Gives this view a transition name of its own (its id's name and the view's identity), so a
 * shared-element transition can pick it out among the views of other rows.
 */
fun View.applyTransitionName() {
    val idName = if (id != View.NO_ID) runCatching { resources.getResourceEntryName(id) }.getOrNull() else null
    ViewCompat.setTransitionName(this, "${idName ?: "view"}_${System.identityHashCode(this)}")
}
