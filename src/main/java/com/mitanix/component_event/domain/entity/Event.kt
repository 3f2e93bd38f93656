package com.mitanix.component_event.domain.entity

/** An event of the building. */
data class Event(val id: Long)
