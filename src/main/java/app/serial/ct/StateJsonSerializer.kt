package app.serial.ct

import com.appmattus.certificatetransparency.internal.loglist.model.v3.State
import sl.s0_2
import sl.u_2
import to.h_2
import to.i_2
import to.t_2
import to.y_2

class StateJsonSerializer : y_2<State>(State.serializer()) {
    // Turns { key: { ... } } into { ..., "type": key }
    override fun a(element: h_2): h_2 {
        if (element !is t_2) return element
        val key = u_2.i0(element.keys) as String
        return t_2(s0_2.p(element[key] as t_2, "type" to i_2.a(key)))
    }
}
