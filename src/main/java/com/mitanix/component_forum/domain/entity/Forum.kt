package com.mitanix.component_forum.domain.entity

/** A forum post (news, market, special offer, post) as the dashboard lists it; [entity] names the item it opens. */
data class Forum(
    val id: Long,
    val entity: Entity? = null,
) {
    data class Entity(val id: Long, val type: ForumItemType)
}
