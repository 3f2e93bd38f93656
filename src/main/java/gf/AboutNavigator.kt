/*
 * Declares every navigation call of the about area in one interface, so screens ask for a
 * destination without knowing how it is reached. Calls that take FragmentNavigator.Extras can pass
 * transition extras such as shared elements, or null.
 */
package gf

import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.baseapp.domain.entity.Image
import fb.CanteenListItem

/**
 * Navigation of the building's about pages, places and guides.
 */
interface AboutNavigator {
    fun openAboutSection()

    fun openAboutApp()

    /** The developer-mode screen (the API environment, the push id). */
    fun openDeveloperMode()

    fun openAboutOverview()

    /**
     * placeItem may be null, unlike the place given to openPlaceInfo.
     */
    fun openPlace(placeItem: CanteenListItem?)

    fun openPlaceInfo(place: CanteenListItem)

    fun openGuideDetail(guide: CanteenListItem)

    fun openGuideItem(guideItem: CanteenListItem)

    fun openMap()

    fun openFloorPlan(extras: FragmentNavigator.Extras?)

    fun openOpeningHours()

    fun openDirectory()

    fun openContactList()

    fun openContactUs()

    fun openDocuments()

    fun openFaq()

    fun openFaqSection(extras: FragmentNavigator.Extras?)

    fun openLinks(extras: FragmentNavigator.Extras?)

    fun openServices(extras: FragmentNavigator.Extras?)

    fun openLicenseScreen()

    fun openClosingLicence()

    fun openPrivacy()

    fun openTerms()

    /**
     * Takes the company together with the id of the floor to show.
     */
    fun openCompanyFloor(company: CanteenListItem, floorId: Long)

    fun openCompanyFloorDetail(company: CanteenListItem, floorId: Long)

    fun openUserGuide()

    fun openRewards()

    fun openRewardsHome()

    /**
     * selectedImage is required; the list it belongs to may be null.
     */
    fun openGallery(selectedImage: Image, list: List<Image>?)

    fun navigateBack()
}
