package access.ui

import accesscard.ui.AccessCardViewCompose
import android.content.Context
import android.util.AttributeSet
import androidx.compose.ui.platform.ComposeView
import com.mitanix.component_access.ui.viewmodel.AccessCardViewModel
import com.mitanix.library_access.domain.entity.CardProvider
import org.koin.core.component.inject
import theme.AppTheme

/**
 * The mobile-key card as a View: hosts the card composable, which shows the card for the view
 * model's current state. A tap on the card reports its provider; the request card's button asks
 * [onIssueCardClicked] to issue a key for it.
 */
class AccessCardView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseCardView(context, attrs, defStyleAttr) {
    private val viewModel: AccessCardViewModel by inject()

    var onIssueCardClicked: ((CardProvider) -> Unit)? = null

    var onSwitchActiveBadgeClicked: (() -> Unit)? = null

    private val composeView = ComposeView(context).also { addView(it) }

    /** Shows the card anew (it loads the card state again). */
    fun reloadAll() {
        composeView.setContent {
            AppTheme {
                AccessCardViewCompose(
                    viewModel = viewModel,
                    onIssueCardClicked = { onIssueCardClicked?.invoke(viewModel.cardProvider) },
                    onCardClicked = { onCardClicked?.invoke(viewModel.cardProvider, null) }
                )
            }
        }
    }
}
