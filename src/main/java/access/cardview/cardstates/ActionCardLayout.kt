/*
 * Draws an access card whose title, optional header icon and row of action buttons are placed by
 * constraints inside AccessCardBackground, which gets the card colour and the whole-card click
 * handler. The title is resolved from whichever type the message carries, and its line height
 * depends on its length. Each CardAction becomes a white button whose label, and icon if it has
 * one, are tinted with the card colour; the icon goes before or after the label according to the
 * action's gravity.
 */
package access.cardview.cardstates

import android.view.Gravity

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import access.R

import com.mitanix.component_access.domain.entity.CardAction
import com.mitanix.component_access.domain.entity.CardMessage

import access.card.model.CardType as CardIcon

@Composable
fun ActionCardLayout(
    icon: CardIcon? = null,
    message: CardMessage,
    actionContent: (() -> Unit)? = null
) {
    AccessCardBackground(message.cardStyle.color, false, onClick = actionContent) {
        // These references tie each child to its own constraint block; spare is created but no
        // child is constrained to it.
        val (header, headerAction, spare, title, actions) = createRefs()

        // TOP
        icon?.let { headerText(colorResource(R.color.card_icon_tint), it, header) }
        // The header action icon is drawn only when the message supplies an onIconClick handler,
        // which it receives.
        message.onIconClick?.let { headerIcon(R.drawable.ic_card_header_action, headerAction, it) }

        //TITLE
        val titleText = when {
            // An Int title is read as a string resource id, and an AnnotatedString is used as it
            // is; any other type is cast to String, so the title must be one of these three types.
            message.title is Int -> AnnotatedString(stringResource(message.title as Int))
            message.title is AnnotatedString -> message.title as AnnotatedString
            else -> AnnotatedString(message.title as String)
        }

        Text(
            text = titleText,
            style = MaterialTheme.typography.bodyLarge,
            modifier = Modifier
                .constrainAs(title) {
                    // With an icon the title starts 36dp from the parent's start so it does not
                    // overlap the header icon; without one it starts at the edge.
                    start.linkTo(parent.start, if (icon != null) 36.dp else 0.dp)
                    bottom.linkTo(parent.bottom, 0.dp)
                    top.linkTo(parent.top)
                }
                .padding(start = 0.dp, end = 24.dp)
                .fillMaxWidth(),
            color = Color.White,
            fontSize = 14.sp,
            lineHeight = if (titleText.length <= 60) 28.sp else 24.sp
        )

        // BOTTOM
        Row(
            modifier = Modifier.constrainAs(actions) {
                end.linkTo(parent.end, 12.dp)
                bottom.linkTo(parent.bottom, 0.dp)
            }
        ) {
            // A null action list is treated as empty, so no buttons are drawn.
            for (action in message.actions.orEmpty()) {
                Button(
                    onClick = { action.onClick() },
                    shape = MaterialTheme.shapes.medium,
                    colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = Color.Black),
                    elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp, pressedElevation = 2.dp),
                    modifier = Modifier.padding(end = 4.dp)
                ) {
                    // Icon placed before or after the label depending on its gravity
                    if (action.iconGravity == Gravity.START) {
                        // An action with no icon shows only its label; a gravity other than START
                        // or END also leaves the icon out.
                        action.icon?.let {
                            Image(
                                painter = painterResource(it),
                                contentDescription = null,
                                modifier = Modifier.padding(end = 8.dp),
                                colorFilter = ColorFilter.tint(colorResource(message.cardStyle.color))
                            )
                        }
                    }
                    Text(
                        text = stringResource(action.label),
                        color = colorResource(message.cardStyle.color),
                        style = MaterialTheme.typography.bodyLarge,
                        modifier = Modifier.padding(8.dp),
                        fontSize = 12.sp
                    )
                    if (action.iconGravity == Gravity.END) {
                        action.icon?.let {
                            Image(
                                painter = painterResource(it),
                                contentDescription = null,
                                modifier = Modifier.padding(start = 8.dp),
                                colorFilter = ColorFilter.tint(colorResource(message.cardStyle.color))
                            )
                        }
                    }
                }
            }
        }
    }
}
