/*
 * Picks the entry of a badge list chosen by CollectionUtils.first and returns its card state, or
 * null when that entry is null.
 */
package com.mitanix.component_access.ui.viewmodel

import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.domain.entity.CardStatusType
import util.CollectionUtils

object FirstBadgeStateMapper : (List<BadgeDataJson?>) -> CardStatusType? {
    override fun invoke(list: List<BadgeDataJson?>) :CardStatusType?{
        return CollectionUtils.first(list)?.state
    }
}
