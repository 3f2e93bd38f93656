/*
 * Keeps one shared composable that shows the QR code dialog button's string resource text, centred
 * inside its own Row.
 */
package composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import resources.AuthStrings

object QrCodeDialogSingletons {
    /**
     * Its RowScope receiver fits the content slot that Material3 buttons take, yet the body still
     * wraps the text in a new centred Row.
     */
    val content: @Composable (RowScope.() -> Unit) = @Composable {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(AuthStrings.qrCodeDialogButton)
            )
        }
    }
}
