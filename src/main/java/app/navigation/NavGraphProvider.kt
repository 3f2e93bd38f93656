package app.navigation

import androidx.navigation.NavActionBuilder
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.createGraph
import androidx.navigation.fragment.dialog
import androidx.navigation.fragment.fragment
import app.home.ScreenPlaceholderFragment
import app.dashboard.ui.MainboardFragment
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.feature_auth.ui.view.PrivacyPolicyFragment
import com.mitanix.feature_auth.ui.view.SignInFragment
import com.mitanix.feature_auth.ui.view.SignInCodeFragment
import com.mitanix.feature_auth.ui.view.QrCodeDialogFragment
import com.mitanix.feature_auth.ui.view.TermsAndConditionsFragment
import com.mitanix.feature_auth.ui.view.WebViewDialogFragment
import com.mitanix.feature_profile.ui.view.MyInvitationListFragment
import com.mitanix.feature_profile.ui.view.MyProfileFragment
import com.mitanix.feature_profile.ui.view.ProfileFragment
import com.mitanix.feature_report.ui.view.CreateReportSuccessFragment
import com.mitanix.feature_about.ui.view.AboutAppFragment
import com.mitanix.swp.ui.fragment.DeveloperModeFragment
import assetlist.BookingDetailFragment
import assetlist.BookingListFragment
import xa.DeepLinks
import com.mitanix.component_access.domain.entity.LicensePlateItem
import com.mitanix.library_access.domain.entity.CardProvider
import eu.sharry.swp.port7.R

/**
 * Navigation graph provider.
 */
class NavGraphProvider {

    companion object {
        /**
         * The app's inner graph: the top-level dashboards (MainboardFragment) and the first screens,
         * the others shown by ScreenPlaceholderFragment with their title until their own fragment
         * lands. Starts on the dashboard.
         */
        fun innerGraph(navController: NavController): NavGraph =
            navController.createGraph(startDestination = R.id.navDashboard) {
                // The mainboard and the amenities: the dashboard of their type.
                fragment<MainboardFragment>(R.id.navDashboard) {
                    deepLink { uriPattern = DeepLinks.uri("dashboard").toString() }
                    argument("dashboardType") {
                        type = NavType.EnumType(DashboardType::class.java)
                        defaultValue = DashboardType.MAINBOARD
                    }
                }
                fragment<MainboardFragment>(R.id.navAmenities) {
                    argument("dashboardType") {
                        type = NavType.EnumType(DashboardType::class.java)
                        defaultValue = DashboardType.AMENITIES
                    }
                }
                listOf(
                    R.id.navNoNetwork to R.string.screen_no_network,
                    R.id.navNoSiteInfo to R.string.screen_no_site,
                    67 to R.string.screen_visitors, // the visitors (where a resent invitation leads), likewise
                ).forEach { (id, title) ->
                    fragment<ScreenPlaceholderFragment>(id) {
                        argument("title") {
                            type = NavType.ReferenceType
                            defaultValue = title
                        }
                    }
                }
                // Sign-in (5: back from an SSO provider with its uuid) and the privacy policy.
                fragment<SignInFragment>(5) { argument("ssoUuidResult") { type = NavType.StringType; nullable = true; defaultValue = null } }
                fragment<SignInFragment>(400) { deepLink { uriPattern = DeepLinks.uri("login").toString() } } // also the quick-actions widget's sign-in
                // The licence-plate form (MainNavigator.openLicensePlateForm: the plate to edit, or none to add one).
                dialog<com.mitanix.component_access.ui.view.fragment.AddLicensePlateDialogFragment>(62) {
                    deepLink { uriPattern = DeepLinks.uri("licensePlateDetail").toString() } // a licence-plate notification: "licensePlateId"
                }
                // A card's dialogs: the issue button of the request card (59) and a generated or wallet card (75).
                dialog<com.mitanix.component_access.ui.view.fragment.IssueCardDialogFragment>(59) { argument("cardProvider") { ArgCardProvider.configure(this) } }
                dialog<com.mitanix.component_access.ui.view.fragment.WalletDialogFragment>(75) { argument("cardProvider") { ArgCardProviderSecond.configure(this) } }
                fragment<PrivacyPolicyFragment>(307) {
                    argument("userEmail") { type = NavType.StringType; nullable = true; defaultValue = null }
                    argument("showActionButtons") { type = NavType.BoolType; defaultValue = true } // openPrivacy sends none: a user may accept
                }
                // The e-mail's code step of sign-in (301); signed in, the home landing (1100) is the dashboard.
                fragment<SignInCodeFragment>(301) { argument("userEmail") { type = NavType.StringType } }
                action(1100) { ActionDashboard.configure(this) }
                // Bookings: the list (2002) and one booking (2000).
                fragment<BookingListFragment>(2002) {}
                fragment<BookingDetailFragment>(2000) { argument("bookingId") { type = NavType.StringType } }
                // The way in: permissions, the tutorial (202 onboarding, 500 its last page), welcome, sign-up
                // (401) and after it (402: also after continuing anonymously or an SSO sign-in).
                fragment<app.home.PermissionsFragment>(R.id.navPermissions) {}
                fragment<com.mitanix.feature_tutorial.ui.view.TutorialFragment>(202) {}
                fragment<com.mitanix.feature_tutorial.ui.view.NewTutorialFragment>(500) {}
                fragment<app.home.WelcomeFragment>(R.id.navWelcome) {}
                fragment<com.mitanix.feature_auth.ui.view.SignUpFragment>(401) {}
                fragment<com.mitanix.feature_auth.ui.view.SignUpSuccessFragment>(402) {}
                // The facility report's success screen.
                fragment<CreateReportSuccessFragment>(R.id.navReportSuccess) {}
                // The about tab: the about dashboard (its widgets); the about-app screen (1406, its about-app
                // widget) with developer mode (ten taps on its version), and the companies (the companies
                // widget's "more").
                fragment<MainboardFragment>(R.id.navAbout) {
                    argument("dashboardType") {
                        type = NavType.EnumType(DashboardType::class.java)
                        defaultValue = DashboardType.ABOUT
                    }
                }
                fragment<AboutAppFragment>(1406) {}
                fragment<DeveloperModeFragment>(R.id.navDeveloperMode) {}
                fragment<com.mitanix.feature_neighbours.ui.view.NeighboursFragment>(R.id.navCompanies) {}
                fragment<com.mitanix.feature_neighbours.ui.view.CompanyFragment>(1200) {} // a company (a row of the companies screen, the profile's company)
                // Screens that the dashboards' taps and the navigator's callers reach and whose code the
                // first commit lacks: the placeholder with their title.
                placeholders(
                    705 to R.string.widget_title_forum, // a forum list (news, market, offers, posts)
                    R.id.navForum to R.string.widget_title_forum,
                    32 to R.string.screen_forum_item, // a forum row
                    701 to R.string.widget_title_community, // the neighbourhood community
                    702 to R.string.widget_title_community, // the community's categories
                    R.id.navPolls to R.string.widget_title_polls,
                    1409 to R.string.widget_title_about_buildings, // the about card
                    52 to R.string.screen_content_block, // a content block
                    71 to R.string.screen_content_block, // a category of content blocks
                    1202 to R.string.widget_title_companies, // a company row
                    45 to R.string.widget_title_metrics,
                    41 to R.string.screen_invite, // "what now": invite family and friends
                    33 to R.string.screen_map, // "what now": the way to the building
                    66 to R.string.screen_help,
                    1802 to R.string.widget_title_parking_counts,
                    72 to R.string.widget_title_parking_user_reservations, // a parking reservation
                    1300 to R.string.widget_title_reservation_products, // a reservation product
                    1302 to R.string.widget_title_reservation_products,
                    1308 to R.string.widget_title_reservations_active, // a reservation of the user
                    1310 to R.string.widget_title_reservations_active, // the reservations overview
                    303 to R.string.screen_password_reset,
                )
                fragment<ScreenPlaceholderFragment>(905) { // a forum item (a forum notification)
                    argument("title") { type = NavType.ReferenceType; defaultValue = R.string.screen_forum_item }
                    deepLink { uriPattern = DeepLinks.uri("forumDetail").toString() }
                }
                // The content screens: events, places, guides, the gallery, canteens, the facility report, my reservations.
                fragment<com.mitanix.feature_event.ui.view.EventListsFragment>(R.id.navEvent) {}
                listOf(1000, 20).forEach {
                    fragment<com.mitanix.feature_event.ui.view.EventDetailFragment>(it) {
                        // an event notification ("eventItemId")
                        if (it == 1000) deepLink { uriPattern = DeepLinks.uri("eventDetail").toString() }
                    }
                }
                fragment<com.mitanix.feature_about.ui.view.RetailerListFragment>(R.id.navRetailerList) {}
                fragment<com.mitanix.feature_about.ui.view.AmenitiesFilterFragment>(R.id.navAmenitiesFilter) {}
                listOf(53, 40, 1410).forEach { fragment<com.mitanix.feature_about.ui.view.RetailerDetailFragment>(it) {} }
                fragment<com.mitanix.feature_about.ui.view.GuideListFragment>(R.id.navGuideList) {}
                listOf(39, 1404).forEach { fragment<com.mitanix.feature_about.ui.view.GuideDetailFragment>(it) {} }
                fragment<com.mitanix.feature_about.ui.view.GalleryFragment>(69) {}
                fragment<com.mitanix.feature_canteen.ui.view.CanteenListFragment>(1500) { deepLink { uriPattern = DeepLinks.uri("canteenList").toString() } }
                listOf(17, 1600).forEach { fragment<com.mitanix.feature_canteen.ui.view.CanteenFragment>(it) {} }
                fragment<com.mitanix.feature_report.ui.view.CreateReportFragment>(406) { deepLink { uriPattern = DeepLinks.uri("createReport").toString() } }
                fragment<com.mitanix.feature_report.ui.view.ReportLocationFragment>(R.id.navReportLocation) {}
                fragment<com.mitanix.feature_profile.ui.view.MyReservationListFragment>(1307) { deepLink { uriPattern = DeepLinks.uri("reservationList").toString() } }
                // Account: my profile (the PROFILE dashboard tab, 902), invitations (42: one, a placeholder), terms (308:
                // openTerms sends no showActionButtons, so a user may accept), the web view (70, also SSO sign-in's), the QR
                // code (74) and a user's profile (906).
                fragment<MainboardFragment>(R.id.navMyProfile) {
                    argument("dashboardType") { type = NavType.EnumType(DashboardType::class.java); defaultValue = DashboardType.PROFILE }
                }
                fragment<MyProfileFragment>(902) {}
                fragment<MyInvitationListFragment>(R.id.navInvitations) {}
                fragment<ScreenPlaceholderFragment>(42) { argument("title") { type = NavType.ReferenceType; defaultValue = R.string.screen_invitation } }
                fragment<TermsAndConditionsFragment>(308) { argument("showActionButtons") { type = NavType.BoolType; defaultValue = true } }
                dialog<WebViewDialogFragment>(70) {
                    argument("webUrl") { type = NavType.StringType }
                    argument("isSsoWebView") { type = NavType.BoolType; defaultValue = false }
                }
                dialog<QrCodeDialogFragment>(74) { argument("webUrl") { type = NavType.StringType; nullable = true; defaultValue = null } }
                fragment<ProfileFragment>(906) { argument("profileJson") { type = NavType.StringType } }
                // The dashboard's check runs at its start and on resume: a second request leaves the open terms or policy on top.
                listOf(307, 308).forEach { action(it) { destinationId = it; applyNavOptions() } }
                // The card dialogs: the badge choice (50, openAccessControl), the plastic card's (51, its info),
                // a generated card's (60, openAccessCardOrder) and the card's settings (305, openSettingsOverview).
                dialog<com.mitanix.component_access.ui.view.fragment.SingleBadgeDialogFragment>(50) {}
                dialog<com.mitanix.component_access.ui.view.fragment.PlasticCardDialogFragment>(51) {}
                dialog<com.mitanix.component_access.ui.view.fragment.VirtualCardDialogFragment>(60) { argument("cardProvider") { ArgCardProviderThird.configure(this) } }
                dialog<com.mitanix.component_access.ui.view.fragment.SettingsCardDialogFragment>(305) {}
                // The user's parking reservations (63, from a row with it), releasing one for some days (1805) and
                // the reservation form (1801), whose fragment the first commit lacks.
                fun parkingReservation(builder: NavArgumentBuilder, optional: Boolean) = builder.apply {
                    type = NavType.SerializableType(com.mitanix.component_access.domain.entity.ParkingReservation::class.java)
                    nullable = optional
                }
                fragment<com.mitanix.component_access.ui.view.fragment.ParkingReservationListFragment>(63) { argument("parkingReservation") { parkingReservation(this, true) } }
                fragment<com.mitanix.component_access.ui.view.fragment.ParkingCustomReleaseFragment>(1805) { argument("parkingReservation") { parkingReservation(this, false) } }
                fragment<ScreenPlaceholderFragment>(1801) {
                    argument("parkingReservation") { parkingReservation(this, true) }
                    argument("title") { type = NavType.ReferenceType; defaultValue = R.string.accdlg_parking_reservation_form }
                    deepLink { uriPattern = DeepLinks.uri("reserveParking").toString() }
                }
                // The quick-actions widget's guest invitation and new post, whose code the first commit lacks.
                listOf(
                    Triple(R.id.navInviteGuest, R.string.quick_actions_invite_guest, "inviteGuest"),
                    Triple(R.id.navCreateForumItem, R.string.quick_actions_add_post, "createForumItem"),
                ).forEach { (id, title, link) ->
                    fragment<ScreenPlaceholderFragment>(id) {
                        argument("title") { type = NavType.ReferenceType; defaultValue = title }
                        deepLink { uriPattern = DeepLinks.uri(link).toString() }
                    }
                }
            }
    }


    /**
     * Setting a default lets callers leave this argument out when navigating; it then reads false.
     * ArgBoolFalseKSecond holds the same settings, and changing one does not change the other.
     */
    private object ArgBoolFalseK {
        fun configure(argument: NavArgumentBuilder) {
            argument.type = NavType.BoolType
            argument.defaultValue = false
        }
    }

    private object ArgBoolFalseKSecond {
        fun configure(argument: NavArgumentBuilder) {
            argument.type = NavType.BoolType
            argument.defaultValue = false
        }
    }

    /**
     * Null is accepted as a value here, and no default is set, unlike ArgBoolFalseK.
     */
    private object ArgBoolTrueM {
        fun configure(argument: NavArgumentBuilder) {
            argument.type = NavType.StringType
            argument.nullable = true
        }
    }

    private object ArgBoolTrueMSecond {
        fun configure(argument: NavArgumentBuilder) {
            argument.type = NavType.StringType
            argument.nullable = true
        }
    }

    /**
     * No default and no nullable flag are set, so callers always have to supply a value. The
     * Second and Third objects hold the same settings.
     */
    private object ArgCardProvider {
        fun configure(argument: NavArgumentBuilder) {
            argument.type = NavType.EnumType(CardProvider::class.java)
        }
    }

    private object ArgCardProviderSecond {
        fun configure(argument: NavArgumentBuilder) {
            argument.type = NavType.EnumType(CardProvider::class.java)
        }
    }

    private object ArgCardProviderThird {
        fun configure(argument: NavArgumentBuilder) {
            argument.type = NavType.EnumType(CardProvider::class.java)
        }
    }

    /**
     * When the argument is left out, it reads -1.
     */
    private object ArgIntDefaultMinus1 {
        fun configure(argument: NavArgumentBuilder) {
            argument.type = NavType.IntType
            argument.defaultValue = -1
        }
    }

    private object ArgKOnly {
        fun configure(argument: NavArgumentBuilder) {
            argument.type = NavType.BoolType
        }
    }

    private object ArgLongDefault0 {
        fun configure(argument: NavArgumentBuilder) {
            argument.type = NavType.LongType
            // The literal 0L makes the default a Long rather than an Int.
            argument.defaultValue = 0L
        }
    }

    private object ArgLongDefault0Second {
        fun configure(argument: NavArgumentBuilder) {
            argument.type = NavType.LongType
            argument.defaultValue = 0L
        }
    }

    private object ArgMOnly {
        fun configure(argument: NavArgumentBuilder) {
            argument.type = NavType.StringType
        }
    }

    private object ArgMOnlySecond {
        fun configure(argument: NavArgumentBuilder) {
            argument.type = NavType.StringType
        }
    }

    /**
     * The type is built from LicensePlateItem's class, and null is allowed with no default.
     */
    private object ArgLicensePlateItemBoolTrue {
        fun configure(argument: NavArgumentBuilder) {
            argument.type = NavType.ParcelableType(LicensePlateItem::class.java)
            argument.nullable = true
        }
    }

    /**
     * These ids are plain numbers, not R.id constants, so each must match the id of a destination
     * in the graph the action is added to.
     */
    private object ActionId25 {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 25
        }
    }

    private object ActionId26 {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 26
        }
    }

    private object ActionId28 {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 28
        }
    }

    private object ActionId14 {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 14
        }
    }

    private object ActionId15 {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 15
        }
    }

    /**
     * This sets the same destination as ActionId15 but is a separate object.
     */
    private object ActionId15Second {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 15
        }
    }

    private object ActionId43 {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 43
        }
    }

    private object ActionId5 {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 5
        }
    }

    private object ActionId12 {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 12
        }
    }

    private object ActionId20 {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 20
        }
    }

    private object ActionDashboard {
        fun configure(action: NavActionBuilder) {
            // Unlike the numeric actions, this one targets the generated dashboard id.
            action.destinationId = R.id.navDashboard
            // Uses both default nav option values
            action.applyNavOptions()
        }
    }

    private object ActionDashboardSecond {
        fun configure(action: NavActionBuilder) {
            action.destinationId = R.id.navDashboard
            action.applyNavOptions()
        }
    }

    private object ActionDashboardThird {
        fun configure(action: NavActionBuilder) {
            action.destinationId = R.id.navDashboard
            action.applyNavOptions()
        }
    }

    private object ActionDashboardFourth {
        fun configure(action: NavActionBuilder) {
            action.destinationId = R.id.navDashboard
            action.applyNavOptions()
        }
    }

    /**
     * These three all target destination 5 and differ only in what is passed to applyNavOptions.
     */
    private object ActionId5NavOptions5 {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 5
            action.applyNavOptions(5)
        }
    }

    private object ActionId5NavOptions4 {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 5
            action.applyNavOptions(4)
        }
    }

    private object ActionId5NavOptions {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 5
            action.applyNavOptions()
        }
    }

    private object ActionId10NavOptions {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 10
            action.applyNavOptions()
        }
    }

    private object ActionId70NavOptions {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 70
            action.applyNavOptions()
        }
    }

}

/** A placeholder screen (ScreenPlaceholderFragment) for each id, with its title. */
private fun NavGraphBuilder.placeholders(vararg screens: Pair<Int, Int>) = screens.forEach { (id, title) ->
    fragment<ScreenPlaceholderFragment>(id) {
        argument("title") {
            type = NavType.ReferenceType
            defaultValue = title
        }
    }
}

/**
 * An action's nav options: pop up to [popUpTo] (no pop when 0), launched single-top unless told.
 */
private fun NavActionBuilder.applyNavOptions(popUpTo: Int = 0, singleTop: Boolean = true) = navOptions {
    launchSingleTop = singleTop
    if (popUpTo != 0) popUpTo(popUpTo) {}
}
