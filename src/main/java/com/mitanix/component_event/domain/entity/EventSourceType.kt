package com.mitanix.component_event.domain.entity

/** Where an event was published. */
enum class EventSourceType { BUILDING, FACEBOOK }
