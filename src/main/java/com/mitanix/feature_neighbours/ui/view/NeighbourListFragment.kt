/*
 * Pages through the company list from NeighboursApi and appends each page to companies. Each page
 * request starts on the view's lifecycle scope, runs on IoDispatcher, and delivers its result
 * through ApiResultHandler. The adapter's loadingMore flag and isLast together stop duplicate or
 * extra requests. page counts the pages loaded so far, and both it and the accumulated list live
 * on the fragment instance.
 */
package com.mitanix.feature_neighbours.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.GetCompanyListResponseJson
import api.NeighboursApi
import com.mitanix.baseapp.domain.entity.Company
import dispatcher.IoDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import messaging.MessageBus
import neighbours.mapCompany
import neighbours.ui.CompanyAdapter
import network.ApiResultHandler
import oi.ProfileNavigator
import org.koin.android.ext.android.inject

/**
 * The companies at the location given as the "locationId" argument (all of them without one), a
 * page at a time: the next page loads when the list is scrolled to its end, until the last page. A row opens its
 * company (1200).
 */
class NeighbourListFragment : Fragment() {

    private val neighboursApi: NeighboursApi by inject()
    private val navigator: ProfileNavigator by inject()
    /**
     * A tap on a row asks the profile navigator to open that company by its id.
     */
    private val adapter = CompanyAdapter(null) { navigator.openCompanyDetail(it.id) }
    private val companies = ArrayList<Company>()
    /**
     * page is the number of pages loaded so far. At 0 nothing has loaded yet, and the next request
     * asks for page 1.
     */
    private var page = 0
    private var isLast = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@NeighbourListFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Runs when the list can scroll no further down. The load is posted so that it
                    // starts after the current scroll callback has returned.
                    if (!recyclerView.canScrollVertically(1)) recyclerView.post { loadMore() }
                }
            })
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadMore()
    }

    private fun loadMore() {
        // This returns early while a request is running or once the last page is known, so
        // repeated scroll events start at most one request.
        if (adapter.loadingMore || isLast) return
        adapter.loadingMore = true
        // Checking containsKey keeps a missing argument as null, which requests every location.
        // getLong alone would return 0 instead.
        val locationId = arguments?.takeIf { it.containsKey("locationId") }?.getLong("locationId")
        viewLifecycleOwner.lifecycleScope.launch {
            // onMessage shows the API's messages as text. response stays null unless the success
            // callback runs, so result is null after a failed call.
            val result = try { withContext(IoDispatcher) {
                var response: GetCompanyListResponseJson? = null
                ApiResultHandler.handle(neighboursApi.getCompanies(locationId, page + 1), onMessage = MessageBus::showText) { response = it }
                response
            } } finally { adapter.loadingMore = false }
            if (result != null) {
                // page only advances on success, so a failed page is requested again on the next
                // scroll to the end.
                page++
                isLast = result.paging?.isLast ?: result.companies.isEmpty()
                companies += result.companies.map { it.mapCompany() }
                // The adapter receives a copy, so appending to companies later does not change the
                // list the adapter already holds.
                adapter.submitList(companies.toList())
            }
        }
    }
}
