/*
 * Gson model of a device's status, read from "status", nullable.
 */
package app.error.model

import com.google.gson.annotations.SerializedName

data class DeviceStatus(
    @SerializedName("status")
    val status: String?
)
