package app.di.viewmodels

import ab.AppStateRepository
import ab.SignInUserRepository
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.feature_report.ui.viewmodel.CreateReportViewModel
import ui.ReportMediaRepository
import wi.ReportRepository
import app.report.CreateReportAction

/**
 * Ignores params; all six dependencies come by class alone. CreateReportAction is looked up like
 * the repositories, with null for both other arguments.
 */
object CreateReportViewModelFactory : (pq.a_2, mq.a_2) -> CreateReportViewModel {
    override fun invoke(scopeOwner: pq.a_2, params: mq.a_2): CreateReportViewModel {
        return CreateReportViewModel(
            appStateRepository = scopeOwner.e(AppStateRepository::class, null, null),
            signInUserRepository = scopeOwner.e(SignInUserRepository::class, null, null),
            reportRepository = scopeOwner.e(ReportRepository::class, null, null),
            createReportAction = scopeOwner.e(CreateReportAction::class, null, null),
            firebaseAnalytics = scopeOwner.e(FirebaseAnalytics::class, null, null),
            reportMediaRepository = scopeOwner.e(ReportMediaRepository::class, null, null),
        )
    }
}
