package transportresources

import transportui.R

/** The icon of each kind of public transport. */
object TransportIcons {
    val ferry = R.drawable.ic_transport_ferry
    val bus = R.drawable.ic_transport_bus
    val funicular = R.drawable.ic_transport_funicular
    val subway = R.drawable.ic_transport_subway
    val tram = R.drawable.ic_transport_tram
    val trolleybus = R.drawable.ic_transport_trolleybus
}
