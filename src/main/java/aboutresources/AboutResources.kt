/*
 * Gives the about code its own names for the app module's resource ids (its layout, strings and
 * raw licences) and for a platform info icon, so it reaches them without importing the app's R
 * class.
 */
package aboutresources

import eu.sharry.swp.port7.R as AppR

object AboutLayouts {
    val aboutApp = AppR.layout.fragment_about_app
}

object AboutMessage {
    val versionFormat = AppR.string.about_version_format
    val feedbackSubject = AppR.string.about_feedback_subject
    val licensesTitle = AppR.string.about_licenses_title
    val infoDialogTitle = AppR.string.about_info_dialog_title
    val infoDialogAction = AppR.string.about_info_dialog_action
    val developerFormat = AppR.string.about_developer_format
}

object AboutRaw {
    val licenses = AppR.raw.licenses
}

object AboutIcons {
    val info = android.R.drawable.ic_dialog_info
}
