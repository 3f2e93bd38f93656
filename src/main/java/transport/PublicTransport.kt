/*
 * Holds one public transport departure as a Serializable value. Every field except id may be null,
 * and both colours can be reassigned.
 */
package transport

import com.mitanix.component_transport.domain.entity.PublicTransportType
import java.io.Serializable
import org.joda.time.DateTime

data class PublicTransport(
    val id: Long,
    val departureStation: String?,
    val departureTime: DateTime?,
    val nextStation: String?,
    val destinationStation: String?,
    val lineName: String?,
    val type: PublicTransportType?,
    var backgroundColor: Int?,
    var textColor: Int?,
) : Serializable
