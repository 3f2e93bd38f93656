/*
 * Parking reservation kinds with label string resources; UNKNOWN has none, so its stringRes is
 * null.
 */
package com.mitanix.component_access.domain.entity

import app.res.StringRes

enum class ParkingReservationType(val stringRes: Int? = null) {
    EMPLOYEE_LONG_TERM(StringRes.parking_employee_long_term),
    EMPLOYEE_SHORT_TERM(StringRes.parking_employee_short_term),
    UNKNOWN,
}
