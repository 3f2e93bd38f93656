/*
 * Draws the card provider's name, upper-cased, as a small label in the card content color, placed
 * by a constraint reference the caller supplies from the enclosing ConstraintLayout.
 */
package access.cardview.cardstates

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.res.CardTitleIds
import com.mitanix.library_access.domain.entity.CardProvider

/** The card provider's mark at the card's bottom end (its name: no provider art ships with the app). */
@Composable
fun ConstraintLayoutScope.providerLogo(provider: CardProvider, ref: ConstrainedLayoutReference) {
    // The ref must come from the same ConstraintLayout's createRefs, because constrainAs ties this
    // Text to that layout's constraints.
    Text(
        text = provider.name.uppercase(),
        color = colorResource(CardTitleIds.cardContent),
        fontSize = 12.sp,
        style = MaterialTheme.typography.labelLarge,
        modifier = Modifier.constrainAs(ref) {
            // Only the bottom and end are linked, so the label sits in the bottom-end corner and
            // its width follows its text.
            bottom.linkTo(parent.bottom)
            end.linkTo(parent.end)
        }
    )
}
