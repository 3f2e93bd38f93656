/*
 * Turns each screen request from the feature modules into a navigation call. Most overrides pick a
 * destination, either a literal id or an R.id constant, and pack their arguments into a Bundle for
 * the inherited navigate, or for navigateItem when the caller passes a CanteenListItem. Those
 * list-item methods cast the item to the one concrete type each expects, read its ids, and pass
 * both the item and the ids on. The *Intent methods do not navigate. They build PendingIntents
 * through DeepLinks.pendingIntent from a direct-link name plus extras. Back-stack methods act on
 * navController(), which can be null, in which case they do nothing.
 */
package app.navigation

import android.app.PendingIntent
import android.content.Context
import androidx.core.os.bundleOf
import androidx.navigation.fragment.FragmentNavigator
import bi.PollNavigator
import ci.PollListAdapter
import com.mitanix.baseapp.domain.entity.Company
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_about.domain.entity.Place
import com.mitanix.component_about.domain.entity.GuideDetail
import com.mitanix.component_access.domain.entity.LicensePlateItem
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.component_event.domain.entity.Event
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_forum.domain.entity.ForumListEntry
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.component_gallery.domain.entity.Gallery
import com.mitanix.library_access.domain.entity.CardProvider
import ec.CalendarNavigator
import eg.Navigator
import ej.FeedNavigator
import eu.sharry.swp.port7.R
import fb.CanteenListItem
import gf.AboutNavigator
import gh.CanteenNavigator
import gallery.json.GallerySerializer
import mh.MetricsNavigator
import nb.BaseNavigator
import dashboard.widget.WidgetContent.ContentBlockItem
import dashboard.widget.WidgetContent
import og.DashboardNavigator
import oi.ProfileNavigator
import org.koin.core.component.KoinComponent
import pi.InvitationAdapter
import pi.ReservationAdapter
import reservation.Reservation
import reservation.ReservationProduct
import tf.AuthNavigator
import tj.TutorialNavigator
import canteen.CanteenDetail
import wh.InboxNavigator
import wi.ReservationNavigator
import xa.DeepLinks
import yf.SupportNavigator
import yg.EventNavigator

/**
 * One object meets every listed navigator interface, so all of their methods route through the
 * same inherited navigate, navigateItem and navController(). Many methods here share a destination
 * id. Changing an id or a bundle key can therefore affect several callers at once. Check the other
 * methods using the same number before editing one.
 */
class MainNavigator : BaseNavigator(), KoinComponent, ActivityNavigator, TutorialNavigator, AuthNavigator,
    InboxNavigator, Navigator, EventNavigator, ProfileNavigator, ReservationNavigator, FeedNavigator,
    CanteenNavigator, AboutNavigator, DashboardNavigator, NavigationCallback, MetricsNavigator,
    CalendarNavigator, PollNavigator, SupportNavigator, navigation.MyInvitationListRepository,
    navigation.BookingNavigator, reportnavigation.ReportNavigator, navigation.AccessNavigator {

    override fun openAccessCardSelection(
        accessCardProvider: CardProvider,
        extras: FragmentNavigator.Extras?
    ) {
        // The CardProvider is put into the Bundle as a value, not as an id. androidx bundleOf
        // throws IllegalArgumentException for a value type a Bundle cannot hold. The same holds
        // for DashboardType, LicensePlateItem, ParkingReservation and the poll values passed
        // further down.
        navigate(
            75,
            bundleOf("cardProvider" to accessCardProvider),
            extras
        )
    }

    override fun openGallery(selectedImage: Image, list: List<Image>?) {
        // Without a list, the gallery holds only the selected image at index 0. With list [a, b,
        // c] and selected b, the index is indexOf(b) = 1. The Elvis default of 0 applies only when
        // list is null.
        val gallery = Gallery(
            list ?: listOf(selectedImage),
            list?.indexOf(selectedImage) ?: 0
        )

        // The gallery reaches its screen as a JSON string built by GallerySerializer, not as an
        // object. The receiving side must read the key "galleryJson" with the same format.
        navigate(
            69,
            bundleOf(
                "galleryJson" to GallerySerializer.toJson(gallery)
            )
        )
    }

    override fun openCanteenSelection(canteen: CanteenListItem) {
        // The cast throws ClassCastException unless the item is a WidgetContent.CanteenItem. The
        // !! throws NullPointerException when its itemId is null. Only a canteen widget row with
        // an id can open this screen.
        navigateItem(
            17,
            canteen,
            "canteenItemId" to (canteen.item as WidgetContent.CanteenItem).itemId!!
        )
    }

    override fun openSettingsOverview() {
        navigate(305)
    }

    override fun openCardDetails(accessCardProvider: CardProvider) {
        navigate(
            59,
            bundleOf("cardProvider" to accessCardProvider)
        )
    }

    override fun forumDetailIntent(context: Context, forumItemType: ForumItemType, forumItemId: Long): PendingIntent? {
        // The forum type is stored as its toString() form. The receiving screen reads a String
        // under "forumItemType", just as openForumItemDetail and openForumItem store it.
        return DeepLinks.pendingIntent(
            context,
            directLink = "forumDetail",
            extras = bundleOf(
                "forumItemId" to forumItemId,
                "forumItemType" to forumItemType.toString()
            )
        )
    }

    override fun openOpeningHours() {
        navigate(1405)
    }

    override fun openReservationProducts() {
        navigate(1302)
    }

    override fun openDashboardCategory(dashboardType: DashboardType, categoryName: String) {
        // The enum value itself goes into the Bundle. openContentBlock and openContentBlockDetail
        // use the same "dashboardType" key.
        navigate(
            71,
            bundleOf("dashboardType" to dashboardType, "category" to categoryName)
        )
    }

    override fun openSubscriptions() {
        navigate(1503)
    }

    override fun openAccessControl() {
        navigate(50)
    }

    override fun openMyAccount() {
        navigate(304)
    }

    override fun openFloorPlan(extras: FragmentNavigator.Extras?) {
        // The named argument skips the Bundle, so the floor plan gets only transition extras and
        // no arguments.
        navigate(37, extras = extras)
    }

    override fun openProductReservation(productId: Long, reservationId: Long?) {
        // A null reservationId is stored as a null value under its key. For example,
        // openProductReservation(5, null) gives productId 5 and reservationId null.
        navigate(
            1305,
            bundleOf(
                "productId" to productId,
                "reservationId" to reservationId
            )
        )
    }

    override fun openPaymentResult() {
        navigate(73)
    }

    override fun openBooking(bookingId: String) {
        navigate(
            2000,
            bundleOf("bookingId" to bookingId)
        )
    }

    override fun openAccountSettings() {
        navigate(904)
    }

    override fun openBookingList() {
        navigate(2002)
    }

    override fun openMenuLanding() {
        navigate(21)
    }

    override fun openFeatureSettings() {
        navigate(306)
    }

    override fun openInvitation(invitation: CanteenListItem, showOnlyMode: Boolean) {
        // The safe cast tries InvitationAdapter.Entry.InvitationEntry first. When that yields
        // null, the hard cast to WidgetContent.InvitationItem is used instead. Any other item type
        // throws ClassCastException. Either path reads the same id property for "invitationId".
        navigateItem(
            42,
            invitation,
            "invitationId" to ((invitation.item as? InvitationAdapter.Entry.InvitationEntry)?.invitation ?: (invitation.item as WidgetContent.InvitationItem).value).id,
            "showOnlyMode" to showOnlyMode
        )
    }

    override fun openForumList(type: ForumListType?) {
        // With a type, the forum opens as one list page: the type string plus "singlePage" true,
        // at 705. When type is null, let is skipped and the Elvis branch opens the forum graph
        // R.id.navForum with no arguments.
        type?.let {
            navigate(
                705,
                bundleOf("forumListType" to it.toString(), "singlePage" to true)
            )
        } ?: navigate(R.id.navForum)
    }

    override fun openRoomBooking() {
        navigate(1803)
    }

    override fun openWorkspace() {
        navigate(1101)
    }

    override fun openCompanyDetail(companyId: Long) {
        navigate(
            1200,
            bundleOf("companyId" to companyId)
        )
    }

    override fun openAccessControlInfo() {
        navigate(51)
    }

    override fun openReservationOptions() {
        // openReservationOptions, openAboutSection, openShortcuts and openAboutOverview all pass
        // "showActionButtons" false, each to its own destination.
        navigate(310, bundleOf("showActionButtons" to false))
    }

    override fun openTutorial() {
        navigate(500)
    }

    override fun openPopupHelp() {
        navigate(
            9,
            bundleOf("showPopup" to true)
        )
    }

    override fun openContentBlock(dashboardType: DashboardType, contentBlockId: Long) {
        navigate(
            52,
            bundleOf(
                "dashboardType" to dashboardType,
                "contentBlockId" to contentBlockId
            )
        )
    }

    override fun openAlerts() {
        navigate(1501)
    }

    override fun openLicensePlateForm(licensePlate: LicensePlateItem?, preselectActive: Boolean) {
        // A null licensePlate is stored as null under "licensePlate". The form at 62 then receives
        // no plate, only the "preselectActive" flag.
        navigate(
            62,
            bundleOf(
                "licensePlate" to licensePlate,
                "preselectActive" to preselectActive
            )
        )
    }

    override fun openMap() {
        navigate(33)
    }

    override fun openCanteenItemDetail(canteen: CanteenListItem) {
        // Unlike openCanteenSelection, this reads the id of a CanteenDetail item. It sends it to
        // 1600 under the same "canteenItemId" key.
        navigateItem(
            1600,
            canteen,
            "canteenItemId" to (canteen.item as CanteenDetail).id
        )
    }

    override fun openPaymentCardHid() {
        // Destination 61 is also opened by openClosingLicence. That path passes only
        // "preventClosingDialog" false and no cardProvider. The two calls differ in the flag and
        // in whether a provider is set.
        navigate(
            61,
            bundleOf(
                "cardProvider" to CardProvider.hid,
                "preventClosingDialog" to true
            )
        )
    }

    override fun openPreferences() {
        navigate(309)
    }

    override fun dashboardIntent(context: Context): PendingIntent? {
        // dashboardIntent, dashboardAlternateIntent and dashboardPendingIntent build the same
        // intent: the "dashboard" link with no extras.
        return DeepLinks.pendingIntent(context, directLink = "dashboard")
    }

    override fun cancelReservationIntent(context: Context, cancelReservationId: Long?): PendingIntent? {
        // A null id is stored as null under "cancelReservationId". The dashboard link then carries
        // the key with no id in it.
        return DeepLinks.pendingIntent(
            context,
            directLink = "dashboard",
            extras = bundleOf("cancelReservationId" to cancelReservationId)
        )
    }

    override fun getReservationPendingIntent(context: Context, reservationId: Long): PendingIntent =
        DeepLinks.pendingIntent(context, directLink = "dashboard", extras = bundleOf("cancelReservationId" to reservationId))

    override fun openExternalWeb(webUrl: String) {
        // openExternalWeb, openWebPage and openWebUrl all build this same call: destination 70
        // with the url under "webUrl". toSsoSignIn uses 70 too and adds "isSsoWebView".
        navigate(
            70,
            bundleOf("webUrl" to webUrl)
        )
    }

    override fun openReports() {
        navigate(406)
    }

    override fun openMetrics(metrics: CanteenListItem) {
        // The cast throws unless the item is a WidgetContent.MetricsItem. Its itemId is passed
        // without a null check.
        navigateItem(
            45,
            metrics,
            "metricsId" to (metrics.item as WidgetContent.MetricsItem).itemId
        )
    }

    override fun openAboutSection() {
        navigate(1409, bundleOf("showActionButtons" to false))
    }

    override fun openSearch() {
        navigate(44)
    }

    override fun openAboutApp() {
        navigate(1406)
    }

    override fun openDeveloperMode() {
        navigate(R.id.navDeveloperMode)
    }

    override fun openParkingList() {
        navigate(64)
    }

    override fun openAlternateList() {
        navigate(1303)
    }

    override fun openRetailer(retailer: CanteenListItem) {
        // Retailers open destination 53 under the key "placeId", the same key openPlace and
        // openPlaceInfo use for their own destinations.
        navigateItem(
            53,
            retailer,
            "placeId" to (retailer.item as WidgetContent.PlaceItem).itemId
        )
    }

    override fun openForumPosts() {
        navigate(701)
    }

    override fun openShortcuts() {
        navigate(
            300,
            bundleOf("showActionButtons" to false)
        )
    }

    override fun openMessages() {
        navigate(42)
    }

    override fun openFavorites() {
        navigate(16)
    }

    override fun openTerms() {
        // The dashboard checks at its start and on resume: the second answer leaves the open terms as they are.
        if (navController()?.currentDestination?.id != 308) navigate(308)
    }

    override fun openLinks(extras: FragmentNavigator.Extras?) {
        navigate(36, extras = extras)
    }

    override fun dashboardMenuIntent(context: Context): PendingIntent? {
        return DeepLinks.pendingIntent(
            context,
            directLink = "dashboard",
            extras = bundleOf("openMenu" to true)
        )
    }

    override fun openProfile() {
        navigate(903)
    }

    override fun openProductReservationDetail(productReservation: CanteenListItem) {
        // Both casts must succeed, so the item has to be a Reservation. If the reservation has no
        // product, productId falls back to 0L. For example, a reservation with id 9 and no product
        // gives productId 0 and reservationId 9.
        navigateItem(
            1308,
            productReservation,
            "productId" to ((productReservation.item as Reservation).product?.id ?: 0L),
            "reservationId" to (productReservation.item as Reservation).reservationId
        )
    }

    override fun openProductReservationList() {
        navigate(1307)
    }

    override fun openMyProfile() {
        navigate(902)
    }

    override fun openReservationProduct(reservationProduct: CanteenListItem) {
        // Only a ReservationProduct item is accepted. Its id becomes "productId" for destination
        // 1300.
        navigateItem(
            1300,
            reservationProduct,
            "productId" to (reservationProduct.item as ReservationProduct).id
        )
    }

    override fun openCalendar() {
        navigate(14)
    }

    override fun openMenu() {
        navigate(21)
    }

    override fun openReservationProductList(productReservation: CanteenListItem) {
        // This reads the nested reservation of a ReservationAdapterItem. A missing product gives
        // productId 0L. openProductReservationItem opens the same destination 28 from a
        // WidgetContent.ReservationItem instead.
        navigateItem(
            28,
            productReservation,
            "productId" to ((productReservation.item as ReservationAdapter.ReservationListItem.ReservationAdapterItem).reservation.product?.id ?: 0L),
            "reservationId" to (productReservation.item as ReservationAdapter.ReservationListItem.ReservationAdapterItem).reservation.reservationId
        )
    }

    override fun openForumCategories() {
        navigate(702)
    }

    override fun openFeedback() {
        navigate(47)
    }

    override fun openEmbeddedWeb(url: String?) {
        // Unlike the String-only web methods, url may be null and is then stored as null under
        // "webUrl". This opens 74, not 70.
        navigate(
            74,
            bundleOf("webUrl" to url)
        )
    }

    override fun openNotifications() {
        navigate(25)
    }

    override fun openDocuments() {
        navigate(1103)
    }

    override fun openWebPage(webUrl: String) {
        navigate(
            70,
            bundleOf("webUrl" to webUrl)
        )
    }

    override fun openLicensePlates() {
        navigate(62)
    }

    override fun openProfileJson(profileJson: String) {
        // The profile reaches its screen as a JSON string under "profileJson", not as an object.
        navigate(
            906,
            bundleOf("profileJson" to profileJson)
        )
    }

    override fun openPrivacy() {
        // As openTerms: a second answer would build the open policy anew (launchSingleTop replaces its fragment).
        if (navController()?.currentDestination?.id != 307) navigate(307)
    }

    override fun openEventDetail(event: CanteenListItem) {
        // The cast throws unless the item is a WidgetContent.EventItem. openEventItem opens 1000
        // from an Event item under the same "eventItemId" key.
        navigateItem(
            20,
            event,
            "eventItemId" to (event.item as WidgetContent.EventItem).itemId
        )
    }

    /**
     * The item must be a GuideDetail. openGuideItem does the same cast for destination 1404.
     */
    override fun openGuideDetail(guide: CanteenListItem) {
        navigateItem(
            39,
            guide,
            "guideItemId" to (guide.item as GuideDetail).id
        )
    }

    override fun openParkingDetail(parkingReservation: CanteenListItem) {
        // This passes the ParkingReservation value itself, not an id. The type must be one a
        // Bundle can hold.
        navigateItem(
            63,
            parkingReservation,
            "parkingReservation" to (parkingReservation.item as WidgetContent.ParkingReservationItem).value
        )
    }

    override fun openReservationOverview() {
        navigate(1310)
    }

    override fun openUserGuide() {
        navigate(501)
    }

    override fun openReservationForm(reservationJson: String, reservationEdit: Boolean) {
        // openReservationEditForm sends the same two keys to 1306. The destination alone tells a
        // new form from an edit, beside the "reservationEdit" flag.
        navigate(
            1304,
            bundleOf(
                "reservationItem" to reservationJson,
                "reservationEdit" to reservationEdit
            )
        )
    }

    override fun openForumItemDetail(forumItemType: ForumItemType, forumItemId: Long) {
        navigate(
            905,
            bundleOf(
                "forumItemType" to forumItemType.toString(),
                "forumItemId" to forumItemId
            )
        )
    }

    override fun openContentBlockDetail(dashboardType: DashboardType, contentBlock: CanteenListItem) {
        // This reaches the same destination and keys as openContentBlock. Here the id is read from
        // a ContentBlockItem, so a non-ContentBlockItem throws ClassCastException.
        navigate(
            52,
            bundleOf(
                "dashboardType" to dashboardType,
                "contentBlockId" to (contentBlock.item as ContentBlockItem).itemId
            )
        )
    }

    override fun openRewards() {
        navigate(907)
    }

    override fun openEvents() {
        navigate(R.id.navEvent)
    }

    override fun openAccessStatus() {
        navigate(57)
    }

    override fun openCompanySelect() {
        navigate(1201)
    }

    override fun openReservationEditForm(reservationJson: String, reservationEdit: Boolean) {
        navigate(
            1306,
            bundleOf(
                "reservationItem" to reservationJson,
                "reservationEdit" to reservationEdit
            )
        )
    }

    override fun openParkingOverview() {
        navigate(1802)
    }

    override fun openWelcome() {
        navigate(402)
    }

    override fun openLoginPage() {
        navigate(400)
    }

    override fun openUserEmailPage(userEmail: String) {
        // This opens 500, the destination openTutorial uses, with a "userEmail" argument added.
        navigate(
            500,
            bundleOf("userEmail" to userEmail)
        )
    }

    override fun openCanteenMenu() {
        navigate(1500)
    }

    override fun openFaq() {
        navigate(503)
    }

    /**
     * The app's home (1100, the dashboard); a user who has neither signed in nor gone on as a guest
     * lands on the welcome screen instead, as the app's start sends them there.
     */
    override fun openHomeLanding() {
        // Koin resolves AppStateRepository on every call. Koin's get throws if no definition for
        // it is registered. The state is read fresh each time, so a change in authState takes
        // effect on the next call.
        navigate(if (getKoin().get<ab.AppStateRepository>().currentState().authState == com.mitanix.baseapp.domain.entity.AuthState.DEFAULT) R.id.navWelcome else 1100)
    }

    override fun openHelp(extras: FragmentNavigator.Extras?) {
        // The null is the Bundle, passed positionally so the extras land in the third parameter.
        navigate(66, null, extras)
    }

    override fun openRewardsHome() {
        navigate(909)
    }

    override fun openCompanyFloor(company: CanteenListItem, floorId: Long) {
        // The companyId comes from the widget item's itemId here. openCompanyFloorDetail reads it
        // from a Company item and opens 600.
        navigateItem(
            15,
            company,
            "companyId" to (company.item as WidgetContent.CompanyItem).itemId,
            "floorId" to floorId
        )
    }

    override fun eventDetailIntent(context: Context, eventItemId: Long): PendingIntent? {
        return DeepLinks.pendingIntent(
            context,
            directLink = "eventDetail",
            extras = bundleOf("eventItemId" to eventItemId)
        )
    }

    override fun openParkingReservation(parkingReservation: ParkingReservation) {
        navigate(
            72,
            bundleOf(
                "parkingReservation" to parkingReservation
            )
        )
    }

    override fun openProductReservationById(productId: Long, reservationId: Long) {
        navigate(
            1309,
            bundleOf(
                "productId" to productId,
                "reservationId" to reservationId
            )
        )
    }

    override fun openAccessCardOrder(
        accessCardProvider: CardProvider,
        extras: FragmentNavigator.Extras?
    ) {
        navigate(
            60,
            bundleOf("cardProvider" to accessCardProvider),
            extras
        )
    }

    override fun openSupport() {
        navigate(403)
    }

    override fun openOnboarding() {
        navigate(202)
    }

    override fun openNotices() {
        navigate(25)
    }

    override fun openSsoResult(uuid: String?) {
        // A null uuid is stored as null under "ssoUuidResult". The result screen at 5 then gets
        // the key with no uuid.
        navigate(5, bundleOf("ssoUuidResult" to uuid))
    }

    override fun openCompanyFloorDetail(company: CanteenListItem, floorId: Long) {
        navigateItem(
            600,
            company,
            "companyId" to (company.item as Company).id,
            "floorId" to floorId
        )
    }

    override fun openForumItem(forum: CanteenListItem) {
        // Both !! throw NullPointerException when the forum item's entity is null. The cast also
        // throws for any item other than WidgetContent.ForumItem.
        navigateItem(
            32,
            forum,
            "forumItemType" to (forum.item as WidgetContent.ForumItem).value.entity!!.type.toString(),
            "forumItemId" to (forum.item as WidgetContent.ForumItem).value.entity!!.id
        )
    }

    override fun openInbox() {
        navigate(25)
    }

    override fun openPasswordReset() {
        navigate(303)
    }

    override fun openSurvey() {
        navigate(1804)
    }

    override fun openForumListItem(forumListItem: CanteenListItem) {
        // This opens the same destination 32 with the same two keys as openForumItem. The type and
        // id are read from a ForumListEntry instead.
        navigateItem(
            32,
            forumListItem,
            "forumItemType" to (forumListItem.item as ForumListEntry).type.toString(),
            "forumItemId" to (forumListItem.item as ForumListEntry).id
        )
    }

    override fun openReservationProductItem(reservationProductItem: CanteenListItem) {
        navigateItem(
            26,
            reservationProductItem,
            "productId" to (reservationProductItem.item as WidgetContent.ReservationProductItem).itemId
        )
    }

    override fun openEventItem(event: CanteenListItem) {
        navigateItem(
            1000,
            event,
            "eventItemId" to (event.item as Event).id
        )
    }

    override fun openRegistration() {
        navigate(401)
    }

    override fun openUserEmailSignup(userEmail: String) {
        navigate(
            302,
            bundleOf("userEmail" to userEmail)
        )
    }

    override fun licensePlateIntent(context: Context, licensePlateId: String): PendingIntent? {
        return DeepLinks.pendingIntent(
            context,
            directLink = "licensePlateDetail",
            extras = bundleOf("licensePlateId" to licensePlateId)
        )
    }

    override fun openProductReservationItem(productReservation: CanteenListItem) {
        // A missing product again gives productId 0L. The reservation comes from the widget item's
        // value.
        navigateItem(
            28,
            productReservation,
            "productId" to ((productReservation.item as WidgetContent.ReservationItem).value.product?.id ?: 0L),
            "reservationId" to (productReservation.item as WidgetContent.ReservationItem).value.reservationId
        )
    }

    override fun openVisitors() {
        navigate(67)
    }

    override fun openSearchAll() {
        navigate(44)
    }

    override fun dashboardAlternateIntent(context: Context): PendingIntent? {
        return DeepLinks.pendingIntent(context, directLink = "dashboard")
    }

    override fun openFaqSection(extras: FragmentNavigator.Extras?) {
        navigate(1502, extras = extras)
    }

    override fun openDirectory() {
        navigate(42)
    }

    override fun openNews() {
        navigate(1102)
    }

    override fun openContactList() {
        navigate(38)
    }

    override fun openPlace(placeItem: CanteenListItem?) {
        // A null placeItem yields 0L: the cast of null to the nullable type succeeds, and the
        // Elvis supplies the default. For example, openPlace(null) sends placeId 0. A non-null
        // item of another type still throws ClassCastException.
        val placeItemId = (placeItem?.item as WidgetContent.PlaceItem?)?.itemId ?: 0L

        navigate(
            40,
            bundleOf("placeId" to placeItemId)
        )
    }

    override fun openClosingLicence() {
        navigate(
            61,
            bundleOf("preventClosingDialog" to false)
        )
    }

    override fun openFavoriteList() {
        navigate(16)
    }

    override fun openContactUs() {
        navigate(42)
    }

    override fun openParkingReservations() {
        navigate(63)
    }

    override fun openPlaceInfo(place: CanteenListItem) {
        navigateItem(
            1410,
            place,
            "placeId" to (place.item as Place).id
        )
    }

    override fun openPopupNotice() {
        navigate(
            6,
            bundleOf("showPopup" to true)
        )
    }

    override fun openLicenseScreen() {
        navigate(76)
    }

    override fun openParkingReservationList(parkingReservation: ParkingReservation?) {
        // A null reservation is stored as null under "parkingReservation".
        // navigateToReservationPage passes its argument straight through to this method.
        navigate(
            1801,
            bundleOf(
                "parkingReservation" to parkingReservation
            )
        )
    }

    override fun openWebUrl(webUrl: String) {
        navigate(
            70,
            bundleOf("webUrl" to webUrl)
        )
    }

    override fun openParkingReservationInfo(parkingReservation: ParkingReservation) {
        navigate(
            72,
            bundleOf(
                "parkingReservation" to parkingReservation
            )
        )
    }

    override fun openPollDetail(poll: CanteenListItem) {
        // The Poll object itself is put into the Bundle. Only
        // PollListAdapter.PollAdapterItem.PollItem entries are accepted.
        navigateItem(
            1900,
            poll,
            "pollItem" to (poll.item as PollListAdapter.PollAdapterItem.PollItem).poll
        )
    }

    override fun dashboardPendingIntent(context: Context): PendingIntent? {
        return DeepLinks.pendingIntent(context, directLink = "dashboard")
    }

    override fun openInvitationShowOnly(invitation: CanteenListItem, showOnlyMode: Boolean) {
        // This has no fallback: the item must be an InvitationAdapterItem. It opens the same
        // destination 42 and keys as openInvitation.
        navigateItem(
            42,
            invitation,
            "invitationId" to (invitation.item as InvitationAdapter.InvitationListItem.InvitationAdapterItem).invitation.id,
            "showOnlyMode" to showOnlyMode
        )
    }

    override fun openUserProfileEmail(userEmail: String) {
        navigate(
            407,
            bundleOf("userEmail" to userEmail)
        )
    }

    override fun openScanner() {
        navigate(80)
    }

    override fun openUserEmailLogin(userEmail: String) {
        navigate(
            301,
            bundleOf("userEmail" to userEmail)
        )
    }

    override fun openServices(extras: FragmentNavigator.Extras?) {
        navigate(24, extras = extras)
    }

    override fun openAppointments() {
        navigate(1504)
    }

    override fun openAboutOverview() {
        navigate(1407, bundleOf("showActionButtons" to false))
    }

    override fun openGuideItem(guideItem: CanteenListItem) {
        // Same cast and key as openGuideDetail, but this sends the id to 1404.
        navigateItem(
            1404,
            guideItem,
            "guideItemId" to (guideItem.item as GuideDetail).id
        )
    }

    override fun goBack() {
        // This pops one screen. The Boolean result is ignored, and a null controller makes this a
        // no-op.
        navController()?.popBackStack()
    }

    /** Opens dashboard content: a canteen opens its screen, as a tap on its widget row does. */
    override fun navigate(event: com.mitanix.baseapp.ui.view.view.NavigationEvent) {
        (event.content as? WidgetContent.CanteenItem)?.let { openCanteenSelection(CanteenListItem(it)) }
    }

    /** Leaves the booking flow: back past the booking list, or one screen back when it was opened elsewhere. */
    override fun clearAndNavigateBackTo() {
        // With a back stack of [1100, 2002, 2000], the inclusive pop of 2002 leaves [1100].
        // popBackStack returns false when 2002 is not on the stack. Only then is a single pop
        // done.
        navController()?.let { if (!it.popBackStack(2002, true)) it.popBackStack() }
    }

    // The facility report (destination 406): its place picker and its success screen.
    override fun openLocationPicker() {
        navigate(R.id.navReportLocation)
    }

    override fun openReportSuccess() {
        navigate(R.id.navReportSuccess)
    }

    /** Leaves the report flow: the success screen and the report screen under it. */
    override fun finishReport() {
        // The inclusive pop of 406 removes the report screen and everything above it. If 406 is
        // absent, the fallback removes only the success screen and what is above it.
        navController()?.let { nav ->
            if (!nav.popBackStack(406, true)) nav.popBackStack(R.id.navReportSuccess, true)
        }
    }

    // The dashboard list's own taps (DashboardNavigator). Lists that another screen already shows
    // open that screen: the about tab holds the guides.

    override fun openInvitePage() {
        navigate(41)
    }

    override fun startNewReport() {
        // This delegates to openReports, so both land on destination 406.
        openReports()
    }

    override fun openNeighborhoodCommunity() {
        openForumPosts()
    }

    override fun useAppCommunity() {
        openForumCategories()
    }

    override fun useAccessCardsScreen(extras: FragmentNavigator.Extras) {
        // The named argument skips the Bundle, so the access cards screen at 50 gets only the
        // transition extras.
        navigate(50, extras = extras)
    }

    override fun useLicensePlateScreen(extras: FragmentNavigator.Extras) {
        // useLicensePlateScreen and openLicencePlateGallery both open 62 with extras only.
        // openLicensePlates opens it with nothing, and openLicensePlateForm opens it with a plate
        // and a flag.
        navigate(62, extras = extras)
    }

    override fun openLicencePlateGallery(extras: FragmentNavigator.Extras?) {
        navigate(62, extras = extras)
    }

    override fun openCompanyPage(company: CanteenListItem, timestamp: Long) {
        // Unlike openCompanyFloor, this reads the id from the item's value rather than its itemId.
        // It adds the caller's timestamp.
        navigateItem(
            1202,
            company,
            "companyId" to (company.item as WidgetContent.CompanyItem).value.id,
            "timestamp" to timestamp
        )
    }

    override fun openCompanies() {
        navigate(R.id.navCompanies)
    }

    override fun openActiveReservations() {
        openProductReservationList()
    }

    override fun openPolls() {
        navigate(R.id.navPolls)
    }

    override fun openInvitations() {
        navigate(R.id.navInvitations)
    }

    override fun openGuides() {
        navigate(R.id.navGuideList)
    }

    override fun openRestaurants() {
        openCanteenMenu()
    }

    override fun openNeighborhoodRetailers() {
        navigate(R.id.navRetailerList)
    }

    override fun openAboutBuilding(extras: FragmentNavigator.Extras) {
        // This sends the same destination and Bundle as openAboutSection, plus the transition
        // extras.
        navigate(1409, bundleOf("showActionButtons" to false), extras)
    }

    override fun openUserProfile(extras: FragmentNavigator.Extras) {
        // This opens 902, as openMyProfile does, but passes transition extras with a null Bundle.
        navigate(902, null, extras)
    }

    // navigation.AccessNavigator: the parking screens of the access part.
    override fun navigateToLicensePlate(licensePlate: LicensePlateItem?, preselectActive: Boolean) =
        openLicensePlateForm(licensePlate, preselectActive)

    /**
     * This delegates unchanged, so a null reservation reaches 1801 as a null argument.
     */
    override fun navigateToReservationPage(parkingReservation: ParkingReservation?) =
        openParkingReservationList(parkingReservation)

    override fun navigateToReleaseReservation(parkingReservation: ParkingReservation) {
        // The reservation value itself goes into the Bundle for the release screen at 1805.
        navigate(1805, bundleOf("parkingReservation" to parkingReservation))
    }

    /**
     * Both this and finishReservation use the inherited navigateBack, not goBack.
     */
    override fun onParkingReservationReleased() = navigateBack()

    override fun finishReservation() = navigateBack()

    /** SSO sign-in: the backend's provider page for [email] in the web view, which hands the uuid back to sign-in. */
    override fun toSsoSignIn(email: String) {
        navigate(70, bundleOf("webUrl" to "${config.ApiConfig.getDefault().baseUrl}sso/authorize?email=${android.net.Uri.encode(email)}", "isSsoWebView" to true))
    }

    override fun openDashboard() {
        navigate(R.id.navDashboard)
    }

    override fun openNoSiteInfo() {
        navigate(R.id.navNoSiteInfo)
    }

    /** The plastic card's tap: its dialog, the card's info (51, as openAccessControlInfo). */
    override fun navigateWithExtras(extras: FragmentNavigator.Extras?) {
        navigate(51, extras = extras)
    }
}
