package app.di.viewmodels

import android.os.Bundle
import androidx.work.WorkManager
import gb.UploadImageUseCase
import og.DashboardNavigator
import lunchmenu.LunchMenuUploadViewModel
import wc.CanteenDetail

object CanteenItemViewModelFactory : (pq.a_2, mq.a_2) -> LunchMenuUploadViewModel {
    override fun invoke(scopeOwner: pq.a_2, params: mq.a_2): LunchMenuUploadViewModel {
        val bundle: Bundle = params.a(0, Bundle::class)
        // as? yields null for a missing or non-CanteenDetail value, so the view model is built
        // with no item instead of throwing.
        val canteenItem = bundle.getSerializable("canteenItem") as? CanteenDetail
        return LunchMenuUploadViewModel(
            canteenItem = canteenItem,
            uploadImageUseCase = scopeOwner.e(UploadImageUseCase::class, null, null),
            workManager = scopeOwner.e(WorkManager::class, null, null),
            dashboardNavigator = scopeOwner.e(DashboardNavigator::class, null, null)
        )
    }
}
