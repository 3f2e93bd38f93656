package transport.api

import com.mitanix.component_transport.data.json.response.GetPublicTransportResponseJson
import hr.a_2
import jr.f_2
import jr.t_2

interface TransportApi {
    /**
     * limit is passed unchanged under the "limit" name; no default applies here.
     */
    @f_2("transports")
    fun fetchTransports(@t_2("limit") limit:Int): a_2<GetPublicTransportResponseJson>

}
