package qb

import dialog.MessageDialog

/** A dialog built by DialogFactory: shown by [display], closed by [dismiss]. */
class DialogBuilder(private val dialog: MessageDialog) {
    fun display() = dialog.show()

    fun dismiss() = dialog.dismiss()
}
