/*
 * Round-trips entity classes through Moshi to check nested objects, lists, snake_case names,
 * absent optional fields and refused required ones. Each round trip decodes, re-encodes and
 * decodes again, then compares with data-class equality.
 */
package com.mitanix.component_about.data.json.entity

import com.mitanix.component_reservation.data.json.response.GetReservationProductListResponseJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The entities written for their adapters, round-tripped through Moshi as the API layer reads them. */
class EntityJsonTest {
    private val moshi = Moshi.Builder().build()

    @Test
    fun placeWithAddressGpsAndImagesRoundTrips() {
        val adapter = moshi.adapter(PlaceJson::class.java)
        // The trailing "extra" key is unknown and is ignored.
        val json = """{"id":7,"name":"Cafe","address":{"street":"1 Main","city":"Town"},""" +
            """"gps":{"lat":50.5,"lng":14.25},"places_categories":[],"is_open":true,"icon":"cup",""" +
            """"images":[{"id":3,"url":"https://img/3.png","thumbnail_pattern":"https://img/3_{w}.png"}],"extra":1}"""
        val place = adapter.fromJson(json)!!
        assertEquals("Town", place.address?.city)
        assertEquals(14.25, place.gps.lng, 0.0)
        assertEquals("https://img/3_{w}.png", place.images!!.single().thumbnailPattern)
        // phone is absent from the JSON and reads as null.
        assertNull(place.phone)
        assertEquals(place, adapter.fromJson(adapter.toJson(place)))
    }

    @Test
    fun reservationProductListWithPagingRoundTrips() {
        val adapter = moshi.adapter(GetReservationProductListResponseJson::class.java)
        val json = """{"paging":{"is_last":false,"total_items":2},"reservations_products":[""" +
            """{"id":1,"title":"Room A","asset_type":"asset","count":3},{"id":2,"title":"Desk"}]}"""
        val list = adapter.fromJson(json)!!
        assertEquals(2, list.paging.totalItems)
        assertEquals(listOf("Room A", "Desk"), list.reservations_products.map { it.title })
        assertEquals(3, list.reservations_products[0].count)
        // Equality after re-encoding shows that nothing is lost, including the nested paging.
        assertEquals(list, adapter.fromJson(adapter.toJson(list)))
    }

    @Test(expected = JsonDataException::class)
    fun placeWithoutGpsIsRefused() {
        // gps is required, so leaving it out makes the adapter throw.
        moshi.adapter(PlaceJson::class.java).fromJson("""{"id":7,"name":"Cafe","icon":"cup"}""")
    }
}
