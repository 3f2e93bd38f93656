/*
 * Fetches public transports from the API, asking for up to a fixed limit of 50 items. It maps each
 * JSON entry through the inherited mapper, drops entries that fail to map, and sorts the rest by
 * departure time. An empty outcome is reported as null.
 */
package transport2

import ab.SignInUserRepository
import com.mitanix.component_transport.data.json.entity.PublicTransportJson
import datasource.ListDataSource
import mapping.PublicTransportMapper
import network.call
import transport.PublicTransport
import transport.api.TransportApi

class PublicTransportRepository(
    private val publicTransportApi: TransportApi,
    private val signInUserRepository: SignInUserRepository,
) : ListDataSource<PublicTransportJson, PublicTransport>(
    PublicTransportMapper
) {
    private val limit = 50

    override fun fetchList(): List<PublicTransport>? {
        var result: List<PublicTransport>? = null
        // The return line reads result right after call, so it holds only what onOk assigned
        // before call returned; otherwise it is still null.
        publicTransportApi.fetchTransports(transportLimit()).call(
            onOk = {
                val list = it.transports
                    .mapNotNull { i -> mapOrNull(i) }
                    .sortedWith { x, y -> compareValues(x.departureTime, y.departureTime) }

                result = list
        })
        // An empty list, for example when every item fails to map, is returned as null, the same
        // as a failed call.
        return if (result.isNullOrEmpty()) null else result
    }

    // Number of transports requested from the API
    fun transportLimit(): Int? = limit
}
