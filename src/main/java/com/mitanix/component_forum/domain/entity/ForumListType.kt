package com.mitanix.component_forum.domain.entity

/** Which forum list a screen or widget shows; FORUM_ALL is every kind together. Navigation passes it on by its name. */
enum class ForumListType {
    FORUM_ALL,
    POST,
    NEWS,
    MARKET,
    SPECIAL_OFFER
}
