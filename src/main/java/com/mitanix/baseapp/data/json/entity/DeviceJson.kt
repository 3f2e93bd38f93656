/*
 * Holds one device token, which its adapter names device_token in JSON.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceJson(val deviceToken: String)
