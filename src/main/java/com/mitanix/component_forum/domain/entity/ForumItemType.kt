package com.mitanix.component_forum.domain.entity

/** The kind of a forum item; navigation passes it on by its name. */
enum class ForumItemType {
    POST,
    NEWS,
    MARKET,
    SPECIAL_OFFER
}
