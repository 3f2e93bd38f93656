package com.mitanix.component_about.domain.entity

/** A guide of the building. */
data class GuideDetail(
    val id: Long,
    val title: String? = null,
    val description: String? = null,
    val link: ab.CustomLinkFilterRepository.CustomLink? = null,
)
