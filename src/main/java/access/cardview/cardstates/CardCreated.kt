/*
 * Chooses between the generated access card and an error card for a card issuance state. It
 * observes the view model's status messages first, and an Error entry among them steers to the
 * error path. Otherwise a Placeholder or Activated state, or forceShowCard, leads to observing the
 * user, user image, opening flag and indicator LiveData and passing them to generatedAccessCard.
 * Every other case goes to renderErrorCard with the same message list. Opening a door runs the
 * open action through the access library and raises the opening event, which this composition
 * reads back as canOpenDoor.
 */
package access.cardview.cardstates

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.domain.entity.StatusMessage
import com.mitanix.component_access.domain.entity.StatusStyle
import com.mitanix.component_access.ui.viewmodel.AccessCardViewModel
import com.mitanix.library_access.SharryAccess
import com.mitanix.library_access.domain.entity.CardProvider
import access.card.issuance.AccessCardAction
import access.card.issuance.CardIssuanceState
import access.card.model.CardType

@Composable
fun renderCardGenerated(
    cardState: CardIssuanceState,
    forceShowCard: Boolean,
    viewModel: AccessCardViewModel,
    onCardClicked: (CardIssuanceState) -> Unit
) {
    val context = LocalContext.current
    val messages = viewModel.getMessages().observeAsState()
    // Click handler for the door. It sends OpenDoorAction for the view model's provider, then sets
    // the opening event LiveData to true, which is observed below as flagState and passed back in
    // as canOpenDoor.
    val onOpen: () -> Unit = {
        SharryAccess.performAccessAction(viewModel.cardProvider, AccessCardAction.OpenDoorAction)
        viewModel.getOpeningEvent().value = true
    }

    val fStatus = readCards(messages)?.firstOrNull { it.style == StatusStyle.Error }
    // Because && binds tighter than ||, this reads as (no Error message and the state is
    // Placeholder or Activated) or forceShowCard. For example, a Failed state with forceShowCard
    // true still takes this branch.
    if (fStatus == null && (cardState is CardIssuanceState.Placeholder || cardState is CardIssuanceState.Activated) || forceShowCard) {
        // These LiveData are observed only on this branch. The descriptor's provider is the
        // CardProvider entry whose name equals json.provider, falling back to
        // viewModel.cardProvider when json, the provider or a matching entry is absent.
        val userState = viewModel.getUserLiveData().observeAsState()
        val userImageState = viewModel.getUserImage().observeAsState()
        val flagState = viewModel.getOpeningEvent().observeAsState()
        val indicatorState = viewModel.getMessageState().observeAsState()

        // Build the CardDescriptor
        val cardDescriptor = CardType.CardDescriptor(
            cardState.json?.provider?.let { name -> CardProvider.entries.firstOrNull { it.name == name } } ?: viewModel.cardProvider
        )
        // The number comes from the first card in the state's json; a missing json, an empty card
        // list or a null number gives an empty string.
        val cardNumber = cardState.json?.cards?.firstOrNull()?.cardNumber ?: ""
        // Only Activated cards are drawn vertically, and haveMessages is false just when
        // forceShowCard is set.
        generatedAccessCard(
            card = cardDescriptor,
            cardNumber = cardNumber,
            cardState = cardState,
            user = readUser(userState),
            userImage = readUserImage(userImageState)!!,
            onCardClicked = onCardClicked,
            onOpen = onOpen,
            canOpenDoor = readFlag(flagState),
            messageState = readIndicator(indicatorState),
            verticalCard = cardState is CardIssuanceState.Activated,
            haveMessages = !forceShowCard
        )
    } else {
        // Render error card
        renderErrorCard(
            viewModel = viewModel,
            cardState = cardState,
            context = context,
            messages = readCards(messages),
            onCardClicked = onCardClicked
        )
    }
}

/**
 * Each read helper returns the observed State's current value unchanged, which is null while the
 * LiveData holds no value.
 */
private fun readCards(state: State<List<StatusMessage>?>): List<StatusMessage>? {
    return state.value
}

private fun readUser(state: State<User?>): User? {
    return state.value
}

private fun readUserImage(state: State<Pair<Image?, Int>?>): Pair<Image?, Int>? {
    return state.value
}

private fun readFlag(state: State<Boolean?>): Boolean? {
    return state.value
}

private fun readIndicator(state: State<AccessMessageRepository.IndicatorState?>): AccessMessageRepository.IndicatorState? {
    return state.value
}
