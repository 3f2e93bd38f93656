package com.mitanix.baseapp.ui.view.view

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import dialog.MessageDialog

/**
 * A confirmation dialog (not shown yet): the app's message dialog with [message], an optional
 * [title], an icon ([iconRes]; not a resource id, e.g. -111: none) and a positive and a negative
 * button (text, icon, action).
 */
fun Activity.await(
    message: String,
    title: String?,
    cancelable: Boolean,
    iconRes: Int,
    positive: Triple<String, Int, () -> Unit>,
    negative: Triple<String, Int, () -> Unit>,
): MessageDialog = MessageDialog(
    this, title, message, cancelable,
    DialogButton(positive.first, positive.second) { _, _ -> positive.third() },
    DialogButton(negative.first, negative.second) { _, _ -> negative.third() },
    iconRes, null, null
)

/** A bottom sheet holding [view] (not shown yet). */
fun Fragment.createBottomSheetDialog(view: View): BottomSheetDialog =
    BottomSheetDialog(requireContext()).apply { setContentView(view) }
