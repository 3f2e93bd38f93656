package com.mitanix.component_about.domain.entity

/** A place of the building's neighbourhood. */
data class Place(
    val id: Long,
    val name: String? = null,
    val description: String? = null,
    val categoryIds: List<Long> = emptyList(),
    val openingHours: List<OpeningHour>? = null,
    val link: String? = null,
    val website: String? = null,
    val email: String? = null,
    val phone: String? = null,
) {
    /** One line of the opening hours, as the building writes it. */
    data class OpeningHour(val text: String)
}
