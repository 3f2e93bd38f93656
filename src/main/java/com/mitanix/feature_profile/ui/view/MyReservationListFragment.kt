/*
 * Shows the user's reservations as a titled list built by contentList, with one row per
 * reservation labelled by its product's title. The view model observes the view's lifecycle and is
 * also started from onStart. The rows come from the view model's repository.
 */
package com.mitanix.feature_profile.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.content.contentList
import app.content.showRows
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel.Companion.viewModelWithArguments
import com.mitanix.feature_profile.ui.viewmodel.MyReservationListViewModel
import eu.sharry.swp.port7.R

/** The user's reservations (1307). */
class MyReservationListFragment : Fragment() {
    private val viewModel: MyReservationListViewModel by viewModelWithArguments()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.contentList(container, getString(R.string.widget_title_reservations_active))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Attaching to the view's lifecycle limits the view model's lifecycle callbacks to this
        // view.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        viewModel.repository.list.observe(viewLifecycleOwner) { reservations ->
            view.showRows(reservations, { it.product?.title })
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }
}
