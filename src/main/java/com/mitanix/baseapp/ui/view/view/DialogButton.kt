package com.mitanix.baseapp.ui.view.view

import androidx.annotation.DrawableRes
import dialog.DialogView

/**
 * A dialog button: its text, its icon and what a click does (the dialog and the button's which).
 */
class DialogButton(
    val text: String,
    @DrawableRes val icon: Int,
    val action: (DialogView?, Int) -> Unit
)
