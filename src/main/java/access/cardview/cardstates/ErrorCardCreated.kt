/*
 * Builds and shows the error or notice card for a card issuance state. The message is the first
 * Error-styled entry in messages when one exists, otherwise one derived from cardState. Each
 * derived message pairs a style, a title, an optional subtitle and optional action buttons whose
 * handlers call the view model, the access library or an email intent. When neither source yields
 * a message, nothing is drawn. ActionCardLayout lays out the result, and the whole card becomes
 * clickable for only some states and only when onCardClicked is given.
 */
package access.cardview.cardstates

import android.content.Context
import android.view.Gravity
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.component_access.domain.entity.MessageAction
import com.mitanix.component_access.domain.entity.StatusMessage
import com.mitanix.component_access.domain.entity.StatusStyle
import com.mitanix.component_access.ui.viewmodel.AccessCardViewModel
import com.mitanix.library_access.SharryAccess
import access.card.issuance.AccessCardAction
import access.card.issuance.CardIssuanceState
import access.card.model.CardType
import app.res.StringRes
import app.res.CardIconIds
import emailutils.EmailIntents

/**
 * Renders an error or notice card for the given card state.
 *
 * @param viewModel [AccessCardViewModel] containing card details.
 * @param context [Context] for resource access.
 * @param cardState current [CardIssuanceState].
 * @param messages list of [StatusMessage] to display.
 * @param onCardClicked optional callback for card or button click.
 */
@Composable
fun renderErrorCard(
    viewModel: AccessCardViewModel,
    cardState: CardIssuanceState,
    context: Context,
    messages: List<StatusMessage>?,
    onCardClicked: ((CardIssuanceState) -> Unit)? = null
) {
    // Find the first error message, if any; otherwise derive one from the card state
    val status = messages?.firstOrNull { it.style == StatusStyle.Error }
        ?: when (cardState) {
            // States written without is are matched by equality; the is branches further down
            // match by type. Failed carries no action, so its card shows text only.
            CardIssuanceState.Failed -> StatusMessage(
                StatusStyle.Error,
                StringRes.errorFailed,
                null,
                null
            )
            // A transient failure: the retry button sits at the end and asks the view model to
            // refresh.
            CardIssuanceState.RetryableError -> StatusMessage(
                StatusStyle.Error,
                StringRes.errorRetryable,
                null,
                listOf(
                    MessageAction(StringRes.actionRetry, CardIconIds.iconRetry, Gravity.END) {
                        // The view model's refresh is expected to re-evaluate the card state that
                        // selects this message.
                        viewModel.refresh()
                    }
                )
            )
            // The user must act before issuance can continue, so the only button starts the access
            // flow again.
            CardIssuanceState.ActionRequired -> StatusMessage(
                StatusStyle.Error,
                StringRes.errorActionRequired,
                null,
                listOf(
                    MessageAction(StringRes.actionResolve, CardIconIds.iconResolve, Gravity.START) {
                        // Sent with ResumeAccessAction for the view model's current provider.
                        SharryAccess.performAccessAction(viewModel.cardProvider, AccessCardAction.ResumeAccessAction)
                    }
                )
            )
            // This state offers a button that opens an email to support.
            CardIssuanceState.SupportRequired -> StatusMessage(
                StatusStyle.Error,
                StringRes.errorSupportRequired,
                null,
                listOf(
                    MessageAction(StringRes.actionContactSupport, CardIconIds.iconContactSupport, Gravity.START) {
                        // The address, subject and body are resolved only when the button is
                        // pressed. The body is formatted with the user's email as read from the
                        // user LiveData at that moment, plus the building name.
                        EmailIntents.send(
                            context,
                            context.getString(StringRes.supportEmailAddress),
                            context.getString(StringRes.supportEmailSubject),
                            context.getString(
                                StringRes.supportEmailBody,
                                viewModel.getUserLiveData().value?.email,
                                BuildingConfig.buildingName
                            )
                        )
                    }
                )
            )
            // Like Failed, this state has no action and no subtitle.
            CardIssuanceState.Unsupported -> StatusMessage(
                StatusStyle.Error,
                StringRes.errorUnsupported,
                null,
                null
            )
            // Sync errors get the same end-aligned retry button as RetryableError.
            CardIssuanceState.SyncError -> StatusMessage(
                StatusStyle.Error,
                StringRes.errorSync,
                null,
                listOf(
                    MessageAction(StringRes.actionRetry, CardIconIds.iconRetry, Gravity.END) {
                        // Same refresh call as the retry action above.
                        viewModel.refresh()
                    }
                )
            )
            is CardIssuanceState.Suspended, is CardIssuanceState.Blocked -> StatusMessage(
                StatusStyle.Error,
                StringRes.cardInactiveTitle,
                StringRes.cardInactiveSubtitle,
                listOf(
                    MessageAction(StringRes.actionReactivate) {
                        // Suspended and Blocked share one message. Its single button, built with
                        // only a label, calls the view model's enterAccess.
                        viewModel.enterAccess()
                    }
                )
            )
            is CardIssuanceState.Pending -> StatusMessage(
                StatusStyle.Notice,
                buildAnnotatedString {
                    // Only the headline span is bold.
                    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                        // Strings are read through context, since an annotated title cannot take a
                        // resource id.
                        append(context.getString(StringRes.pendingHeadline))
                    }
                    // A space joins the headline to the plain message; for example, headline A and
                    // message B give "A B" with only A bold. The subtitle reuses the inactive
                    // card's subtitle.
                    append(" " + context.getString(StringRes.pendingMessage))
                },
                StringRes.cardInactiveSubtitle,
                null
            )
            is CardIssuanceState.Inactive -> StatusMessage(
                StatusStyle.Notice,
                StringRes.cardInactiveTitle,
                StringRes.cardInactiveSubtitle,
                null
            )
            is CardIssuanceState.Restricted -> StatusMessage(
                StatusStyle.Notice,
                buildAnnotatedString {
                    // Restricted follows the same bold-headline pattern as Pending but has a
                    // subtitle of its own.
                    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                        append(context.getString(StringRes.restrictedHeadline))
                    }
                    // The message follows the bold headline after one space, in normal weight.
                    append(" " + context.getString(StringRes.restrictedMessage))
                },
                StringRes.restrictedSubtitle,
                null
            )
            // An unlisted state has no message of its own (an Error one was looked for above).
            else -> null
        }
    // With no message there is nothing to tell, so no error card is shown.
    if (status == null) return
    // The chosen status's cardStyle selects how the card looks.
    val cardDescriptor = CardType.CardDescriptor(viewModel.cardProvider, status.cardStyle)

    // Render the card using ActionCardLayout
    ActionCardLayout(
        icon = cardDescriptor,
        message = status,
        actionContent = if (onCardClicked != null && (
                cardState is CardIssuanceState.Pending ||
                    (cardState is CardIssuanceState.Placeholder &&
                        messages?.firstOrNull { it.style == StatusStyle.Error } == null) ||
                    cardState is CardIssuanceState.Suspended ||
                    cardState is CardIssuanceState.Restricted ||
                    cardState is CardIssuanceState.SyncError ||
                    cardState is CardIssuanceState.Blocked
                )
        ) {
            { onCardClicked(cardState) }
        } else {
            // No callback, or a state outside the listed group (such as Failed, Unsupported or
            // Inactive), leaves the card without a click action. Clickability follows cardState
            // even when the message came from the messages list.
            null
        }
    )
}
