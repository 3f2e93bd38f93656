package booking.loader

import booking.BookingApi
import com.mitanix.feature_booking.data.json.entity.Booking
import loader.AsyncItemLoader
import mapping.Mapper
import network.ApiResultHandler

class BookingLoader(private val assetId:String,private val bookingApi: BookingApi):AsyncItemLoader<Booking>(BookingMapper) {
    /**
     * Identity mapper: the API already returns Booking, so no conversion happens.
     */
    object BookingMapper: Mapper<Booking, Booking> {
        override fun fromJson(json: Booking): Booking = json

        override fun toEntity(entity: Booking): Booking = entity
    }

    override fun loadBooking(): Booking? {
        var result:Booking? = null
        // Returns null when the callback has not set result before handle returns.
        ApiResultHandler.handle(bookingApi.getBooking(assetId))
        { response ->
            result = response
        }
        return result
    }
}
