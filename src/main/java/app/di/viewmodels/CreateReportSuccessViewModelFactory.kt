package app.di.viewmodels

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import com.mitanix.feature_report.ui.viewmodel.CreateReportSuccessViewModel
import reportnavigation.ReportNavigator

/**
 * Needs only the ReportNavigator and ignores params, so no bundle is required.
 */
object CreateReportSuccessViewModelFactory : (Scope, ParametersHolder) -> CreateReportSuccessViewModel {
    override fun invoke(scopeOwner: Scope, params: ParametersHolder): CreateReportSuccessViewModel {
        return CreateReportSuccessViewModel(
            reportNavigator = scopeOwner.get(ReportNavigator::class, null, null)
        )
    }
}
