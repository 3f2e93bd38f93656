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
import com.mitanix.feature_report.ui.view.CreateReportSuccessFragment
import com.mitanix.feature_about.ui.view.AboutAppFragment
import com.mitanix.feature_neighbours.ui.view.NeighbourListFragment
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
                    R.id.navMyProfile to R.string.menu_title_my_profile,
                    R.id.navNoNetwork to R.string.screen_no_network,
                    R.id.navPermissions to R.string.screen_permissions,
                    R.id.navWelcome to R.string.screen_welcome,
                    R.id.navNoSiteInfo to R.string.screen_no_site,
                    401 to R.string.sign_up, // sign-up, whose fragment the first commit lacks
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
                fragment<SignInFragment>(400) {}
                // The licence-plate form (MainNavigator.openLicensePlateForm: the plate to edit, or none to add one).
                dialog<com.mitanix.component_access.ui.view.fragment.AddLicensePlateDialogFragment>(62) {
                    deepLink { uriPattern = DeepLinks.uri("licensePlateDetail").toString() } // a licence-plate notification: "licensePlateId"
                }
                // A card's dialogs: the issue button of the request card (59) and a generated or wallet card (75).
                dialog<com.mitanix.component_access.ui.view.fragment.IssueCardDialogFragment>(59) { argument("cardProvider") { ArgCardProvider.configure(this) } }
                dialog<com.mitanix.component_access.ui.view.fragment.WalletDialogFragment>(75) { argument("cardProvider") { ArgCardProviderSecond.configure(this) } }
                fragment<PrivacyPolicyFragment>(307) {
                    argument("userEmail") { type = NavType.StringType; nullable = true; defaultValue = null }
                }
                // The e-mail's code step of sign-in (301); signed in, the home landing (1100) is the dashboard.
                fragment<SignInCodeFragment>(301) { argument("userEmail") { type = NavType.StringType } }
                action(1100) { ActionDashboard.configure(this) }
                // Welcome (402: after continuing anonymously, SSO sign-in or a sign-up) is the welcome screen above.
                action(402) { destinationId = R.id.navWelcome }
                // Bookings: the list (2002) and one booking (2000).
                fragment<BookingListFragment>(2002) {}
                fragment<BookingDetailFragment>(2000) { argument("bookingId") { type = NavType.StringType } }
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
                fragment<NeighbourListFragment>(R.id.navCompanies) {}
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
                    1200 to R.string.widget_title_companies, // a company (the profile's company)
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
                // Destinations whose screens other work adds (the placeholder until then).
                placeholders(
                    R.id.navEvent to R.string.widget_title_events,
                    20 to R.string.screen_event, // an event row
                    1500 to R.string.widget_title_restaurants,
                    17 to R.string.screen_canteen, // a canteen row
                    1600 to R.string.screen_canteen,
                    39 to R.string.widget_title_about_guides, // a guide row
                    69 to R.string.widget_title_gallery, // a gallery image
                    53 to R.string.widget_title_neighborhood_retailers, // a retailer row
                    40 to R.string.widget_title_neighborhood_retailers,
                    406 to R.string.screen_report,
                    R.id.navReportLocation to R.string.screen_report,
                    1307 to R.string.widget_title_reservations_active,
                    50 to R.string.screen_access_cards,
                    60 to R.string.screen_access_cards,
                    305 to R.string.screen_access_cards,
                    63 to R.string.widget_title_parking_user_reservations,
                    1801 to R.string.widget_title_parking_user_reservations,
                    1805 to R.string.widget_title_parking_user_reservations,
                    42 to R.string.widget_title_invitations,
                    902 to R.string.menu_title_my_profile,
                    308 to R.string.screen_terms,
                    70 to R.string.screen_web,
                    202 to R.string.screen_tutorial, // onboarding
                    500 to R.string.screen_tutorial,
                )
                fragment<ScreenPlaceholderFragment>(1000) { // an event (an event notification: "eventItemId")
                    argument("title") { type = NavType.ReferenceType; defaultValue = R.string.screen_event }
                    deepLink { uriPattern = DeepLinks.uri("eventDetail").toString() }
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
