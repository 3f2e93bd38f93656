package com.mitanix.library_access.manager

import com.mitanix.library_access.data.json.response.BadgeDataJson

/** The answer to a badge list request: none, some, or an error (HTTP code, null for no answer). */
interface BadgeListCallback {
    fun onEmpty()
    fun onBadges(badges: List<BadgeDataJson>)
    fun onError(statusCode: Int?)
}
