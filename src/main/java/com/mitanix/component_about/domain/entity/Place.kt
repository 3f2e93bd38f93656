package com.mitanix.component_about.domain.entity

/** A place of the building's neighbourhood. */
data class Place(val id: Long)
