/*
 * Draws the given tags as filter chips in a wrapping row and leaves the selection state to the
 * caller. A chip shows as selected only when its tag is in the pending set, and a tap only reports
 * the tag back.
 */
package booking.ui.baselist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.mitanix.feature_booking.data.json.entity.Tag

/** One chip per tag, checked when it is in [pendingIds]; a tap toggles the tag through [onCheckedChangeListener]. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TagList(
    availableTags: List<Tag>,
    pendingIds: Set<Tag>?,
    onCheckedChangeListener: (Tag) -> Unit,
) {
    // FlowRow moves chips to a new line when the width runs out, keeping 8 dp between chips in a
    // row.
    FlowRow(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // A null pending set shows every chip as unselected; the label falls back to name when
        // translatedName is null.
        availableTags.forEach { tag ->
            FilterChip(
                selected = pendingIds?.contains(tag) == true,
                onClick = { onCheckedChangeListener(tag) },
                label = { Text(tag.translatedName ?: tag.name) },
            )
        }
    }
}
