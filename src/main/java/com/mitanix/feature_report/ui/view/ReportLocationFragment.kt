/*
 * Shows the report locations as rows labelled by name, and a tap stores the chosen location in the
 * shared repository, then pops back to the previous screen.
 */
package com.mitanix.feature_report.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.content.contentList
import app.content.showRows
import eu.sharry.swp.port7.R
import org.koin.android.ext.android.inject
import reportlocation.ReportLocationRepository

/** Where the report is about (R.id.navReportLocation): a tap picks the location and goes back to the report. */
class ReportLocationFragment : Fragment() {
    private val locations: ReportLocationRepository by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.contentList(container, getString(R.string.report_location))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observing with the view's lifecycle owner drops this observer when the view is
        // destroyed, so a recreated view does not stack observers.
        locations.getList().observe(viewLifecycleOwner) { list ->
            view.showRows(list, { it.name }) {
                // The selection is stored before popping, so it is already in the repository when
                // the previous screen resumes.
                locations.select(it)
                findNavController().popBackStack()
            }
        }
        // Refresh runs after the observer is attached, so any list it publishes reaches the rows.
        locations.refresh()
    }
}
