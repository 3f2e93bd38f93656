/*
 * Visual styles for status cards, each giving a color, an optional icon and an optional semaphore
 * resource. The fixed styles are data objects; Inactive and Parking carry no icon or semaphore,
 * and Parking reuses the info color. Custom lets callers supply all three values directly.
 */
package com.mitanix.component_access.domain.entity

import app.res.CardIconIds
import app.res.CardTitleIds

sealed class StatusStyle(open val color: Int, open val icon: Int? = null, open val semaphore: Int? = null) {

    data object Error : StatusStyle(CardTitleIds.error, CardIconIds.ic_error, CardIconIds.semaphore_error)

    data object Warning : StatusStyle(CardTitleIds.warning, CardIconIds.ic_info, CardIconIds.semaphore_warning)

    data object Info : StatusStyle(CardTitleIds.info, CardIconIds.ic_info, CardIconIds.semaphore_info)

    data object Notice : StatusStyle(CardTitleIds.notice, CardIconIds.ic_info, CardIconIds.semaphore_info)

    data object Inactive : StatusStyle(CardTitleIds.inactive, null)

    data object Parking : StatusStyle(CardTitleIds.info, null)

    data class Custom(override val color: Int, override val icon: Int? = null, override val semaphore: Int? = null) : StatusStyle(color, icon)

}
