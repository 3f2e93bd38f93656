/*
 * Copies a CanteenJson's id, name and order URL into a CanteenDetail.
 */
package tc

import canteen.CanteenDetail
import sc.CanteenJson

object CanteenMapper {
    fun mapToDomain(source: CanteenJson) = CanteenDetail(source.id, source.name, source.order_url)
}
