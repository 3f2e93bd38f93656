/*
 * Declares the navigation actions of the profile, account, company, settings and invitation
 * screens; several repeat DashboardNavigator's signatures, such as openInvitation, openVisitors
 * and navigateBack.
 */
package oi

import fb.CanteenListItem

/**
 * Navigation of the profile, account, company and invitations.
 */
interface ProfileNavigator {
    fun openProfile()

    fun openMyProfile()

    fun openMyAccount()

    fun openAccountSettings()

    fun openCompanyDetail(companyId: Long)

    fun openCompanySelect()

    fun openProfileJson(profileJson: String)

    fun openUserProfileEmail(userEmail: String)

    fun openInvitation(invitation: CanteenListItem, showOnlyMode: Boolean)

    /**
     * Takes the same parameters as openInvitation.
     */
    fun openInvitationShowOnly(invitation: CanteenListItem, showOnlyMode: Boolean)

    fun openVisitors()

    fun openPreferences()

    fun openFeatureSettings()

    fun openSettingsOverview()

    fun openSubscriptions()

    fun openLoginPage()

    fun openReservationOverview()

    fun navigateBack()
}
