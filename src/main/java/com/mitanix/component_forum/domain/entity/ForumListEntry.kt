package com.mitanix.component_forum.domain.entity

/** A row of a forum list: the item it opens. */
data class ForumListEntry(val id: Long, val type: ForumItemType)
