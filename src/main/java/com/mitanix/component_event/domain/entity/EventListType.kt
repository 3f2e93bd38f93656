package com.mitanix.component_event.domain.entity

import ad.AnalyticsContext

/** The event lists: all of the building's events, and those of the user's company. */
enum class EventListType(val analyticsContext: AnalyticsContext) {
    EVENT_ALL(AnalyticsContext.Event),
    MY_COMPANY(AnalyticsContext.MyCompanyEvent),
}
