package com.mitanix.component_forum.domain.entity

/** Which forum list to open; navigation passes it on by its name. */
enum class ForumListType {
    POST,
    NEWS,
    MARKET,
    SPECIAL_OFFER
}
