package com.mitanix.component_event.domain.entity

/** Where an event was published. */
enum class EventSourceType(val iconDrawableResId: Int?) {
    /** The building's own events show the building's logo. */
    BUILDING(null),
    FACEBOOK(eu.sharry.swp.port7.R.drawable.ic_community)
}
