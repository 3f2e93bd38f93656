/*
 * Gson model of the "psns" string list, null when absent.
 */
package app.error.model

import com.google.gson.annotations.SerializedName

data class ReaderPsnsResponse(
    @SerializedName("psns")
    val psns: List<String>?
)
