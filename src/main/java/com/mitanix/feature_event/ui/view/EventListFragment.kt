/*
 * Shows one list type's events as a list built by contentList without a title. The rows come from
 * the view model's list provider. Each row is the event's title and subtitle, with a tap passing
 * the event to the view model wrapped in a ListItem. The view model is started and stopped
 * together with the fragment.
 */
package com.mitanix.feature_event.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.content.contentList
import app.content.showRows
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel.Companion.viewModelWithArguments
import com.mitanix.feature_event.ui.viewmodel.EventListViewModel
import fb.ListItem

/** A page of the events screen: the events of one list type ("eventListType"); a tap opens one. */
class EventListFragment : Fragment() {
    private val viewModel: EventListViewModel by viewModelWithArguments()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.contentList(container, null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.listRepositoryProvider.list.observe(viewLifecycleOwner) { events ->
            view.showRows(events, { listOfNotNull(it.titleText, it.subtitle(requireContext())).joinToString("\n") }) {
                viewModel.onItemClicked(ListItem(it))
            }
        }
    }

    /**
     * The view model starts after the fragment has started and stops before it stops.
     */
    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun onStop() {
        viewModel.onStop()
        super.onStop()
    }
}
