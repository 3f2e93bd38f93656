/*
 * Lists the "what now" actions, each with an optional label resource.
 */
package com.mitanix.component_what_now.domain.entity

import whatnowresources.WhatNowLabels

/**
 * labelResId defaults to null, but every constant here supplies a label.
 */
enum class WhatNow(
    val labelResId: Int? = null,
) {
    INVITE(WhatNowLabels.invite),
    FACILITY_REPORT(WhatNowLabels.facilityReport),
    NAVIGATION(WhatNowLabels.navigation)
}
