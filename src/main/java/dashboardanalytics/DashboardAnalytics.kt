package dashboardanalytics

import tracking.EventAction
import tracking.EventCategory
import tracking.EventLabel

sealed class DashboardEventParams(override val category: String) : EventCategory {
    data object Dashboard : DashboardEventParams("dashboard")
    data object InviteFamilyAndFriendsTap : DashboardEventParams("invite_family_and_friends")
    data object WhatNowFacilitiesTap : DashboardEventParams("what_now_facilities")
    data object WhatNowNavigationTap : DashboardEventParams("what_now_navigation")
}

sealed class ClickEventParams(override val action: String) : EventAction {
    data object Dashboard : ClickEventParams("click")
}

sealed class ScreenEventParams(override val label: String) : EventLabel {
    data object Dashboard : ScreenEventParams("dashboard")
    data object LinkTap : ScreenEventParams("link_tap")
}
