package reportnavigation

/** Navigation of the facility-report screens. */
interface ReportNavigator {
    fun navigateBack()

    fun openLocationPicker()

    fun openReportSuccess()

    /** Leaves the report flow (from the success screen). */
    fun finishReport()
}
