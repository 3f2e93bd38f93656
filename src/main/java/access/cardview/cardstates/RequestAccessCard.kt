/*
 * Shows the card for requesting a new access card. It observes the view model's available cards
 * and treats a positive availableVirtual count as cards being on offer. That choice selects the
 * message, the status text, the status icon and whether an issue button appears. Pressing the
 * button runs a guarded issue action through the access library and then calls onIssueCardClicked.
 */
package access.cardview.cardstates

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import com.mitanix.component_access.domain.entity.AvailableCards
import com.mitanix.component_access.domain.entity.MessageAction
import com.mitanix.component_access.domain.entity.StatusStyle
import com.mitanix.component_access.ui.viewmodel.AccessCardViewModel
import com.mitanix.library_access.SharryAccess
import access.card.issuance.AccessCardAction
import access.card.issuance.CardIssuanceState
import app.device.DeviceChecks
import app.res.CardTitleIds
import app.res.CardIconIds
import app.res.StringRes

/**
 * Renders the UI for requesting access to a new card.
 *
 * @param viewModel [AccessCardViewModel] for card data.
 * @param overrideConditions flag for overriding UI conditions.
 * @param onIssueCardClicked callback when the issue card button is clicked.
 */
@Composable
fun renderRequestAccessCard(
    viewModel: AccessCardViewModel,
    overrideConditions: Boolean,
    onIssueCardClicked: () -> Unit
) {
    val context = LocalContext.current
    val cardState = viewModel.getAvailableCards().observeAsState()
    val cardInfo = readCardInfo(cardState)
    // A null value, before any cards arrive, counts as no cards; for example, availableVirtual 0
    // or null info gives noCardsMessage and no button.
    val hasCards = cardInfo != null && cardInfo.availableVirtual > 0
    val provider = viewModel.cardProvider

    // The colour stays the same, and the icon is added only when cards are available.
    val status = StatusStyle.Custom(
        color = CardTitleIds.requestCard,
        icon = if (hasCards) CardIconIds.iconCardsAvailable else null
    )
    // Issues only when the state read at click time is not Issuing, conditions are overridden or
    // messages are enabled, and the device checks pass. If any check fails, the click does
    // nothing.
    val onIssue = {
        val currentState = viewModel.cardStateSource.value
        if (currentState != CardIssuanceState.Issuing && (overrideConditions || viewModel.getMessagesEnabled()) && DeviceChecks.isReady(context)) {
            // The issue action is sent before the caller's callback runs.
            SharryAccess.performAccessAction(viewModel.cardProvider, AccessCardAction.IssueCardAction)
            onIssueCardClicked()
        }
    }

    AccessCardView(
        provider = provider,
        status = status,
        message = if (hasCards) StringRes.issueCardMessage else StringRes.noCardsMessage,
        statusText = if (hasCards) StringRes.issueCardStatus else StringRes.noCardsStatus,
        cardNumber = null,
        verticalCard = false,
        actions = if (hasCards) {
            // A single issue button with no icon or gravity.
            listOf(
                MessageAction(StringRes.actionIssueCard, null, null, onIssue)
            )
        } else {
            // With no cards there is no button, so onIssue cannot be triggered.
            emptyList()
        }
    )
}

/**
 * Returns the observed available cards, or null while the LiveData holds no value.
 */
private fun readCardInfo(state: State<AvailableCards?>): AvailableCards? {
    return state.value
}
