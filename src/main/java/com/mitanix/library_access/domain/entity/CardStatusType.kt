/*
 * Lists card lifecycle states, matched in JSON by their exact lowercase constant names.
 */
package com.mitanix.library_access.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class CardStatusType {
    active,
    inactive,
    activating,
    deactivated,
    deactivating,
    available
}
