/*
 * Builds the card shown when app access has not been granted, choosing between two message,
 * highlight and colour resources according to whether the view model's card list holds any cards.
 * The formatted message is turned into an AnnotatedString with the highlight word in bold, then
 * passed with the provider and colour to CardStateLayout.
 */
package access.cardview.cardstates

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle

import access.R

import com.mitanix.component_access.domain.entity.StatusStyle
import com.mitanix.component_access.ui.viewmodel.AccessCardViewModel

@Composable
fun AppAccessNotGranted(viewModel: AccessCardViewModel) {
    val cardList by viewModel.getCardList().observeAsState()
    val currentContext = LocalContext.current
    // A null list, which is what observeAsState returns before the LiveData first emits, counts as
    // empty and selects the resources for no cards.
    val state = !cardList.isNullOrEmpty()
    val format = when (state) {
        true -> R.string.access_not_granted_with_cards
        else -> R.string.access_not_granted
    }
    val highlight = currentContext.getString(
        when (state) {
            true -> R.string.access_not_granted_with_cards_highlight
            else -> R.string.access_not_granted_highlight
        }
    )
    val provider = viewModel.cardProvider
    val cardStyle = StatusStyle.Custom(
        when (state) {
            true -> R.color.access_not_granted_with_cards
            else -> R.color.access_not_granted
        }
    )
    // The highlighted word is shown in bold inside the formatted message
    val message = buildAnnotatedString {
        val string = currentContext.getString(format, highlight)
        // The formatted string must contain the highlight text, and only its first occurrence is
        // bolded. For a 20-character string with a 5-character highlight at index 7, end is 12:
        // characters 0 to 7 are plain, 7 to 12 are bold, and 12 onward are plain.
        val start = string.indexOf(highlight)
        val end = highlight.length + start
        append(string.substring(0, start))
        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
            append(highlight)
        }
        append(string.substring(end))
    }

    CardStateLayout(provider, cardStyle, null, null, message)
}
