package com.mitanix.baseapp.domain.entity

/** A place in the building tree (site, building, floor ...). */
data class Location(
    val id: Long,
    val uuid: String? = null,
    val name: String?,
    val type: String? = null,
    val children: List<Location> = emptyList(),
)
