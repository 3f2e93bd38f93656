/*
 * Gson request part naming an identity by its id and type.
 */
package com.selbevia.origo.provisioning.data.request

import com.google.gson.annotations.SerializedName

data class IdentityPositioning(
    @SerializedName("id")
    var id: String,
    @SerializedName("type")
    var type: String
)
