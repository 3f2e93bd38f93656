package app.di.viewmodels

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import android.os.Bundle
import androidx.work.WorkManager
import imageupload.UploadImageUseCase
import og.DashboardNavigator
import lunchmenu.LunchMenuUploadViewModel
import canteen.CanteenDetail
import uc.CanteenListRepository

object CanteenItemViewModelFactory : (Scope, ParametersHolder) -> LunchMenuUploadViewModel {
    override fun invoke(scopeOwner: Scope, params: ParametersHolder): LunchMenuUploadViewModel {
        val bundle: Bundle = params.elementAt(0, Bundle::class)
        // as? yields null for a missing or non-CanteenDetail value; the canteen routes send its id
        // ("canteenItemId"), found among the loaded canteens. Neither: the view model has no item.
        val canteenItem = bundle.getSerializable("canteenItem") as? CanteenDetail
            ?: scopeOwner.get<CanteenListRepository>(CanteenListRepository::class, null, null).current()?.firstOrNull { it.id == bundle.getLong("canteenItemId") }
        return LunchMenuUploadViewModel(
            canteenDetail = canteenItem,
            uploadImageUseCase = scopeOwner.get(UploadImageUseCase::class, null, null),
            workManager = scopeOwner.get(WorkManager::class, null, null),
            dashboardNavigator = scopeOwner.get(DashboardNavigator::class, null, null)
        )
    }
}
