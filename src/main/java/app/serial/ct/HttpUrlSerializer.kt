package app.serial.ct

import oo.b_2
import qo.e_2
import qo.h_2
import ro.d_2
import wo.v_2

class HttpUrlSerializer : b_2<v_2> {
    override val descriptor: e_2 = h_2.a("HttpUrl", qo.d_2.i_2.a)

    override fun deserialize(decoder: d_2): v_2 = v_2.k.d(decoder.A())
}
