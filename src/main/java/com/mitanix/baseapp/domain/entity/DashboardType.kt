package com.mitanix.baseapp.domain.entity

/**
 * The dashboards the backend serves (GET dashboard?type=NAME in lower case), with the screen name
 * analytics reports them under.
 */
enum class DashboardType(val analyticsScreen: String) {
    MAINBOARD("Dashboard"),
    AMENITIES("Amenities"),
    PROFILE("MyProfile"),
    SIMPLE("Dashboard"),
    CUSTOM("Dashboard"),
    ABOUT("About"),
}
