package com.mitanix.baseapp.domain.entity

/** The dashboards the backend serves (GET dashboard?type=NAME in lower case). */
enum class DashboardType { MAINBOARD, AMENITIES, PROFILE, SIMPLE, CUSTOM }
