package com.mitanix.component_about.domain.entity

/** A guide of the building. */
data class GuideDetail(val id: Long)
