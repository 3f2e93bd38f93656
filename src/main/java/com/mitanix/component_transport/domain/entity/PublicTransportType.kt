/*
 * Lists the public transport modes, each tied to a drawable used as its icon.
 */
package com.mitanix.component_transport.domain.entity

import androidx.annotation.DrawableRes
import transportresources.TransportIcons

enum class PublicTransportType(@DrawableRes val transportIcon: Int) {
    FERRY(TransportIcons.ferry),
    BUS(TransportIcons.bus),
    FUNICULAR(TransportIcons.funicular),
    SUBWAY(TransportIcons.subway),
    TRAM(TransportIcons.tram),
    TROLLEYBUS(TransportIcons.trolleybus)
}
