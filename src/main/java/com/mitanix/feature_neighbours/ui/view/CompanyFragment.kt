/*
 * Shows one company by injecting NeighbourCompanyData with this fragment's "companyId" argument. A
 * company the data already holds is shown at once. Every later non-null company from item()
 * overwrites the same views, and refresh() is called last to request fresh data.
 */
package com.mitanix.feature_neighbours.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.mitanix.baseapp.domain.entity.Company
import eu.sharry.swp.port7.R
import imageloading.ImageLoader
import neighbours.NeighbourCompanyData
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/** A company (1200; "companyId"): its title, subtitle, address and photo. */
class CompanyFragment : Fragment() {
    /**
     * The injection is lazy, so the arguments are read only on first use in onViewCreated. A
     * fragment without arguments throws, and a missing "companyId" reads as 0.
     */
    private val data: NeighbourCompanyData by inject { parametersOf(requireArguments().getLong("companyId")) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_company, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Filling the views before observing avoids an empty screen while refresh runs. Null
        // values are skipped in both places, so the views keep whatever they last showed.
        data.getCompany()?.let { show(view, it) }
        data.item().observe(viewLifecycleOwner) { company -> company?.let { show(view, it) } }
        data.refresh()
    }

    /**
     * Writes all four views on every call. The photo goes through ImageLoader with the company's
     * photoUrl.
     */
    private fun show(view: View, company: Company) {
        view.findViewById<TextView>(R.id.companyTitle).text = company.title
        view.findViewById<TextView>(R.id.companySubtitle).text = company.subtitle
        view.findViewById<TextView>(R.id.companyAddress).text = company.address
        ImageLoader.load(view.findViewById<ImageView>(R.id.companyPhoto), company.photoUrl)
    }
}
