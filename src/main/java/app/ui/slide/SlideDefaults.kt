package app.ui.slide

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The slide control's thumb: a square as high as the track. */
internal object ThumbDefaults {
    val Size: Dp = 64.dp
}

/** The slide control's track: a fling faster than this settles on the anchor it points to. */
internal object TrackDefaults {
    val VelocityThreshold: Dp = 125.dp
}

/** Shown in the thumb while the door opens. */
@Composable
internal fun UnlockedIndicator() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(24.dp), color = Color.Black, strokeWidth = 2.dp)
    }
}

/** The app's loading spinner in the given colour resource. */
@Composable
fun appDefaultSpinner(iconColor: Int) {
    CircularProgressIndicator(color = colorResource(iconColor))
}
