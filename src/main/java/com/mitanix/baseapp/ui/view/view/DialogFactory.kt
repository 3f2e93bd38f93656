package com.mitanix.baseapp.ui.view.view

import android.app.Activity
import dialog.MessageDialog
import qb.DialogBuilder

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
}
