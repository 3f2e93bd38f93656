package dialog

/**
 * A dialog on screen, as its button actions see it.
 */
interface DialogView {
    fun dismiss()
}
