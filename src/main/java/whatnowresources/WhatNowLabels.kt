package whatnowresources

import eu.sharry.swp.port7.R

/** The labels of the "what now" actions. */
object WhatNowLabels {
    val invite = R.string.what_now_invite
    val facilityReport = R.string.what_now_facility_report
    val navigation = R.string.what_now_navigation
}
