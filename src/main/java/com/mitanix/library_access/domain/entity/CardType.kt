/*
 * Distinguishes virtual from plastic cards, matched in JSON by their lowercase names.
 */
package com.mitanix.library_access.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class CardType {
    virtual,
    plastic
}
