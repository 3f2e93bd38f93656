package com.mitanix.component_about.domain.entity

/** What the about widgets show of the building or the app. */
data class AboutInfo(val title: String?)

/** A contact person of the building. */
data class ContactInfo(val id: Long)

/** A document of the building. */
data class DocumentInfo(val id: Long)

/** A place near the building. */
data class PlaceInfo(val id: Long)
