/*
 * Builds a MessageDialog from an Activity, turning each (text, icon, action) triple into a
 * DialogButton and passing null for an omitted one; the dialog's own icon argument is always
 * NO_ICON.
 */
package com.mitanix.baseapp.ui.view.view

import android.app.Activity
import androidx.annotation.DrawableRes
import dialog.DialogView
import dialog.MessageDialog

/**
 * A message dialog with up to two buttons, each given as (text, icon, action).
 */
fun Activity.createMessageDialog(
    title: String?,
    message: String?,
    cancelable: Boolean,
    positiveAction: Triple<String, Int, (DialogView?) -> Unit>? = null,
    negativeAction: Triple<String, Int, (DialogView?) -> Unit>? = null
): MessageDialog = MessageDialog(
    this, title, message, cancelable,
    positiveAction?.toButton(), negativeAction?.toButton(),
    NO_ICON, null, null
)

/**
 * The wrapper drops the button's Int argument and, unlike DialogFactory's one-button dialog, does
 * not dismiss the dialog itself; the triple's action must do that if wanted.
 */
private fun Triple<String, Int, (DialogView?) -> Unit>.toButton() =
    DialogButton(first, second) { dialog, _ -> third(dialog) }

@DrawableRes
private const val NO_ICON = 0
