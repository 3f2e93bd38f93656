/*
 * Shows the filtered places as a list whose header action opens the amenities filter. Rows come
 * from the list repository's filteredPlaces and show each place's name. A tap passes the place to
 * the view model as a ListItem. The view model also observes the view's lifecycle and is told of
 * each onStart.
 */
package com.mitanix.feature_about.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.content.contentList
import app.content.showRows
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel.Companion.viewModelWithArguments
import com.mitanix.feature_about.ui.viewmodel.RetailerListViewModel
import eu.sharry.swp.port7.R
import fb.ListItem

/** The places (R.id.navRetailerList): those of the categories the filter applies; a tap opens one. */
internal class RetailerListFragment : Fragment() {
    private val viewModel: RetailerListViewModel by viewModelWithArguments()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.contentList(container, getString(R.string.widget_title_neighborhood_retailers), getString(R.string.places_filter)) {
            findNavController().navigate(R.id.navAmenitiesFilter)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        // Observing filteredPlaces means a changed filter redraws the rows with no further call
        // here.
        viewModel.listRepository.filteredPlaces.observe(viewLifecycleOwner) { places ->
            view.showRows(places, { it.name }) { viewModel.onPlaceClick(ListItem(it)) }
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }
}
