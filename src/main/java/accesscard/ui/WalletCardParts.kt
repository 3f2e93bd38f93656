/*
 * Provides two building blocks for the wallet card. The corner art is placed through a constraint
 * reference the caller creates. The provider label applies no placement of its own, so the caller
 * must position it.
 */
package accesscard.ui

import androidx.compose.foundation.Image
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.mitanix.library_access.domain.entity.CardProvider
import resources.R

/** The wallet card's background art at the card's top end. */
@Composable
internal fun ConstraintLayoutScope.CardBackgroundImage(ref: ConstrainedLayoutReference) {
    // contentDescription is null, so accessibility services treat the art as decorative.
    Image(
        painter = painterResource(R.drawable.card_corner),
        contentDescription = null,
        modifier = Modifier.constrainAs(ref) {
            // Linked only at the top and end, the image keeps its own size in the top-end corner.
            top.linkTo(parent.top)
            end.linkTo(parent.end)
        }
    )
}

/** The name of the card's provider. */
@Composable
internal fun CardProviderLabel(provider: CardProvider) {
    // Uses the same upper-cased name, font size and label style as the access card's provider
    // mark, but with the wallet card's content color.
    Text(
        text = provider.name.uppercase(),
        color = colorResource(R.color.wallet_card_content),
        fontSize = 12.sp,
        style = MaterialTheme.typography.labelLarge,
    )
}
