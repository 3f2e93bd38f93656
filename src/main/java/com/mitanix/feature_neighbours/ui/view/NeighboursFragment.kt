/*
 * Builds the companies screen as a ViewPager2 with a tab strip kept in step by TabLayoutMediator.
 * The list loader's items are flattened into their children, and each child becomes a (name, id)
 * pair. Those pairs supply both the pager's pages and the tab titles. refresh() starts the load
 * after everything is wired.
 */
package com.mitanix.feature_neighbours.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import eu.sharry.swp.port7.R
import neighbours.NeighboursListLoader
import neighbours.ui.NeighbourPagerAdapter
import org.koin.android.ext.android.inject

/** The companies (R.id.navCompanies): a tab per location of the building, named after it, each a page of its companies. */
class NeighboursFragment : Fragment() {
    private val loader: NeighboursListLoader by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_neighbours, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val pages = NeighbourPagerAdapter(this)
        val pager = view.findViewById<ViewPager2>(R.id.neighbourPages).apply { adapter = pages }
        // The mediator's lambda captures this variable, so tabs are labelled from whatever list it
        // holds when they are built.
        var locations = emptyList<Pair<String, Long>>()
        TabLayoutMediator(view.findViewById(R.id.neighbourTabs), pager) { tab, position -> tab.text = locations[position].first }.attach()
        loader.list.observe(viewLifecycleOwner) { list ->
            locations = list.orEmpty().flatMap { it.children }.map { it.name.orEmpty() to it.id }
            // locations is assigned before the adapter gets the new list, so the tab titles built
            // on the adapter's change read the new names.
            pages.setLocationIds(locations)
        }
        loader.refresh()
    }
}
