/*
 * Shows one guide from GuideDetailViewModel: its title from guideDetail, its text from
 * guideDescription and a row for each custom link. The view model follows the view's lifecycle,
 * and each emission updates only its own part of the screen.
 */
package com.mitanix.feature_about.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.content.showRows
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel.Companion.viewModelWithArguments
import com.mitanix.feature_about.ui.viewmodel.GuideDetailViewModel
import eu.sharry.swp.port7.R
import viewutils.Browser

/** A guide (39, 1404; "guideItemId"): its title, text and links. */
internal class GuideDetailFragment : Fragment() {
    private val viewModel: GuideDetailViewModel by viewModelWithArguments()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_guide_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        // A null guideDetail clears the title.
        viewModel.guideDetail.observe(viewLifecycleOwner) { view.findViewById<TextView>(R.id.guideTitle).text = it?.title }
        viewModel.guideDescription.observe(viewLifecycleOwner) { view.findViewById<TextView>(R.id.guideDescription).text = it }
        // Tapping a link first reports it to the view model through openExternalLink, then opens
        // the link's url in the browser.
        viewModel.customLinks.observe(viewLifecycleOwner) { links ->
            view.showRows(links, { it.title }) {
                viewModel.openExternalLink()
                Browser.openUrl(requireContext(), it.url)
            }
        }
    }
}
