package app.di.viewmodels

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ab.AppStateRepository
import ab.SignInUserRepository
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.feature_report.ui.viewmodel.CreateReportViewModel
import reportlocation.ReportLocationRepository
import reportnavigation.ReportNavigator
import app.report.CreateReportAction

/**
 * Ignores params; all six dependencies come by class alone (the navigator is the app's). CreateReportAction is looked up like
 * the repositories, with null for both other arguments.
 */
object CreateReportViewModelFactory : (Scope, ParametersHolder) -> CreateReportViewModel {
    override fun invoke(scopeOwner: Scope, params: ParametersHolder): CreateReportViewModel {
        return CreateReportViewModel(
            appStateRepository = scopeOwner.get(AppStateRepository::class, null, null),
            signedInUserRepository = scopeOwner.get(SignInUserRepository::class, null, null),
            reportNavigator = scopeOwner.get(ReportNavigator::class, null, null),
            createReportUseCase = scopeOwner.get(CreateReportAction::class, null, null),
            firebaseAnalytics = scopeOwner.get(FirebaseAnalytics::class, null, null),
            reportLocationRepository = scopeOwner.get(ReportLocationRepository::class, null, null),
        )
    }
}
