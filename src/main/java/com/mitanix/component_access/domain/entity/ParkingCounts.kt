package com.mitanix.component_access.domain.entity

/** Free and total places of the building's car park. */
data class ParkingCounts(val total: Int?, val available: Int?)
