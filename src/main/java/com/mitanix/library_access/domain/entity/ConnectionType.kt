/*
 * Two connection kinds, BLE and NFC. JSON uses the constant name, and connectionName holds a
 * readable label.
 */
package com.mitanix.library_access.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ConnectionType(val connectionName: String) {
    BLE_CONNECTION("BLE connection"),
    NFC_CONNECTION("NFC connection")
}
