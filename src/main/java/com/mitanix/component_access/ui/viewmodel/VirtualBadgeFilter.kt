/*
 * Keeps only the badges whose type is CardType.virtual, in their original order; an empty input
 * gives an empty list.
 */
package com.mitanix.component_access.ui.viewmodel

import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.domain.entity.CardType

object VirtualBadgeFilter : (List<BadgeDataJson>) -> List<BadgeDataJson> {
    override fun invoke(cards: List<BadgeDataJson>): List<BadgeDataJson> {
        return cards.filter { it.type == CardType.virtual }
    }
}
