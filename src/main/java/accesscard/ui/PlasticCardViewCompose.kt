/*
 * Decides what the plastic card slot shows from the first entry of the observed plastic card list,
 * and shows nothing while that list is null or empty. A when block tries these in order: an
 * inactive notice when the entry itself is inactive, an all-inactive notice when no nested card is
 * active, a partly-inactive warning when some nested card is inactive, and a missing-access
 * warning when a nested card's destination id is not among the access roles. Failing all of those,
 * it shows a CardView with the card number, signed-in user and photo. Every branch except the
 * first reports clicks.
 */
package accesscard.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import com.mitanix.component_access.domain.entity.CardMessage
import com.mitanix.component_access.domain.entity.StatusStyle
import com.mitanix.component_access.ui.viewmodel.PlasticCardViewModel
import com.mitanix.library_access.domain.entity.CardStatusType
import access.cardview.cardstates.ActionCardLayout
import component.CardView
import access.card.model.CardType
import resources.R

@Composable
fun PlasticCardView(viewModel: PlasticCardViewModel, onCardClicked: (CardType) -> Unit) {

    // These four LiveData values are observed as delegated state, so a change to any of them
    // recomposes and runs the branch selection again.
    val cards by viewModel.plasticCardList.observeAsState()
    val person by viewModel.signedInUser.observeAsState()
    val image by viewModel.userPhoto.observeAsState()
    val accessListItem by viewModel.accessRoles.observeAsState()

    val context = LocalContext.current

    cards?.firstOrNull()?.let {
        when {
            it.state == CardStatusType.inactive -> ActionCardLayout(
                CardType.Plastic(),
                CardMessage(
                    StatusStyle.Inactive,
                    R.string.plastic_card_badge_inactive,
                    null,
                    null
                ),
                null
            )

            // none returns true for an empty list, so an entry whose cards list is empty also
            // lands here. A null cards list makes the comparison false and falls through to the
            // later branches.
            it.cards?.none { it.state != CardStatusType.inactive } == true -> ActionCardLayout(
                CardType.Plastic(),
                CardMessage(
                    StatusStyle.Inactive,
                    R.string.plastic_card_all_inactive,
                    null,
                    null
                ),
                { onCardClicked(CardType.Plastic()) }
            )

            // This is reached only when at least one nested card is not inactive, so it covers
            // mixes such as two active cards and one inactive card.
            it.cards?.any { it.state == CardStatusType.inactive } == true -> {
                val parkingFloorText: AnnotatedString = buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            fontWeight = FontWeight.Bold,

                            )
                    ) {
                        append(context.getString(R.string.plastic_card_partly_inactive_highlight))
                    }
                    append(" ".plus(context.getString(R.string.plastic_card_partly_inactive_text)))
                }
                ActionCardLayout(
                    CardType.Plastic(),
                    CardMessage(
                        StatusStyle.Warning,
                        parkingFloorText,
                        R.string.plastic_card_partly_inactive_title,
                        null
                    ),
                    { onCardClicked(CardType.Plastic()) }
                )
            }


            else -> {
                // First card whose destination is not among the known access destinations
                val unassignedCard = it.cards?.firstOrNull { card ->
                    accessListItem?.mapNotNull { it.destination?.id }
                        ?.contains(card.destinationId) == false
                }

                // Before accessRoles emits, the ?. chain yields null and the == false test fails
                // for every card, so the card view is shown instead of the warning. Roles with a
                // null destination are dropped by mapNotNull.
                if (unassignedCard != null) {
                    val parkingFloorText: AnnotatedString =
                        buildAnnotatedString {
                            withStyle(
                                style = SpanStyle(
                                    fontWeight = FontWeight.Bold,

                                    )
                            ) {
                                append(context.getString(R.string.plastic_card_missing_access_highlight))
                            }
                            append(" ".plus(context.getString(R.string.plastic_card_missing_access_text)))
                        }
                    ActionCardLayout(
                        CardType.Plastic(),
                        CardMessage(
                            StatusStyle.Warning,
                            parkingFloorText,
                            R.string.plastic_card_missing_access_title,
                            null
                        ),
                        { onCardClicked(CardType.Plastic()) }
                    )
                } else {
                    // image is force-unwrapped here, so userPhoto must have emitted a value before
                    // this branch runs.
                    CardView(
                        CardType.Plastic(),
                        it.cardNumber.orEmpty(),
                        null,
                        person,
                        image!!,
                        onCardClicked,
                        isSelected = false
                    )
                }
            }
        }
    }


}
