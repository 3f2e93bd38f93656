/*
 * Renders a horizontal slide-to-unlock control in Jetpack Compose on top of Material's swipeable
 * state. SlideToUnlock owns the SwipeableState and hands it to Track, which measures its own width
 * to place the two anchors and attaches the drag gesture. The thumb is drawn inside the track's
 * header lambda and moved by the state's pixel offset. The same state yields a 0-to-1 position
 * fraction that each Hint turns into a text alpha through progressColor. The isUnLock flag picks
 * the initial anchor, later animates the thumb to match, and turns dragging off while it is true.
 */
package app.ui.slide

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.SwipeProgress
import androidx.compose.material.SwipeableState
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import app.R

import com.mitanix.component_access.ui.view.composables.Anchor

import java.util.Locale

import kotlin.math.roundToInt

/**
 * "Slide to unlock" control. The thumb snaps to [Anchor.Start] / [Anchor.End]; reaching
 * [Anchor.End] gives haptic feedback and calls [onUnlockRequested]. The hint labels
 * fade according to the thumb position.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SlideToUnlock(
    isUnLock: Boolean,
    onUnlockRequested: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val hapticFeedback = LocalHapticFeedback.current
    // confirmStateChange returns true, so every settle is accepted. Haptic feedback and
    // onUnlockRequested fire only when the target is End, whether it comes from a drag or from
    // animateTo.
    val state = rememberSwipeableState(
        initialValue = if (isUnLock) Anchor.End else Anchor.Start,
        confirmStateChange = { anchor ->
            if (anchor == Anchor.End) {
                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                onUnlockRequested()
            }
            true
        }
    )

    // derivedStateOf means readers of progress are notified only when the computed fraction
    // changes, not on every other change inside the swipeable state.
    val progress by remember { derivedStateOf { state.progress.offsetFraction } }

    // Keyed on isUnLock, so a parent can change the flag and move the thumb. For example, setting
    // it back to false animates the thumb to Start.
    LaunchedEffect(isUnLock) {
        if (isUnLock) state.animateTo(Anchor.End) else state.animateTo(Anchor.Start)
    }

    // Dragging is disabled while unlocked, so once the thumb is at End only a change of isUnLock
    // can move it.
    Track(swipeableState = state, enable = !isUnLock, modifier = modifier, header = {
        Box(
            Modifier
                .fillMaxSize()
                .padding(vertical = 8.dp)
                .background(colorResource(R.color.slide_to_unlock_track), RoundedCornerShape(16.dp))
        )

        Hint(
            text = stringResource(R.string.slide_to_unlock_empty).uppercase(Locale.ROOT),
            progress = progress,
            reverseColors = true,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(PaddingValues(horizontal = 16.dp)),
        )

        Hint(
            text = "> > >",
            progress = progress,
            reverseColors = false,
            modifier = Modifier.align(Alignment.Center),
        )

        Hint(
            text = stringResource(R.string.slide_to_unlock_complete).uppercase(Locale.ROOT),
            progress = progress,
            reverseColors = false,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(PaddingValues(horizontal = 16.dp)),
        )

        Thumb(miccolor = isUnLock,
            modifier = Modifier.offset { IntOffset(state.offset.value.roundToInt(), 0) }
        )
    })
}

@ExperimentalMaterialApi
@Composable
private fun Track(
    swipeableState: SwipeableState<Anchor>,
    enable: Boolean,
    modifier: Modifier = Modifier,
    header: @Composable BoxScope.() -> Unit
) {
    val density = LocalDensity.current
    var width by remember { mutableIntStateOf(0) }
    val trackPadding = 0.dp
    // End anchor in px: the track width minus the thumb and its padding
    val endPadding: Float = remember(width) {
        // Example: a 1000 px track with a 150 px thumb puts End at 850 px. The value is recomputed
        // whenever width changes, which replaces the anchor map passed to swipeable.
        width - with(density) { (trackPadding * 2 + ThumbDefaults.Size).toPx() }
    }
    // From Start the thumb must pass 80% of the way to End, 680 px in the example above, before a
    // release settles at End. From End, 20% of the way back toward Start is enough.
    val thresholds = remember {
        { from: Anchor, _: Anchor ->
            if (from == Anchor.Start) FractionalThreshold(0.8f) else FractionalThreshold(1.0f - 0.8f)
        }
    }
    // The lambda is remembered so that onSizeChanged receives the same instance on every
    // recomposition.
    val onSizeChanged = remember { { size: IntSize -> width = size.width } }
    val track = modifier
        .onSizeChanged(onSizeChanged)
        .height(64.dp)
        .fillMaxWidth()
        .swipeable(
            state = swipeableState,
            anchors = mapOf(0.0f to Anchor.Start, endPadding to Anchor.End),
            orientation = Orientation.Horizontal,
            enabled = enable,
            thresholds = thresholds,
            velocityThreshold = TrackDefaults.VelocityThreshold,
        )

    // header runs with BoxScope as receiver, so its children can use align inside the track.
    Box(track) { header() }
}

// Opaque white at 0, fully transparent from 0.35 on
private fun progressColor(progress: Float): Color {
    // Example: progress 0.175 gives 0.5, a half-transparent white. Any negative progress clamps to
    // opaque.
    val alpha = (progress / 0.35f).coerceIn(0.0F..1.0F)
    val startColor = Color.White
    val endColor = startColor.copy(alpha = 0.0F)
    return lerp(startColor, endColor, alpha)
}

@Composable
private fun Hint(
    text: String,
    progress: Float,
    reverseColors: Boolean,
    modifier: Modifier = Modifier,
) {
    // With reverseColors the fade is mirrored. That label is transparent at Start and becomes
    // visible only once progress passes 0.65.
    val color by remember(progress) {
        derivedStateOf {
            progressColor(if (reverseColors) 1.0F - progress else progress)
        }
    }
    Text(
        text = text,
        modifier = modifier,
        color = color,
        style = MaterialTheme.typography.bodyMedium,
    )
}

@Composable
private fun Thumb(miccolor: Boolean, modifier: Modifier = Modifier) {
    val thumbModifier = modifier
        .size(ThumbDefaults.Size)
        .background(Color.White, RoundedCornerShape(12.dp))
    Box(thumbModifier) {
        // When unlocked the thumb shows UnlockedIndicator in place of the text label.
        if (miccolor) UnlockedIndicator()
        else Text(
            text = stringResource(R.string.slide_to_unlock_next).uppercase(Locale.ROOT),
            modifier = Modifier.align(Alignment.Center),
            color = Color.Black,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

// Thumb position along the track: 0 at Start, 1 at End
@OptIn(ExperimentalMaterialApi::class)
private val SwipeProgress<Anchor>.offsetFraction: Float
    get() {
        // from and to are equal only while the thumb rests on an anchor, so the result is 0 or 1
        // exactly.
        val isSameAnchor = from == to
        val isFromStart = from == Anchor.Start
        return if (isSameAnchor) {
            if (isFromStart) 0.0f else 1.0f
        } else {
            // fraction is measured from the from anchor, so it is inverted when moving away from
            // End. For example, fraction 0.3 from End gives 0.7.
            if (isFromStart) fraction else 1.0f - fraction
        }
    }

private val ThumbColor = Color(0xFF111111)

private val accentcolor = Color(0xFFFFDA00)
