package com.mitanix.feature_report.ui.view

import analyticsparams.FailureParams
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.feature_report.ui.viewmodel.CreateReportSuccessViewModel
import mq.b_2
import org.koin.androidx.viewmodel.ext.android.viewModel
import reportbinding.FragmentCreateReportSuccessBinding
import reportres.ReportLayout

/**
 * The binding class is generated from this layout, so the two must change together.
 */
class CreateReportSuccessFragment :
    BaseFragment<FragmentCreateReportSuccessBinding>(ReportLayout.fragment_create_report_success) {

    // The fragment arguments, if present, are handed to the view model as parameters
    override val viewModel by viewModel<CreateReportSuccessViewModel> {
        arguments?.let { b_2.b(it) } ?: b_2.b()
    }
    override val screenInfo = FailureParams.CreateReportSuccess
}
