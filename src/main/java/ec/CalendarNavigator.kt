package ec

/**
 * Navigation of the calendar.
 */
interface CalendarNavigator {
    fun openCalendar()

    fun openAppointments()
}
