package app.di.viewmodels

import com.mitanix.feature_report.ui.viewmodel.CreateReportSuccessViewModel
import wi.ReportRepository

/**
 * Needs only ReportRepository and ignores params, so no bundle is required.
 */
object CreateReportSuccessViewModelFactory : (pq.a_2, mq.a_2) -> CreateReportSuccessViewModel {
    override fun invoke(scopeOwner: pq.a_2, params: mq.a_2): CreateReportSuccessViewModel {
        return CreateReportSuccessViewModel(
            reportRepository = scopeOwner.e(ReportRepository::class, null, null)
        )
    }
}
