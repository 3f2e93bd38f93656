/*
 * Draws a full-width one-dp rule, pushed 48 dp down, in a colour resource.
 */
package decoration

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

/** A card's decoration: a thin rule across the card in the colour [colorRes]. */
@Composable
fun CardDecoration(colorRes: Int) {
    // Padding comes before height and background, so the Box is 49 dp tall and only its bottom 1
    // dp is painted.
    Box(
        Modifier
            .fillMaxWidth()
            .padding(top = 48.dp)
            .height(1.dp)
            .background(colorResource(colorRes))
    )
}
