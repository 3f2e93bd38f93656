package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass

/** The tutorial module: the features its pages present, in order. */
@JsonClass(generateAdapter = true)
data class TutorialSettingsModule(
    val enabled: Boolean? = false,
    val features: List<TutorialFeature>? = null,
)

/** One page of the tutorial. */
@JsonClass(generateAdapter = true)
data class TutorialFeature(
    val title: String? = null,
    val description: String? = null,
    val icon: String? = null,
)
