/*
 * Gson model of an int "code"; a missing field reads as 0.
 */
package app.error.model

import com.google.gson.annotations.SerializedName

data class ValidationResponse(
    @SerializedName("code")
    val code: Int
)
