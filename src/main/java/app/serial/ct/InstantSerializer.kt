package app.serial.ct

import java.time.Instant
import oo.b_2
import qo.e_2
import qo.h_2
import ro.d_2
import time.InstantParser

class InstantSerializer : b_2<Instant> {
    override val descriptor: e_2 = h_2.a("", qo.d_2.i_2.a)

    override fun deserialize(decoder: d_2): Instant = InstantParser.parse(decoder.A())
}
