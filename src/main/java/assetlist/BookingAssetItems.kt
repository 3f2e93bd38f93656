/*
 * Renders a booking asset list in Jetpack Compose: a heading with the asset count, then one
 * rounded, clickable card per AssetInstance showing its name and any tags as accent-colored pills.
 * A separate loading layout shows a centered spinner instead. The private composables do the
 * layout, and the public show functions only pass their arguments through to them. Each card hands
 * its own instance back through the shared onClick callback.
 */
package assetlist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitanix.feature_booking.data.json.entity.AssetInstance
import resources.R
import theme.appColors

/**
 * The spacer, heading and column go straight into the caller's layout, so the heading is a sibling
 * of the column, not inside it. An empty list still shows the heading, formatted with a count of
 * zero.
 */
@Composable
private fun assetItemList(
    list: List<AssetInstance>,
    onClick: (AssetInstance) -> Unit
) {
    Spacer(modifier = Modifier.height(32.dp))
    Text(
        text = stringResource(R.string.asset_count, list.size),
        style = MaterialTheme.typography.titleMedium,
        color = appColors().textPrimary
    )
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // The 8dp spacer comes before every card, including the first, so three assets give three
        // gaps.
        list.forEach { asset ->
            Spacer(modifier = Modifier.height(8.dp))
            availableSeat(
                instance = asset,
                onClick = onClick
            )
        }
    }
}

@Composable
private fun availableSeat(
    instance: AssetInstance,
    onClick: (AssetInstance) -> Unit
) {
    // clickable is applied before padding, so taps register across the whole card, including its
    // 16dp inset. SpaceBetween pins the name to the left and the tag group to the right.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = appColors().cardBackground,
                shape = RoundedCornerShape(16.dp)
            )
            .clickable { onClick(instance) }
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            text = instance.name,
            style = MaterialTheme.typography.bodyLarge,
            fontSize = 16.sp,
        )

        // When tags is null, this inner row stays empty. Each tag label is kept to one line and
        // ends with an ellipsis when it is too long.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Tags
            instance.tags?.forEach { tag ->
                Box(
                    modifier = Modifier
                        .background(
                            color = appColors().accent,
                            shape = RoundedCornerShape(16.dp)
                        )
                        .padding(horizontal = 12.dp, vertical = 4.dp)
                ) {
                    // The explicit 12.sp overrides the font size from the bodyLarge style, so tags
                    // read smaller than the name.
                    Text(
                        text = tag.name,
                        style = MaterialTheme.typography.bodyLarge,
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
        }
    }
}

@Composable
private fun loadingAssetItemList(
) {
    // This 32dp top gap matches the list's gap, so the spinner sits where the heading would
    // appear.
    Spacer(modifier = Modifier.height(32.dp))

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The fixed 100dp box reserves room around the 70dp indicator and centers it.
        Box(
            modifier = Modifier.size(100.dp),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(70.dp),
                color = appColors().accent
            )
        }
    }
}

@Composable
fun showAssetItemList(
    list: List<AssetInstance>,
    onClick: (AssetInstance) -> Unit
) {
    assetItemList(
        list, onClick
    )
}

@Composable
fun showAvailableSeat(
    instance: AssetInstance,
    onClick: (AssetInstance) -> Unit
) {
    availableSeat(
        instance, onClick
    )
}

@Composable
fun showLoadingAssetItemList() {
    loadingAssetItemList()
}
