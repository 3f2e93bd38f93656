/*
 * Draws one card inside AccessCardBackground, whose content lambda places its parts with
 * constraint references: the header at the top left, a 48 dp picture at the top right, the number
 * 24 dp under the header, the optional subtitle under the number and the holder's name pinned to
 * the bottom. The background handles selection and the tap; the card passes it only the flag and a
 * callback that reports its type.
 */
package component

import access.card.model.CardType
import access.cardview.cardstates.AccessCardBackground
import access.cardview.cardstates.headerText
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res.CardTitleIds
import coil.compose.AsyncImage
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.entity.User

/**
 * A card that holds something (a plastic card's number, a parking card's plate): its header, its
 * image ([image]'s picture, else its placeholder drawable), the number, an optional subtitle and the
 * holder's name; outlined when [isSelected]. A tap reports [type].
 */
@Composable
fun CardView(
    type: CardType,
    number: String,
    subtitle: Int?,
    user: User?,
    image: Pair<Image?, Int>,
    onCardClicked: (CardType) -> Unit,
    isSelected: Boolean,
) {
    // One resolved colour serves the header and every text, so all of the card's content shares
    // one shade.
    val contentColor = colorResource(CardTitleIds.cardContent)
    AccessCardBackground(CardTitleIds.cardBackground, isSelected, onClick = { onCardClicked(type) }) {
        val (header, picture, numberRef, subtitleRef, nameRef) = createRefs()
        headerText(contentColor, type, header)
        val pictureModifier = Modifier.size(48.dp).constrainAs(picture) {
            top.linkTo(parent.top)
            end.linkTo(parent.end)
        }
        // The first non-null of uri, desktopUrl and imagePath wins: an image with no uri but a
        // desktopUrl loads the desktopUrl. With all three null, or no image at all, only the
        // placeholder drawable is drawn.
        val url = image.first?.let { it.uri ?: it.desktopUrl ?: it.imagePath }
        if (url != null) {
            AsyncImage(model = url, contentDescription = null, placeholder = painterResource(image.second), modifier = pictureModifier)
        } else {
            Image(painterResource(image.second), null, pictureModifier)
        }
        Text(number, color = contentColor, fontSize = 18.sp, modifier = Modifier.constrainAs(numberRef) {
            top.linkTo(header.bottom, 24.dp)
            start.linkTo(parent.start)
        })
        // With no subtitle nothing is placed, and the name still sits at the bottom because it is
        // anchored to the parent, not to the subtitle.
        subtitle?.let {
            Text(stringResource(it), color = contentColor, fontSize = 12.sp, modifier = Modifier.constrainAs(subtitleRef) {
                top.linkTo(numberRef.bottom, 4.dp)
                start.linkTo(parent.start)
            })
        }
        Text(user?.displayName.orEmpty(), color = contentColor, fontSize = 14.sp, modifier = Modifier.constrainAs(nameRef) {
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
        })
    }
}
