package com.mitanix.component_forum.domain.entity

import eu.sharry.swp.port7.R

/** The kind of a forum item; navigation passes it on by its name. */
enum class ForumItemType(val iconDrawableResId: Int) {
    POST(R.drawable.ic_forum),
    NEWS(R.drawable.ic_news),
    MARKET(R.drawable.ic_market),
    SPECIAL_OFFER(R.drawable.ic_special_offers)
}
