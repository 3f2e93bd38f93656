package menu

import ab.AppStateRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.mitanix.baseapp.domain.entity.DashboardType

/**
 * The entries of the shell's menu: the dashboards of the app state's menu config.
 */
class MenuItemRepository(private val appStateRepository: AppStateRepository) {
    fun getList(): LiveData<List<DashboardType>> = appStateRepository.observeAppState().map { it.menu }
}
