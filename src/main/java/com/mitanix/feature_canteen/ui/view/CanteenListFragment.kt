/*
 * Lists the canteens by name under the restaurants title, and a tapped row goes to the view
 * model's openCanteen as a ListItem. The list repository is observed for the view's lifetime, and
 * onStart is passed on to the view model.
 */
package com.mitanix.feature_canteen.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.content.contentList
import app.content.showRows
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel.Companion.viewModelWithArguments
import com.mitanix.feature_canteen.ui.viewmodel.CanteenListViewModel
import eu.sharry.swp.port7.R
import fb.ListItem

/** The canteens (1500); a tap opens one with its lunch menu. */
class CanteenListFragment : Fragment() {
    private val viewModel: CanteenListViewModel by viewModelWithArguments()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.contentList(container, getString(R.string.widget_title_restaurants))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observed with the view's lifecycle owner, so updates stop once the view is destroyed.
        viewModel.listRepository.list.observe(viewLifecycleOwner) { canteens ->
            view.showRows(canteens, { it.name }) { viewModel.openCanteen(ListItem(it)) }
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }
}
