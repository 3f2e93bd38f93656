/*
 * Shows one booking as a Compose screen. It observes the view model's LiveData for tags, filtered
 * assets, selected tags and the booking, and draws a tag list above an asset list. Tag toggles and
 * asset clicks are passed back to the view model. A refresh is started once when the content is
 * first composed.
 */
package assetlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.findViewTreeOnBackPressedDispatcherOwner
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import bookingresources.R
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel.Companion.viewModelWithArguments
import com.mitanix.feature_booking.ui.viewmodel.BookingDetailViewModel
import booking.ui.baselist.BaseComposeLayout
import booking.ui.baselist.TagList
import messaging.MessageBus
import theme.AppTheme

class BookingDetailFragment : Fragment() {

    // Resolved with the fragment arguments as injection parameters
    private val viewModel by viewModelWithArguments<BookingDetailViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val context = requireContext()
        return ComposeView(context).apply {
            setContent {
                AppTheme {
                    // Each observed value is null until its LiveData first emits, so every use
                    // below needs a fallback.
                    val availableTags by viewModel.availableTags.observeAsState()
                    val assets by viewModel.filteredAssets.observeAsState()
                    val pendingTags by viewModel.pendingTags.observeAsState()
                    val booking by viewModel.bookings.observeAsState()
                    val selectedTags by viewModel.selectedTags.observeAsState()

                    // The title stays empty until bookings emits. Back presses go to the
                    // dispatcher found from this ComposeView's view tree, and are ignored if none
                    // is found.
                    BaseComposeLayout(
                        title = booking?.name ?: "",
                        actionButton = stringResource(R.string.booking_detail_action) to {
                            MessageBus.showText("Not implemented yet")
                        },
                        onBackPressed = {
                            this@apply.findViewTreeOnBackPressedDispatcherOwner()
                                ?.onBackPressedDispatcher
                                ?.onBackPressed()
                        },
                    ) {
                        // A null tag list is drawn as empty. Checked state comes from
                        // selectedTags, and every check change goes to toggleTag.
                        TagList(
                            availableTags = availableTags ?: emptyList(),
                            pendingIds = selectedTags,
                            onCheckedChangeListener = { selectedTag -> viewModel.toggleTag(selectedTag) },
                        )

                        // Null assets means not yet loaded, so a loading placeholder is shown. An
                        // empty list still goes to showAssetItemList.
                        assets?.let {
                            showAssetItemList(
                                list = it,
                                onClick = { assetId -> viewModel.onAssetSelected(assetId) },
                            )
                        } ?: showLoadingAssetItemList()
                    }

                    // Keyed on the view model, so refresh runs when this content enters
                    // composition, not on each recomposition.
                    LaunchedEffect(viewModel) {
                        viewModel.refresh()
                    }
                }
            }
        }
    }
}
