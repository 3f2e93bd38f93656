package com.mitanix.baseapp.ui.view.view

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import dialog.MessageDialog
import qb.DialogBuilder

/** Builds the app's simple dialogs. */
object DialogFactory {
    /** A notice with one button ([doneAction]: text, icon, action); the dialog closes on the click. */
    fun createDialog(
        context: Activity,
        title: String?,
        desc: String?,
        cancelable: Boolean,
        doneAction: Triple<String, Int, () -> Unit>,
    ): DialogBuilder = DialogBuilder(
        MessageDialog(context, title, desc, cancelable,
            DialogButton(doneAction.first, doneAction.second) { dialog, _ -> dialog?.dismiss(); doneAction.third() },
            null, 0, null, null)
    )


    /**
     * A dialog with [title] and [message] (HTML when [isMessageHtml]) and an optional neutral
     * button given as (text, icon, action).
     */
    fun createDialog(
        context: Context,
        title: String?,
        message: String?,
        isMessageHtml: Boolean = false,
        neutralAction: Triple<String, Int, (DialogInterface?) -> Unit>? = null,
    ): AlertDialog = AlertDialog.Builder(context).apply {
        title?.let { setTitle(it) }
        message?.let { setMessage(if (isMessageHtml) HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) else it) }
        neutralAction?.let { (text, icon, action) ->
            setNeutralButton(text) { dialog, _ -> action(dialog) }
            if (icon > 0) setIcon(icon)
        }
    }.create()
}
