package com.mitanix.base.domain.entity

import com.mitanix.baseapp.domain.entity.DashboardType

/** The brand's own setup: the dashboard the app opens on. */
data class BrandPlus(val dashboardType: DashboardType)
