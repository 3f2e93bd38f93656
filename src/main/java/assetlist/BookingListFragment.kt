/*
 * Builds the booking list screen as a Compose view inside a fragment, with a BookingListViewModel
 * supplied by Koin. The view model's LiveData for tags, filtered bookings and selected tags is
 * observed as Compose state, so each change redraws the tag row and the booking list. Tag toggles
 * and item clicks are sent back to the view model. A refresh is requested when the content enters
 * composition.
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
import booking.ui.baselist.BaseComposeLayout
import booking.ui.baselist.TagList
import com.mitanix.feature_booking.R
import com.mitanix.feature_booking.ui.viewmodel.BookingListViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import theme.AppTheme

class BookingListFragment : Fragment() {
    /**
     * If the fragment has an arguments bundle, it is passed as the only Koin parameter; otherwise
     * the view model is created with no parameters.
     */
    private val viewModel by viewModel<BookingListViewModel> {
        arguments?.let {
            parametersOf(it)
        } ?: parametersOf()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // observeAsState gives null until the LiveData has a value, which is why the
                    // lists below fall back to emptyList.
                    val tags by viewModel.availableTags.observeAsState()
                    val bookings by viewModel.filteredBookings.observeAsState()
                    // Observed to keep the source active; the value itself is not shown.
                    val pendingTags by viewModel.pendingTags.observeAsState()
                    val selectedTags by viewModel.selectedTags.observeAsState()

                    BaseComposeLayout(
                        stringResource(R.string.menu_books),
                        null,
                        {
                            // Back navigation uses the dispatcher found from this ComposeView's
                            // view tree. If no owner is found, the null checks make the tap do
                            // nothing.
                            this@apply.findViewTreeOnBackPressedDispatcherOwner()
                                ?.onBackPressedDispatcher
                                ?.onBackPressed()
                        },
                    ) {
                        TagList(
                            availableTags = tags ?: emptyList(),
                            pendingIds = selectedTags,
                            onCheckedChangeListener = { viewModel.toggleTag(it) }
                        )
                        showBookingItemList(
                            bookings = bookings ?: emptyList(),
                            onItemClicked = { viewModel.openBooking(it) }
                        )
                    }

                    // Keyed on viewModel, so refresh runs when this content enters composition,
                    // not on every recomposition.
                    LaunchedEffect(viewModel) {
                        viewModel.refresh()
                    }
                }
            }
        }
    }
}
