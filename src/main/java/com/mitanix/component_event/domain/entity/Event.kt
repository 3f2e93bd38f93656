package com.mitanix.component_event.domain.entity

import org.joda.time.DateTime

/** An event of the building. */
data class Event(
    val id: Long,
    val eventKey: String? = null,
    val title: String? = null,
    val description: String? = null,
    val imageUrl: String? = null,
    val link: String? = null,
    val sourceType: EventSourceType? = null,
    val tags: List<String>? = null,
    val startTime: DateTime? = null,
    val endTime: DateTime? = null,
    val location: String? = null,
    val images: List<com.mitanix.baseapp.domain.entity.Image>? = null,
) {
    /** The title as shown (null when there is none). */
    val titleText: String? get() = title?.trim()

    /** The description as shown (null when there is none). */
    val descriptionText: String? get() = description?.trim()

    /** The line under the title: the start (date and time) and the place, as far as known. */
    fun subtitle(context: android.content.Context): String? = listOfNotNull(
        startTime?.let { android.text.format.DateFormat.getMediumDateFormat(context).format(it.toDate()) + " " + android.text.format.DateFormat.getTimeFormat(context).format(it.toDate()) },
        location?.takeIf { it.isNotBlank() },
    ).joinToString(" · ").ifEmpty { null }
}
