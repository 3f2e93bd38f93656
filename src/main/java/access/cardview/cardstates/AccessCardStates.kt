/*
 * Renders the not-granted access card from the user's virtual card request status, observed
 * through the view model's user LiveData. While no request has been sent, it shows a
 * request-access action. Tapping it hides the action locally and calls requestAccessPermission.
 * The callback passed to that call marks the user's request as sent, so the card recomposes with
 * the sent message.
 */
package access.cardview.cardstates

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import app.res.CardIconIds
import app.res.CardTitleIds
import app.res.StringRes

import com.mitanix.baseapp.domain.entity.VirtualCardRequestStatus
import com.mitanix.component_access.domain.entity.MessageAction
import com.mitanix.component_access.domain.entity.StatusStyle
import com.mitanix.component_access.ui.viewmodel.AccessCardViewModel

@Composable
fun AccessCardNotGranted(
    viewModel: AccessCardViewModel
) {
    val user by viewModel.getUserLiveData().observeAsState()

    // Hides the action right after the first tap, before the user LiveData changes. It lives only
    // as long as this composable stays in composition.
    var tappedOnRequestAccess by remember { mutableStateOf(false) }

    val (messagePrimary, messageSecondary) = when (user?.virtualCardRequestStatus) {
        // A null user or status is treated like NOT_SEND, so the request prompt shows before the
        // user loads.
        null, VirtualCardRequestStatus.NOT_SEND -> StringRes.accessNotGrantedTitle to StringRes.requestAccessMessage
        VirtualCardRequestStatus.SEND -> StringRes.accessNotGrantedTitle to StringRes.accessRequestSentMessage
        VirtualCardRequestStatus.APPROVED -> null to null
        VirtualCardRequestStatus.REJECTED_BY_APPROVER -> StringRes.accessNotGrantedTitle to StringRes.accessRequestRejectedMessage
    }
    with(viewModel) {
        AccessCardView(
            provider = cardProvider,
            status = StatusStyle.Custom(CardTitleIds.accessNotGranted, CardIconIds.accessNotGranted),
            message = messagePrimary,
            statusText = messageSecondary,
            actions = if (listOf(null, VirtualCardRequestStatus.NOT_SEND).contains(user?.virtualCardRequestStatus) && !tappedOnRequestAccess) {
                listOf(MessageAction(StringRes.requestAccess, null, null, action = {
                    tappedOnRequestAccess = true
                    requestAccessPermission {
                        viewModel.getUserLiveData().postValue(viewModel.getUserLiveData().value?.copy(virtualCardRequestStatus = VirtualCardRequestStatus.SEND))
                    }
                }))
            } else {
                emptyList()
            },
        )
    }
}
