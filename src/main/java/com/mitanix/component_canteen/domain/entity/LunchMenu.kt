package com.mitanix.component_canteen.domain.entity

import com.mitanix.baseapp.domain.entity.Image

/** A canteen's lunch menu (of a day or a week) with its photos. */
data class LunchMenu(
    val id: Long,
    val title: String? = null,
    var images: List<Image>? = null,
)
