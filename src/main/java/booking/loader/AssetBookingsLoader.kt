/*
 * Collects every booking instance of one asset by requesting pages until the API returns an empty
 * one. The combined list goes to the list loader through an identity mapper. The cursor field
 * carries the paging position between requests within one load.
 */
package booking.loader

import booking.BookingApi
import com.mitanix.feature_booking.data.json.entity.AssetInstance
import loading.AsyncListLoader
import mapping.Mapper
import network.ApiResultHandler

class AssetBookingsLoader(
    private val assetId: String,
    private val bookingApi: BookingApi
) : AsyncListLoader<AssetInstance>(AssetInstanceMapper) {

    object AssetInstanceMapper : Mapper<AssetInstance, AssetInstance> {
        override fun fromJson(json: AssetInstance): AssetInstance = json

        override fun toJson(entity: AssetInstance): AssetInstance = entity
    }

    /**
     * Reset to null at the start of each load, so every call begins from the first page.
     */
    private var cursor: String? = null


    override fun loadBookings(): List<AssetInstance>? {

        // Pages follow each other: the cursor is the last id received; an empty page ends the list.
        cursor = null
        val all = mutableListOf<AssetInstance>()
        do {
        var result: List<AssetInstance>? = null
        ApiResultHandler.handle(bookingApi.getAssetBookings(assetId, cursor))
        { response ->
            result = response
        }
        // If the callback is not invoked, the whole load ends with null and the pages already
        // collected are dropped.
        val page = result ?: return null
        all += page
        // Example: pages [a,b], [c], [] are requested with cursors null, b, c, and the load
        // returns [a,b,c].
        cursor = page.lastOrNull()?.id
        } while (page.isNotEmpty())
        return all
    }

    override fun emptyValue(): List<AssetInstance> {
        return emptyList()
    }

}
