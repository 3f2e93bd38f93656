/*
 * Loads all bookings in a single request and hands them to the list loader, which uses an identity
 * mapper.
 */
package booking.loader

import booking.BookingApi
import com.mitanix.feature_booking.data.json.entity.Booking
import loading.AsyncListLoader
import mapping.Mapper
import network.ApiResultHandler

class BookingsLoader(private val bookingApi: BookingApi) : AsyncListLoader<Booking>(BookingListMapper) {

    object BookingListMapper : Mapper<Booking, Booking> {
        override fun fromJson(json: Booking): Booking = json

        override fun toJson(entity: Booking): Booking = entity
    }

    override fun loadBookings(): List<Booking>? {
        // Stays null unless ApiResultHandler.handle invokes the callback, so the method can return
        // null rather than an empty list.
        var result:List<Booking>? = null
        ApiResultHandler.handle(bookingApi.getBookings())
        { response ->
            result = response
        }
        return result
    }

    /**
     * Supplies an empty list without making any request.
     */
    override fun emptyValue(): List<Booking> {
        return emptyList()
    }

}
