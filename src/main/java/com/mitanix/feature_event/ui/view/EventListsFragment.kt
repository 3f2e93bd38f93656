/*
 * Builds the events screen's tabs from the list types the view model emits, with one tab per type.
 * A tab whose type is MY_COMPANY gets its own label, and every other type gets the "all" label.
 * Selecting a tab stores its position in the view model and replaces the child fragment in
 * eventPage with an EventListFragment for that type. Because the position lives in the view model,
 * a recreated view selects the same tab again.
 */
package com.mitanix.feature_event.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel.Companion.viewModelWithArguments
import com.mitanix.component_event.domain.entity.EventListType
import com.mitanix.feature_event.ui.viewmodel.EventListsViewModel
import eu.sharry.swp.port7.R

/** The events (R.id.navEvent): one tab per list type, each a page of its events. */
class EventListsFragment : Fragment() {
    private val viewModel: EventListsViewModel by viewModelWithArguments()
    /**
     * Holds the types the current tabs were built from. onTabSelected reads it to turn a position
     * back into a type.
     */
    private var types: List<EventListType> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_event_lists, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tabs = view.findViewById<TabLayout>(R.id.eventTabs)
        types = emptyList() // a new view (back from an event) gets its tabs again
        viewModel.listTypes.observe(viewLifecycleOwner) { listTypes ->
            if (listTypes == types) return@observe
            types = listTypes
            tabs.removeAllTabs()
            listTypes.forEach { type ->
                tabs.addTab(tabs.newTab().setText(if (type == EventListType.MY_COMPANY) R.string.event_list_my_company else R.string.event_list_all), false)
            }
            // The saved index is clamped to the current tabs. For example, an index of 2 becomes 1
            // when only two types are left.
            tabs.getTabAt(viewModel.selectedIndex.coerceIn(0, listTypes.size - 1))?.select()
        }
        // The listener is attached here, before any list types arrive, so the select() call in the
        // observer reaches onTabSelected and loads the first page.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewModel.selectedIndex = tab.position
                showPage(types[tab.position])
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    private fun showPage(type: EventListType) {
        // The child fragment manager keeps each page inside this fragment, and replace drops the
        // previous type's page. The page reads its type from the "eventListType" argument.
        childFragmentManager.beginTransaction()
            .replace(R.id.eventPage, EventListFragment().apply { arguments = bundleOf("eventListType" to type.name) })
            .commit()
    }
}
