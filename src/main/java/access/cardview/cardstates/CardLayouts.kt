/*
 * Compose building blocks for the access cards. AccessCardBackground draws the rounded coloured
 * surface and hosts a ConstraintLayout. headerText, headerIcon and actionRow place the header
 * label, an icon and the buttons inside that layout through references the caller creates.
 * AccessCardView, CardStateLayout and generatedAccessCard assemble them into status cards and the
 * issued card, and showActionMessage calls straight into AccessCardView. Colours, drawables and
 * strings come in as resource ids and are resolved during composition.
 */
package access.cardview.cardstates

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import access.card.issuance.CardIssuanceState
import access.card.model.CardType
import app.res.CardTitleIds
import app.res.StringRes
import app.ui.slide.SlideToUnlock
import coil.compose.AsyncImage
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.domain.entity.MessageAction
import com.mitanix.component_access.domain.entity.StatusStyle
import com.mitanix.library_access.domain.entity.CardProvider

/**
 * A card's rounded background in the colour [color], outlined when [selected], with an optional
 * drawable behind the content; [onClick] makes the whole card clickable.
 */
@Composable
fun AccessCardBackground(
    color: Int,
    selected: Boolean,
    background: Int? = null,
    onClick: (() -> Unit)? = null,
    cornerSize: Int? = null,
    content: @Composable ConstraintLayoutScope.() -> Unit,
) {
    // cornerSize is a dimension resource id; null gives 16dp. The same shape is used for clip,
    // background and border so their edges line up.
    val shape = RoundedCornerShape(cornerSize?.let { dimensionResource(it) } ?: 16.dp)
    var modifier = Modifier
        .fillMaxSize()
        .padding(8.dp)
        .clip(shape)
        .background(colorResource(color), shape)
    // The border is added after the background, so it is drawn on top of it.
    if (selected) modifier = modifier.border(2.dp, Color.White, shape)
    // clickable comes after the 8dp padding and the clip, so the margin around the card takes no
    // taps and the ripple stays inside the rounded shape.
    if (onClick != null) modifier = modifier.clickable(onClick = onClick)
    Box(modifier) {
        background?.let {
            // Crop fills the whole card, and the clip above cuts the image to the corners.
            Image(painterResource(it), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        }
        // The content gets 16dp of inner padding; the background image does not, since it is drawn
        // in the Box before this layout.
        ConstraintLayout(Modifier.fillMaxSize().padding(16.dp)) { content() }
    }
}

/** The card's header: what the card is (its provider, parking or plastic), at the top start. */
@Composable
fun ConstraintLayoutScope.headerText(color: Color, label: CardType, ref: ConstrainedLayoutReference) {
    // Provider kinds show the provider's enum name; parking and plastic cards show localized
    // titles.
    val text = when (label) {
        is CardType.CardDescriptor -> label.provider.name
        is CardType.Provider -> label.provider.name
        is CardType.Parking -> stringResource(StringRes.parkingCardTitle)
        is CardType.Plastic -> stringResource(StringRes.plasticCardTitle)
    }
    Text(
        text = text.uppercase(),
        color = color,
        fontSize = 12.sp,
        style = MaterialTheme.typography.labelLarge,
        modifier = Modifier.constrainAs(ref) {
            // Top start of the card; other items hang from this reference to sit below the header.
            top.linkTo(parent.top)
            start.linkTo(parent.start)
        }
    )
}

/** The header's action icon at the top end, running [onClick] when tapped. */
@Composable
fun ConstraintLayoutScope.headerIcon(drawable: Int, ref: ConstrainedLayoutReference, onClick: () -> Unit) {
    // contentDescription is null, so accessibility services do not announce the icon.
    Image(
        painter = painterResource(drawable),
        contentDescription = null,
        modifier = Modifier
            .constrainAs(ref) {
                // The same top-end anchor is used by the status icon and the reader indicator, so
                // a card holding both would overlap them.
                top.linkTo(parent.top)
                end.linkTo(parent.end)
            }
            .clickable(onClick = onClick)
    )
}

/** The message buttons in a row at the bottom end of the card. */
@Composable
private fun ConstraintLayoutScope.actionRow(actions: List<MessageAction>, textColor: Color, ref: ConstrainedLayoutReference) {
    // The row is placed even when actions is empty; it then has no size.
    Row(Modifier.constrainAs(ref) {
        end.linkTo(parent.end)
        bottom.linkTo(parent.bottom)
    }) {
        for (action in actions) {
            // White buttons with text in the card's own colour, passed in as textColor.
            Button(
                onClick = action.action,
                colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = textColor),
                modifier = Modifier.padding(start = 4.dp)
            ) {
                Text(stringResource(action.actionMessageResId), fontSize = 12.sp)
            }
        }
    }
}

/**
 * A mobile-key card of [provider] in the colour of [status], with its status icon, a message, a
 * status line, the card number if known and the message's buttons.
 */
@Composable
fun AccessCardView(
    provider: CardProvider,
    status: StatusStyle,
    message: Int?,
    statusText: Int?,
    cardNumber: String? = null,
    verticalCard: Boolean = false,
    actions: List<MessageAction> = emptyList(),
) {
    // One content colour for every text and the header of the card.
    val contentColor = colorResource(CardTitleIds.cardContent)
    // This card is never drawn selected and takes no taps of its own.
    AccessCardBackground(status.color, false) {
        val (header, icon, messageRef, statusRef, numberRef, actionsRef) = createRefs()
        headerText(contentColor, CardType.Provider(provider), header)
        status.icon?.let {
            Image(painterResource(it), null, Modifier.constrainAs(icon) {
                top.linkTo(parent.top)
                end.linkTo(parent.end)
            })
        }
        // TextAlign only has an effect because the texts below fill the width; vertical cards
        // centre them.
        val align = if (verticalCard) TextAlign.Center else TextAlign.Start
        message?.let {
            Text(stringResource(it), color = contentColor, fontSize = 14.sp, textAlign = align,
                modifier = Modifier.fillMaxWidth().constrainAs(messageRef) {
                    // The message sits 16dp below the header.
                    top.linkTo(header.bottom, 16.dp)
                    start.linkTo(parent.start)
                })
        }
        statusText?.let {
            Text(stringResource(it), color = contentColor, fontSize = 12.sp, textAlign = align,
                modifier = Modifier.fillMaxWidth().constrainAs(statusRef) {
                    // The status line hangs 8dp under the message reference.
                    top.linkTo(messageRef.bottom, 8.dp)
                    start.linkTo(parent.start)
                })
        }
        cardNumber?.let {
            // The number sits at the bottom start, opposite the buttons at the bottom end.
            Text(it, color = contentColor, fontSize = 12.sp, modifier = Modifier.constrainAs(numberRef) {
                start.linkTo(parent.start)
                bottom.linkTo(parent.bottom)
            })
        }
        // The buttons' text takes the status colour, matching the card behind them.
        actionRow(actions, colorResource(status.color), actionsRef)
    }
}

/** A card of [cardProvider] that only tells its state: a title and an optional text. */
@Composable
fun showActionMessage(cardProvider: CardProvider, statusStyle: StatusStyle, titleStatus: Int, contentStatus: Int?) {
    // No card number and no buttons: only the title and the optional text.
    AccessCardView(provider = cardProvider, status = statusStyle, message = titleStatus, statusText = contentStatus)
}

/** A card of [provider] in [style] with a styled [text], an optional icon and buttons. */
@Composable
fun CardStateLayout(provider: CardProvider, style: StatusStyle, icon: Int?, actions: List<MessageAction>?, text: AnnotatedString) {
    val contentColor = colorResource(CardTitleIds.cardContent)
    // Laid out like AccessCardView, but with one styled text and the icon passed in instead of the
    // status style's icon.
    AccessCardBackground(style.color, false) {
        val (header, iconRef, textRef, actionsRef) = createRefs()
        headerText(contentColor, CardType.Provider(provider), header)
        icon?.let {
            Image(painterResource(it), null, Modifier.constrainAs(iconRef) {
                top.linkTo(parent.top)
                end.linkTo(parent.end)
            })
        }
        // Span colours inside the AnnotatedString override contentColor; unstyled parts use it.
        Text(text, color = contentColor, fontSize = 14.sp, modifier = Modifier.constrainAs(textRef) {
            top.linkTo(header.bottom, 16.dp)
            start.linkTo(parent.start)
        })
        // A null actions list gives an empty row.
        actionRow(actions.orEmpty(), colorResource(style.color), actionsRef)
    }
}

/**
 * The issued card: its header, the user's photo and name, the card number and, unless the card only
 * shows itself ([haveMessages] false), the slide that opens the door ([onOpen]); [canOpenDoor] true
 * while the door opens. A tap on the card reports [cardState].
 */
@Composable
fun generatedAccessCard(
    card: CardType,
    cardNumber: String,
    cardState: CardIssuanceState,
    user: User?,
    userImage: Pair<Image?, Int>,
    onCardClicked: (CardIssuanceState) -> Unit,
    onOpen: () -> Unit,
    canOpenDoor: Boolean?,
    messageState: AccessMessageRepository.IndicatorState?,
    verticalCard: Boolean,
    haveMessages: Boolean,
) {
    val contentColor = colorResource(CardTitleIds.cardContent)
    // The whole card is clickable and reports the cardState it was drawn with.
    AccessCardBackground(CardTitleIds.cardBackground, false, onClick = { onCardClicked(cardState) }) {
        val (header, photo, name, number, indicator, slide) = createRefs()
        headerText(contentColor, card, header)
        // The reader indicator: green while Bluetooth/NFC is on, grey otherwise.
        Box(
            Modifier
                .size(8.dp)
                .background(if (messageState == AccessMessageRepository.IndicatorState.ON) Color.Green else Color.Gray, CircleShape)
                .constrainAs(indicator) {
                    // The indicator takes the top-end corner, level with the header.
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                }
        )
        // The photo is 72dp on vertical cards and 48dp otherwise; one modifier serves both
        // branches below, so either image takes the same slot.
        val photoModifier = Modifier.size(if (verticalCard) 72.dp else 48.dp).clip(CircleShape).constrainAs(photo) {
            top.linkTo(header.bottom, 12.dp)
            start.linkTo(parent.start)
        }
        // The first non-null of uri, desktopUrl and imagePath is used; e.g. an Image with only
        // desktopUrl set loads that. With no Image or no URL, the drawable in userImage.second is
        // shown.
        val url = userImage.first?.let { it.uri ?: it.desktopUrl ?: it.imagePath }
        if (url != null) {
            // The same drawable shows while the photo loads.
            AsyncImage(model = url, contentDescription = null, placeholder = painterResource(userImage.second), modifier = photoModifier)
        } else {
            Image(painterResource(userImage.second), null, photoModifier)
        }
        // The name starts 12dp after the photo, level with its top, and is empty when user is
        // null.
        Text(user?.displayName.orEmpty(), color = contentColor, fontSize = 14.sp, modifier = Modifier.constrainAs(name) {
            top.linkTo(photo.top)
            start.linkTo(photo.end, 12.dp)
        })
        // The number sits 4dp under the name, aligned with its start.
        Text(cardNumber, color = contentColor, fontSize = 12.sp, modifier = Modifier.constrainAs(number) {
            top.linkTo(name.bottom, 4.dp)
            start.linkTo(name.start)
        })
        // With haveMessages false, no slide is drawn and the card only shows itself.
        if (haveMessages) {
            // Only an exact true unlocks; a null canOpenDoor counts as false.
            SlideToUnlock(
                isUnLock = canOpenDoor == true,
                onUnlockRequested = onOpen,
                modifier = Modifier.constrainAs(slide) {
                    // The slide spans the card's width at its bottom, so it sits over the bottom
                    // edge rather than below the number.
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
            )
        }
    }
}
