package dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.mitanix.baseapp.ui.view.view.DialogButton

/**
 * A message dialog (title, message, up to two buttons with icons, an optional header icon and
 * custom view). It is built on the first show and shown again by later calls.
 */
class MessageDialog(
    private val context: Context,
    private val title: String?,
    private val message: String?,
    private val cancelable: Boolean,
    private val positiveButton: DialogButton?,
    private val negativeButton: DialogButton?,
    private val iconRes: Int,
    private val onDismiss: (() -> Unit)?,
    private val view: View?
) : DialogView {
    private var dialog: AlertDialog? = null

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun show() {
        val shown = dialog ?: build().also { dialog = it }
        shown.show()
        positiveButton?.let { shown.iconOn(DialogInterface.BUTTON_POSITIVE, it) }
        negativeButton?.let { shown.iconOn(DialogInterface.BUTTON_NEGATIVE, it) }
    }

    override fun dismiss() {
        dialog?.dismiss()
    }

    private fun build(): AlertDialog = AlertDialog.Builder(context).apply {
        title?.let { setTitle(it) }
        message?.let { setMessage(it) }
        // Resource ids are positive; anything else (the callers' -111 or 0) means no icon.
        if (iconRes > 0) setIcon(iconRes)
        view?.let { setView(it) }
        setCancelable(cancelable)
        positiveButton?.let { b -> setPositiveButton(b.text) { _, which -> b.action(this@MessageDialog, which) } }
        negativeButton?.let { b -> setNegativeButton(b.text) { _, which -> b.action(this@MessageDialog, which) } }
        onDismiss?.let { action -> setOnDismissListener { action() } }
    }.create()

    private fun AlertDialog.iconOn(which: Int, button: DialogButton) {
        if (button.icon > 0) getButton(which)?.setCompoundDrawablesRelativeWithIntrinsicBounds(button.icon, 0, 0, 0)
    }
}
