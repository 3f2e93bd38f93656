/*
 * Gathers the report screens' string and layout resource ids under short names, and adds a
 * MessageBus helper that shows a message given as a string resource.
 */
package reportres

import androidx.annotation.StringRes
import eu.sharry.swp.port7.R
import messaging.MessageBus

object ReportString {
    val error_empty_description = R.string.report_error_empty_description
    val error_building_not_selected = R.string.report_error_building_not_selected
    val error_create_report_failed = R.string.report_error_create_report_failed
}

object ReportLayout {
    val fragment_create_report_success = R.layout.fragment_create_report_success
}

/** Shows a message given as a string resource. */
fun MessageBus.showMessageRes(@StringRes message: Int) = showMessage(message)
