/*
 * Binds a message card from the first item of the bound data. The item's style colour tints the
 * action button text, the button icon and the card background, and the style icon goes beside the
 * text. The first message action, if any, drives both the action button and a tap on the whole
 * card. The close icon appears only when the message has a close callback. Every listener is set
 * again on each bind, so a reused card never keeps an earlier message's handlers.
 */
package app.dashboard.widget

import accesscard.pager.HeaderClickEvent
import android.content.res.ColorStateList
import android.text.SpannableString
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import colors.ColorResolver
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.mitanix.component_access.domain.entity.AccessItem as Message
import com.mitanix.component_access.domain.entity.MessageAction
import dashboard.widget.DashboardWidget
import dashboard.widget.WidgetContent
import extensions.hide
import extensions.show
import resources.ViewIds

// Cartão de mensagem com ação, botão de fechar e cores definidas pelo estilo da mensagem
class PromoCardViewHolder(item: View) : BaseWidgetViewHolder(item) {

    private val cardView = item as MaterialCardView
    private val backgroundLayout: FrameLayout = item.findViewById(ViewIds.layoutBackground)
    private val messageView: TextView = item.findViewById(ViewIds.txtMessage)
    private val actionButton: MaterialButton = item.findViewById(ViewIds.btnAction)
    private val closeButton: ImageView = item.findViewById(ViewIds.imgCloseButton)

    companion object {
        // Invokes the close callback only when it is non-null, so a tap does nothing for a message
        // without one.
        private fun onCloseClicked(message: Message, v: View) {
            message.onClose?.invoke()
        }

        // Runs the action when the whole card is tapped.
        private fun onSafeActionClicked(messageAction: MessageAction, view: View) {
            messageAction.action()
        }

        // Runs the action when the action button is tapped.
        private fun onActionClicked(messageAction: MessageAction, v: View) {
            messageAction.action()
        }
    }

    override fun bind(
        widget: DashboardWidget,
        data: List<Any?>,
        onHeaderClickListener: (HeaderClickEvent) -> Unit
    ) {

        // The data must be non-empty and its first element a MessageItem; otherwise first() throws
        // NoSuchElementException or the cast fails.
        val message: Message = (data.first() as WidgetContent.MessageItem).value
        actionButton.run {
            message
                .actions
                ?.firstOrNull()?.let { action ->
                    setText(action.actionMessageResId)
                    // The text colour goes through ColorResolver, while the icon tint reads the
                    // same style colour directly with getColor.
                    setTextColor(ColorResolver.resolve(context, message.style.color))
                    setCompoundDrawableTintList(ColorStateList.valueOf(context.getColor(message.style.color)))

                    // O ícone troca de lado conforme a direção do layout (LTR/RTL)
                    action.iconDrawableRes?.let {
                        // Example: gravity START with icon X gives start=X and end=0; in RTL the
                        // left slot gets end (0) and the right gets X, so the icon stays on the
                        // reading start.
                        val start = if(action.iconGravity == Gravity.START) it else 0
                        val end = if(action.iconGravity == Gravity.END) it else 0
                        val isLtr = layoutDirection == View.LAYOUT_DIRECTION_LTR
                        setCompoundDrawablesWithIntrinsicBounds(
                            if(isLtr) start else end,
                            0,
                            if(isLtr) end else start,
                            0
                        )
                    } ?: setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    // A message with no actions, or a null actions list, hides the button instead.
                    show()
                    setOnClickListener { onActionClicked(action, it) }
                } ?: hide()

        }

        // The listener is attached even when the icon is hidden; with a null callback a tap does
        // nothing.
        closeButton.run {
            if (message.onClose != null) show() else hide()
            setOnClickListener { onCloseClicked(message, it) }
        }

        // The card tap runs the same first action as the button. With no action the listener is
        // cleared so a reused card does not run an earlier message's action.
        message.actions?.firstOrNull()?.let {
            cardView.setOnClickListener { v -> onSafeActionClicked(it, v) }
        } ?: cardView.setOnClickListener(null)

        messageView.run {
            // The description may be a string resource id (Int), a SpannableString or a String;
            // any other type makes the final cast throw ClassCastException.
            val text = (message.description as? Int)?.let(context::getString)
                ?: message.description as? SpannableString ?: message.description as String
            setText(text as CharSequence?)
            message.style.icon?.let({
                // The style icon goes on the left in LTR and on the right in RTL, so it always
                // sits at the start of the text.
                val isLtr = messageView.layoutDirection == View.LAYOUT_DIRECTION_LTR
                setCompoundDrawablesWithIntrinsicBounds(
                    if (isLtr) it else 0,
                    0,
                    if (isLtr) 0 else it,
                    0
                )
            }) ?: setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

        }

        // The background uses the same style colour as the button text and icon tint.
        backgroundLayout.setBackgroundColor(backgroundLayout.context.getColor(message.style.color))
    }
}
