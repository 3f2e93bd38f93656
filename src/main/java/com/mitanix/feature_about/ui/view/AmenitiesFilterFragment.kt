/*
 * Lists place categories as check boxes and sends the choice to AmenitiesFilterViewModel, which
 * also receives the tap on the apply button. Each time categories changes, the boxes are rebuilt
 * and take their checked state from the current selectedCategoryIds value.
 */
package com.mitanix.feature_about.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.content.contentList
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel.Companion.viewModelWithArguments
import com.mitanix.feature_about.ui.viewmodel.AmenitiesFilterViewModel
import eu.sharry.swp.port7.R

/** The places' category filter (R.id.navAmenitiesFilter): a box per category, applied on the places list. */
class AmenitiesFilterFragment : Fragment() {
    private val viewModel: AmenitiesFilterViewModel by viewModelWithArguments()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.contentList(container, getString(R.string.places_filter), getString(R.string.places_filter_apply)) { viewModel.onApply() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model follows the view's lifecycle, not the fragment's.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        val rows = view.findViewById<LinearLayout>(R.id.contentRows)
        viewModel.categories.observe(viewLifecycleOwner) { categories ->
            rows.removeAllViews()
            categories.orEmpty().forEach { category ->
                rows.addView(CheckBox(requireContext()).apply {
                    text = category.name
                    // isChecked is set before the listener is attached, so restoring a box's state
                    // does not call onCategoryChecked.
                    isChecked = viewModel.selectedCategoryIds.value.orEmpty().contains(category.id)
                    setOnCheckedChangeListener { _, checked -> viewModel.onCategoryChecked(category.id, checked) }
                })
            }
        }
        // This observer does nothing; the boxes read selectedCategoryIds.value when they are
        // built, not through this callback.
        viewModel.selectedCategoryIds.observe(viewLifecycleOwner) {}
    }
}
