package neighbours

import com.mitanix.baseapp.domain.entity.Location
import api.NeighboursApi
import la.ListDataSource
import apiresult.handle
import dispatcher.MainDispatcher

class NeighboursListLoader(
    private val neighboursApi: NeighboursApi
) : ListDataSource<Location>(MainDispatcher) {

    override fun fetchList(): List<Location>? {
        var locations: List<Location>? = null
        // The result stays null unless onSuccess runs. Locations whose toItem gives null are
        // dropped.
        handle(neighboursApi.getNeighbours(), onSuccess = {
            locations = it.locations.mapNotNull { location -> location.toItem() }
        })
        return locations
    }

}
