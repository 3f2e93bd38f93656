/*
 * Shows the parking card from the view model's observed license plates and user. If at least one
 * plate exists, it draws a CardView for the first plate. Otherwise it draws an info-styled
 * ActionCardLayout whose single action calls onAddLicensePlateClicked. Both LiveData values are
 * read through observeAsState, so a change to either recomposes the card.
 */
package accesscard.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_access.domain.entity.CardMessage
import com.mitanix.component_access.domain.entity.MessageAction
import com.mitanix.component_access.domain.entity.StatusStyle
import com.mitanix.component_access.ui.viewmodel.ParkingViewModel
import access.cardview.cardstates.ActionCardLayout
import component.CardView
import access.card.model.CardType
import resources.R
import extensions.loadFontAsImage

/**
 * Parking card view showing the first license plate, or a prompt to add one.
 */
@Composable
fun ParkingCardView(
    viewModel: ParkingViewModel,
    onCardClicked: (CardType) -> Unit,
    onAddLicensePlateClicked: () -> Unit
) {
    val context = LocalContext.current
    val cardsState = viewModel.licensePlates.observeAsState()
    val userState = viewModel.user.observeAsState()
    // The card image is a pair of an Image, made by loadFontAsImage from the parking_card
    // drawable, and that same drawable id.
    val cardProvider = Image(
        desktopUrl = context.loadFontAsImage(R.drawable.parking_card)
    ) to R.drawable.parking_card
    // This is null both before the LiveData first emits and for an empty list, so either case
    // shows the add-plate prompt.
    val firstCard = cardsState.value?.firstOrNull()
    if (firstCard != null) {
            val cardStyle = CardType.Parking()
            CardView(
                cardStyle,
                firstCard.licensePlate.orEmpty(),
                null,
                userState.value,
                cardProvider,
                onCardClicked,
                isSelected = false
            )
    }
        // Both checks test firstCard, so each composition emits exactly one of the two layouts.
        if (firstCard == null) {
            ActionCardLayout(
                CardType.Parking(),
                CardMessage(
                    StatusStyle.Info,
                    R.string.parking_no_license_plate,
                    null,
                    listOf(
                        MessageAction(
                            R.string.parking_add_license_plate,
                            null,
                            null,
                            onAddLicensePlateClicked
                        )
                    )
                )
            )
        }
}
