package cc

import app.util.getByType
import com.mitanix.component_access.domain.entity.LicensePlateItem
import la.ListDataSource

/** The signed-in user's licence plates, from the parking API. */
class ParkingRepository : ListDataSource<LicensePlateItem>() {

    override fun fetchList(): List<LicensePlateItem>? =
        getByType(ParkingApi::class)?.getLicensePlates()?.execute()?.body()
}
