/*
 * Renders a vertical list of booking cards in Compose, and each tap reports the booking's id to
 * the caller. The public showBookingItemList passes straight through to BookingItemList, which
 * lays out one BookingListItem per booking. Each card shows a 16:9 image with an optional
 * free-count badge over it, then the booking name and the location name. No state is held here, so
 * what is shown comes entirely from the list passed in on each recomposition.
 */
package assetlist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.feature_booking.R
import com.mitanix.feature_booking.data.json.entity.Booking
import theme.AppTheme

@Composable
private fun BookingItemList(
    bookings: List<Booking>,
    onItemClick: ((bookingId: String) -> Unit),
){
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        // Items sit in a plain Column rather than a lazy list, so every booking is composed at
        // once, and an empty list gives an empty column. The spacer comes before each item, so the
        // first card also gets a top gap: for example, 3 bookings give 3 spacers and 48dp of gaps
        // in total.
        bookings.forEach {
            Spacer(modifier = Modifier.height(16.dp))
            BookingListItem(it, onItemClick)
        }
    }
}

@Composable
private fun BookingListItem(
    booking: Booking,
    onItemClick: ((bookingId: String) -> Unit),
){
    // The whole card is clickable, and the click hands over only booking.id, so the caller has to
    // look up anything else it needs by that id.
    Card(
        onClick = {
            onItemClick(booking.id)
        },
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = Dimens8dp - Dimens8dp),
        shape = RoundedCornerShape(Dimens8dp),
        colors = CardDefaults.cardColors(containerColor = AppTheme.colors.surface),
    ){
        // Falls back to the building's dashboard image when the booking has none
        val imageUrl = booking.images?.firstOrNull()?.file?.url
            ?: BuildingConfig.buildingImageUrl(BuildingConfig.BuildingImageType.DASHBOARD)
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(Dimens8dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            // Height comes from the width through aspectRatio, so a 320dp-wide box is 180dp tall.
            // The surfaceVariant background shows while the image loads or if it fails, and the
            // clip rounds the image corners too.
            Box(
                modifier = Modifier
                    .aspectRatio(16f/9f)
                    .clip(RoundedCornerShape(Dimens8dp))
                    .background(AppTheme.colors.surfaceVariant),
            ){
                // Crop scales the image to fill the 16:9 box and cuts off any overflow.
                // allowHardware(false) makes Coil decode to software bitmaps. A null
                // contentDescription makes accessibility services skip the image.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(imageUrl)
                        .crossfade(true)
                        .allowHardware(false)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
                // Badge is shown only when more than one instance is free
                booking.instanceCounts?.free?.takeIf { it > 1 }?.let { freeInstanceCount ->
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(top = 8.dp, end = 16.dp),
                    ){
                        // Background is applied before padding, so the coloured pill includes the
                        // 16dp by 8dp padding around the text. The free count is formatted into
                        // the string resource.
                        Text(
                            modifier = Modifier
                                .background(
                                    color = AppTheme.colors.primary,
                                    shape = RoundedCornerShape(Dimens8dp),
                                )
                                .align(Alignment.BottomEnd)
                                .padding(horizontal = Dimens16dp, vertical = Dimens8dp),
                            text = stringResource(R.string.booking_free_spots, freeInstanceCount),
                            style = MaterialTheme.typography.bodyMedium,
                            color = AppTheme.colors.onPrimary,
                            fontSize = 14.sp,
                        )
                    }
                }
            }
            // Name is shown at 18sp, above the 14sp location line, and is not truncated or limited
            // in lines here.
            Text(
                modifier = Modifier
                    .padding(start = Dimens8dp, top = Dimens16dp),
                text = booking.name,
                style = MaterialTheme.typography.bodyMedium,
                color = AppTheme.colors.textPrimary,
                fontSize = 18.sp
            )
            // With no location, an empty string is shown, but its padding still takes up space at
            // the bottom of the card.
            Text(
                modifier = Modifier
                    .padding(start = Dimens8dp, top = Dimens8dp, bottom = Dimens8dp),
                text = booking.location?.name ?: "",
                style = MaterialTheme.typography.bodyMedium,
                color = AppTheme.colors.textPrimary,
                fontSize = 14.sp
            )
        }
    }
}

/**
 * Public entry point for other screens, which only forwards its arguments to the private list
 * composable.
 */
@Composable
fun showBookingItemList(
    bookings: List<Booking>,
    onItemClicked: ((bookingId: String) -> Unit),
) {
    BookingItemList(bookings, onItemClicked)
}
