/*
 * Shows an informational dialog about an updated app whose only action is closing: the toolbar
 * navigation and the continue button both call dismiss. Its view model receives the fragment's
 * arguments, but nothing here reads from it.
 */
package com.mitanix.component_access.ui.view.fragment

import android.view.View
import com.mitanix.baseapp.ui.view.fragment.BaseDialogFragment
import com.mitanix.component_access.ui.viewmodel.UpdatedAppViewModel
import databinding.UpdatedAppBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import resources.Layouts
import tracking.ListViewSource

class UpdatedAppDialogFragment :
    BaseDialogFragment<UpdatedAppBinding>(Layouts.DIALOG_UPDATED_APP) {

    override val viewModel by viewModel<UpdatedAppViewModel> {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }
    /**
     * Screen info is an anonymous ListViewSource that supplies only a fixed screen name.
     */
    override val screenInfo: ListViewSource = object : ListViewSource {
        override val screenName = "UpdatedApp"
    }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { dismiss() }
        binding.btnContinue.setOnClickListener { dismiss() }
    }
}
