/*
 * Declares the navigation actions that the dashboard screens and their list rows call, on top of
 * navigator.DashboardNavigator; an implementation decides the destinations. Many item actions take
 * a CanteenListItem whatever the item is, including parking reservations, invitations, companies
 * and guides. Where a FragmentNavigator.Extras is taken, it carries the shared elements of a
 * fragment transition, and whether it may be null differs from action to action.
 */
package og

import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_access.domain.entity.LicensePlateItem
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.library_access.domain.entity.CardProvider
import fb.CanteenListItem

/**
 * Navigation from the dashboards: content blocks, access cards, parking, links.
 */
interface DashboardNavigator : navigator.DashboardNavigator {
    /**
     * A category or block is always addressed together with the dashboard type it is opened from.
     */
    fun openDashboardCategory(dashboardType: DashboardType, categoryName: String)

    fun openContentBlock(dashboardType: DashboardType, contentBlockId: Long)

    fun openContentBlockDetail(dashboardType: DashboardType, contentBlock: CanteenListItem)

    /**
     * Extras may be null here and in openAccessCardOrder, unlike useAccessCardsScreen and
     * useLicensePlateScreen, which require them.
     */
    fun openAccessCardSelection(accessCardProvider: CardProvider, extras: FragmentNavigator.Extras?)

    fun openAccessCardOrder(accessCardProvider: CardProvider, extras: FragmentNavigator.Extras?)

    fun openCardDetails(accessCardProvider: CardProvider)

    fun openAccessControl()

    fun openAccessControlInfo()

    /** The plastic card's dialog (its tap shares the card's user photo with it). */
    fun navigateWithExtras(extras: FragmentNavigator.Extras?)

    fun openAccessStatus()

    fun openPaymentCardHid()

    fun openParkingList()

    fun openParkingOverview()

    fun openParkingDetail(parkingReservation: CanteenListItem)

    fun openParkingReservation(parkingReservation: ParkingReservation)

    fun openParkingReservations()

    /**
     * A null reservation is accepted here, unlike openParkingReservation and
     * openParkingReservationInfo.
     */
    fun openParkingReservationList(parkingReservation: ParkingReservation?)

    fun openParkingReservationInfo(parkingReservation: ParkingReservation)

    fun openLicensePlates()

    /**
     * licensePlate may be null; preselectActive is handed to the form alongside it.
     */
    fun openLicensePlateForm(licensePlate: LicensePlateItem?, preselectActive: Boolean)

    fun openAlternateList()

    fun openShortcuts()

    fun openFavorites()

    fun openFavoriteList()

    fun openSearch()

    fun openSearchAll()

    fun openScanner()

    fun openExternalWeb(webUrl: String)

    /**
     * The only web action that accepts a null url.
     */
    fun openEmbeddedWeb(url: String?)

    fun openWebPage(webUrl: String)

    fun openWebUrl(webUrl: String)

    fun openHelp(extras: FragmentNavigator.Extras?)

    fun openPopupHelp()

    /**
     * Same signature as ProfileNavigator.openInvitation.
     */
    fun openInvitation(invitation: CanteenListItem, showOnlyMode: Boolean)

    /**
     * list may be null; selectedImage is always given.
     */
    fun openGallery(selectedImage: Image, list: List<Image>?)

    fun openSettingsOverview()

    fun openMenu()

    fun openPrivacy()

    fun openTerms()

    /**
     * Same signature as in ProfileNavigator and ReportNavigator.
     */
    fun navigateBack()

    /** The user's guests (after an invitation is sent again). */
    fun openVisitors()

    /** A reservation of the user (the row's item is the Reservation). */
    fun openProductReservationDetail(productReservation: CanteenListItem)

    fun openReservationOverview()

    // The dashboard list's taps (DashboardAdapter): list screens, items and the widgets' own screens.

    fun openForumList(type: com.mitanix.component_forum.domain.entity.ForumListType?)

    fun openEvents()

    fun openReservationProducts()

    fun openRetailer(retailer: CanteenListItem)

    fun openCanteenItemDetail(canteen: CanteenListItem)

    fun openCanteenSelection(canteen: CanteenListItem)

    fun openGuideDetail(guide: CanteenListItem)

    /**
     * placeItem may be null.
     */
    fun openPlace(placeItem: CanteenListItem?)

    fun openCanteenMenu()

    fun openLoginPage()

    fun openInvitePage()

    fun startNewReport()

    fun openNeighborhoodCommunity()

    fun useAppCommunity()

    fun useAccessCardsScreen(extras: FragmentNavigator.Extras)

    fun useLicensePlateScreen(extras: FragmentNavigator.Extras)

    /**
     * Extras may be null here but not in useLicensePlateScreen.
     */
    fun openLicencePlateGallery(extras: FragmentNavigator.Extras?)

    fun openCompanyPage(company: CanteenListItem, timestamp: Long)

    fun openCompanies()

    fun openActiveReservations()

    fun openPolls()

    fun openInvitations()

    fun openGuides()

    fun openRestaurants()

    fun openNeighborhoodRetailers()

    /**
     * Like the two use… actions, openAboutBuilding and openUserProfile require non-null extras.
     */
    fun openAboutBuilding(extras: FragmentNavigator.Extras)

    fun openAboutApp()

    fun openUserProfile(extras: FragmentNavigator.Extras)

    /** The user has no site in the building (the user check found none). */
    fun openNoSiteInfo()
}
