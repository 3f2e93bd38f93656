/*
 * Renders the access card area by picking one composable for the card issuance state observed from
 * the view model. When composition starts, and again whenever a different view model is passed, it
 * calls exitAccess and then refresh. The resulting state changes recompose the `when` below. A
 * true placeholder flag skips the state mapping and draws a generated card with forced visibility.
 * Most other states show a status message built from a style and string resources, while loading
 * shows a spinner inside the card background.
 */
package accesscard.ui

import android.bluetooth.BluetoothManager
import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import app.res.CardIconIds
import app.res.CardTitleIds
import app.res.StringRes
import access.card.issuance.CardIssuanceState
import access.cardview.cardstates.AccessCardBackground
import access.cardview.cardstates.AccessCardNotGranted
import access.cardview.cardstates.AppAccessNotGranted
import access.cardview.cardstates.headerText
import access.cardview.cardstates.renderCardGenerated
import access.cardview.cardstates.renderRequestAccessCard
import access.cardview.cardstates.showActionMessage
import access.card.model.CardType as CardLabel
import app.ui.slide.appDefaultSpinner
import com.mitanix.component_access.domain.entity.StatusStyle
import com.mitanix.component_access.ui.viewmodel.AccessCardViewModel
import com.mitanix.library_access.domain.entity.CardProvider
import com.mitanix.library_access.domain.entity.SdkAccessCard
import org.joda.time.DateTime

@Composable
fun AccessCardViewCompose(
    viewModel: AccessCardViewModel,
    showPlaceholder: Boolean = false,
    onIssueCardClicked: () -> Unit,
    onCardClicked: (CardIssuanceState) -> Unit
) {
    val context = LocalContext.current

    // Keyed on the view model instance, so recompositions with the same view model do not repeat
    // exitAccess and refresh; the two calls run in this order.
    LaunchedEffect(viewModel) {
        viewModel.exitAccess()
        viewModel.refresh()
    }

    // observeAsState yields null until the LiveData emits, and a null state matches no branch
    // below, so it falls through to `else` and shows the loading card.
    val stateFlow = viewModel.cardStateSource.observeAsState()
    val state by stateFlow

    // Computed once per composition, since `remember` has no keys. It is false when the system
    // service is not a BluetoothManager (the `as?` cast gives null) or when it has no adapter.
    val bluetoothHardwareAvailable =
        remember { (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter != null }

    // When state exists, its real card and json are reused, so the placeholder shows current data
    // rather than the empty card.
    if (showPlaceholder) {
        // Falls back to an empty card while no state is available yet
        renderCardGenerated(
            cardState = CardIssuanceState.Placeholder(
                state?.card ?: SdkAccessCard("", true, DateTime.now(), DateTime.now()),
                state?.json
            ),
            forceShowCard = true,
            viewModel = viewModel,
            onCardClicked = onCardClicked
        )
        // Returning here keeps the state-driven `when` from also drawing a second card.
        return
    }

    when (state) {
        // Object states are matched by equality and data states by `is`; `else` also catches null
        // and any state not listed.
        CardIssuanceState.BlackListedDevice -> BlackListedDevice(viewModel.cardProvider)
        CardIssuanceState.AccessCardPermissionNotGranted -> AccessCardNotGranted(viewModel)
        CardIssuanceState.AppAccessNotGranted -> AppAccessNotGranted(viewModel)
        CardIssuanceState.Unknown,
        CardIssuanceState.Issuing
        -> CardLoading(viewModel.cardProvider)

        CardIssuanceState.CardRevoking -> CardRevoking(viewModel.cardProvider)
        // A failed issue shows the same request screen as a fresh one, so the user can request
        // again. Bluetooth availability is passed along to that screen.
        CardIssuanceState.ReadyToGenerate,
        CardIssuanceState.IssuingFailed
        -> renderRequestAccessCard(viewModel, bluetoothHardwareAvailable, onIssueCardClicked)

        CardIssuanceState.NotSupportedDevice -> NotSupportedDevice(viewModel.cardProvider)
        is CardIssuanceState.Activated -> renderCardGenerated(state!!, false, viewModel, onCardClicked)
        // `state!!` cannot throw in these branches, because they match only non-null values; the
        // delegated `state` cannot be smart-cast, so the assertion is needed.
        CardIssuanceState.DifferentUser,
        CardIssuanceState.DifferentDevice,
        CardIssuanceState.Revoked,
        CardIssuanceState.WaitingForRetryIssuing,
        CardIssuanceState.Suspended,
        CardIssuanceState.ActivationFailed,
        is CardIssuanceState.Active,
        is CardIssuanceState.Pending,
        is CardIssuanceState.Validated,
        is CardIssuanceState.Expired,
        is CardIssuanceState.Generated,
        is CardIssuanceState.Placeholder
        -> renderCardGenerated(state!!, false, viewModel, onCardClicked)

        is CardIssuanceState.Issued -> CardActivating(viewModel.cardProvider)
        else -> CardLoading(viewModel.cardProvider)
    }
}

/**
 * Error style with a title only; no content line is shown.
 */
@Composable
private fun BlackListedDevice(cardProvider: CardProvider) {
    showActionMessage(
        cardProvider = cardProvider,
        statusStyle = StatusStyle.Error,
        titleStatus = StringRes.blackListedDeviceTitle,
        contentStatus = null,
    )
}

/**
 * Shown for the Issued state. It shares the processing message with revoking but uses the warning
 * style.
 */
@Composable
private fun CardActivating(cardProvider: CardProvider) {
    showActionMessage(
        cardProvider = cardProvider,
        statusStyle = StatusStyle.Warning,
        titleStatus = StringRes.cardActivatingTitle,
        contentStatus = StringRes.cardProcessingMessage,
    )
}

@Composable
private fun CardRevoking(cardProvider: CardProvider) {
    showActionMessage(
        cardProvider = cardProvider,
        statusStyle = StatusStyle.Error,
        titleStatus = StringRes.cardRevokingTitle,
        contentStatus = StringRes.cardProcessingMessage,
    )
}

@Composable
private fun CardLoading(cardProvider: CardProvider) {
    // Passing false and two nulls gives a plain background. The content lambda provides
    // createRefs, which is used to anchor the header.
    AccessCardBackground(CardTitleIds.cardBackground, false, null, null) {
        // Only one reference is destructured, for the header text.
        val (headerRef) = createRefs()
        headerText(
            colorResource(CardTitleIds.cardContent),
            CardLabel.Provider(cardProvider),
            headerRef
        )
        // Fills the whole card, so the spinner is centered in the card rather than under the
        // header.
        Box(
            modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center
        ) {
            appDefaultSpinner(iconColor = CardTitleIds.cardContent)
        }
    }
}

@Composable
private fun NotSupportedDevice(cardProvider: CardProvider) {
    // Uses a custom style with the card background color and a dedicated icon, instead of the
    // preset Error or Warning styles.
    showActionMessage(
        cardProvider = cardProvider,
        statusStyle = StatusStyle.Custom(CardTitleIds.cardBackground, icon = CardIconIds.notSupportedDevice),
        titleStatus = StringRes.notSupportedDeviceTitle,
        contentStatus = StringRes.notSupportedDeviceMessage,
    )
}
