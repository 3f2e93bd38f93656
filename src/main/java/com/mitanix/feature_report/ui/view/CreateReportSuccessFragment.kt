/*
 * Hosts the screen shown after a report is created, binding the success layout and getting its
 * view model from Koin, which receives the fragment's arguments or an empty parameter set when
 * there are none.
 */
package com.mitanix.feature_report.ui.view

import analyticsparams.FailureParams
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.feature_report.ui.viewmodel.CreateReportSuccessViewModel
import org.koin.core.parameter.parametersOf
import org.koin.androidx.viewmodel.ext.android.viewModel
import reportbinding.FragmentCreateReportSuccessBinding
import reportres.ReportLayout

class CreateReportSuccessFragment :
    BaseFragment<FragmentCreateReportSuccessBinding>(ReportLayout.fragment_create_report_success) {

    // The fragment arguments, if present, are handed to the view model as parameters
    override val viewModel by viewModel<CreateReportSuccessViewModel> {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }
    /**
     * Names this screen to the base fragment with the CreateReportSuccess value.
     */
    override val screenInfo = FailureParams.CreateReportSuccess
}
