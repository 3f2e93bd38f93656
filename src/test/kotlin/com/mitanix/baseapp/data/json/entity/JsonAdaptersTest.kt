/*
 * Checks that Moshi finds the generated PagingJson adapter through @JsonClass, maps the snake_case
 * names, ignores unknown keys and refuses a missing required field.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The checked-in Moshi adapters, found by Moshi through @JsonClass as the app's API layer will. */
@RunWith(RobolectricTestRunner::class)
class JsonAdaptersTest {
    private val moshi = Moshi.Builder().build()

    @Test
    fun pagingReadsAndWritesItsSnakeCaseNames() {
        val adapter = moshi.adapter(PagingJson::class.java)
        // The unknown key is skipped rather than causing an error.
        val paging = adapter.fromJson("""{"is_last":true,"total_items":12,"unknown":1}""")
        assertEquals(PagingJson(isLast = true, totalItems = 12), paging)
        // Only the two declared fields are written back, under their snake_case names.
        assertEquals("""{"is_last":true,"total_items":12}""", adapter.toJson(paging))
    }

    @Test(expected = JsonDataException::class)
    fun pagingRefusesAMissingRequiredField() {
        // total_items is missing here, so the adapter throws JsonDataException.
        moshi.adapter(PagingJson::class.java).fromJson("""{"is_last":true}""")
    }
}
