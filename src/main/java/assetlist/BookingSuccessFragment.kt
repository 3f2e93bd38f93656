/*
 * Shows a booking-success screen in Compose inside a Fragment, using a view model resolved through
 * Koin from the fragment's arguments. The screen is built with BaseComposeLayout: the action
 * button asks the view model to navigate back, and the back press goes to the activity's
 * back-pressed dispatcher.
 */
package assetlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.findViewTreeOnBackPressedDispatcherOwner
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import booking.ui.baselist.BaseComposeLayout
import com.mitanix.feature_booking.R
import com.mitanix.feature_booking.ui.viewmodel.BookingSuccessViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import theme.AppTheme

@Suppress("unused")
class BookingSuccessFragment : Fragment() {

    /**
     * The view model is created lazily on first access, which happens inside setContent. A
     * non-null arguments Bundle is passed as its only parameter, and with no arguments an empty
     * parameter list is used.
     */
    private val viewModel by viewModel<BookingSuccessViewModel> {
        arguments?.let {
            parametersOf(it)
        } ?: parametersOf()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireContext throws if the fragment is not attached, so this view can only be built
        // during normal view creation.
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    val uid: String? by viewModel.uid.observeAsState()
                    // The back handler finds its dispatcher owner from the view tree and triggers
                    // the registered callbacks, and if no owner is found the call chain does
                    // nothing.
                    BaseComposeLayout(
                        title = stringResource(R.string.booking_success_title),
                        actionButton = stringResource(R.string.booking_success_back) to {
                            viewModel.navigateBack()
                        },
                        onBackPressed = {
                            findViewTreeOnBackPressedDispatcherOwner()
                                ?.onBackPressedDispatcher
                                ?.onBackPressed()
                        },
                    ){
                    }
                }
            }
        }
    }
}
