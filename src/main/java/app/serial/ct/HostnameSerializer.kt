package app.serial.ct

import com.appmattus.certificatetransparency.internal.loglist.model.v3.Hostname
import oo.b_2
import qo.e_2
import qo.h_2
import ro.d_2

class HostnameSerializer : b_2<Hostname> {
    override val descriptor: e_2 = h_2.a("Hostname", qo.d_2.i_2.a)

    override fun deserialize(decoder: d_2): Hostname = Hostname(decoder.A())
}
