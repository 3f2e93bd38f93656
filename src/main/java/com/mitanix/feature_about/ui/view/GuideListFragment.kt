/*
 * Shows the guides as a titled list whose rows are labelled with each guide's title. A tapped row
 * goes to the view model as a ListItem. The list is observed from onViewCreated, and onStart
 * forwards each start of the fragment to the view model.
 */
package com.mitanix.feature_about.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.content.contentList
import app.content.showRows
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel.Companion.viewModelWithArguments
import com.mitanix.feature_about.ui.viewmodel.GuideListViewModel
import eu.sharry.swp.port7.R
import fb.ListItem

/** The guides (R.id.navGuideList); a tap opens one. */
internal class GuideListFragment : Fragment() {
    private val viewModel: GuideListViewModel by viewModelWithArguments()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.contentList(container, getString(R.string.widget_title_about_guides))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound to the view's lifecycle owner, so each new list reaches showRows only while the
        // view exists.
        viewModel.listRepository.list.observe(viewLifecycleOwner) { guides ->
            view.showRows(guides, { it.title }) { viewModel.onGuideClick(ListItem(it)) }
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }
}
