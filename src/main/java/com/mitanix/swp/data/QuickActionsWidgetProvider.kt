/*
 * A home-screen widget of quick-action shortcuts that shows a sign-in prompt when the user is
 * signed out. When the user is signed in, it shows a row of action buttons, each gated by settings
 * flags and the signed-in user's permissions. onUpdate draws the widget straight away with
 * whatever data is already held. Then, only for a signed-in user, it loads canteens in the
 * background, stores them in canteenDetails and redraws. The order-meal button can only appear
 * after that second pass has filled the list.
 */
package com.mitanix.swp.data

import ab.AppStateRepository
import ab.SignInUserRepository
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import androidx.lifecycle.MutableLiveData
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.swp.data.QuickActionsWidgetProvider
import eu.sharry.swp.port7.R
import app.util.secondsToMillis
import coroutines.launchAsync
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import sc.CanteenRepository

import tc.CanteenMapper
import widgetdata.WidgetAction
import widgetdata.WidgetSource as WidgetType
import settings.SettingsRepository
import canteen.CanteenDetail
import xa.onSuccess
import xa.openAppPendingIntent
import xa.openScreenPendingIntent
import widget.WidgetRefresher

class QuickActionsWidgetProvider : AppWidgetProvider(), WidgetRefresher, KoinComponent {

    private val appStateRepository: AppStateRepository by inject()

    private val signInUserRepository: SignInUserRepository by inject()

    private val canteenRepository: CanteenRepository by inject()

    private val settingsRepository: SettingsRepository by inject()

    private val refreshIntervalMillis = 30.secondsToMillis()

    /**
     * Set to the wall-clock time each time a canteen refresh starts, whether or not the request
     * later succeeds; postValue is used because the refresh runs off the main thread.
     */
    val lastRefresh = MutableLiveData<Long>()

    /**
     * Stays null until a canteen fetch succeeds, and while it is null the order-meal action stays
     * hidden; each successful fetch replaces the list rather than adding to it.
     */
    private var canteenDetails: List<CanteenDetail>? = null

    override fun createRemoteViews(context: Context, resId: Int, minHeight: Int?): RemoteViews =
        RemoteViews(context.packageName, resId).apply {

            // Set before the sign-in branch, so tapping anywhere outside a button opens the app in
            // both the signed-out and the signed-in layout.
            setOnClickPendingIntent(
                R.id.layoutWidget,
                openAppPendingIntent(
                    context = context,
                    extras = buildExtras(WidgetAction.OpenApp, WidgetType.QuickActions)
                )
            )

            // The signed-out state hides every action and turns the error button into a sign-in
            // shortcut.
            if (!appStateRepository.currentState().isSignedIn) {

                setTextViewText(R.id.btnError, context.getString(R.string.access_widget_open_signin))

                setViewVisibility(R.id.btnError, View.VISIBLE)

                setViewVisibility(R.id.layoutActions, View.GONE)

                // The user placeholder icon goes in the start (left) slot; the zeros leave the
                // top, right and bottom slots without a drawable.
                setTextViewCompoundDrawables(
                    R.id.btnError,
                    R.drawable.ic_placeholder_user,
                    0,
                    0,
                    0,
                )

                // This handler on btnError takes precedence over the whole-layout handler for taps
                // on the button itself and opens the login screen.
                setOnClickPendingIntent(
                    R.id.btnError,
                    openScreenPendingIntent(
                        context = context,
                        screenName = "login",
                        extras = buildExtras(WidgetAction.OpenApp, WidgetType.QuickActions)
                    )
                )
            } else {
                setViewVisibility(R.id.btnError, View.GONE)

                setViewVisibility(R.id.layoutActions, View.VISIBLE)

                // A null settings object makes every settings-gated action evaluate to false, so
                // those buttons are hidden rather than the build failing.
                val settings = settingsRepository.settings

                // The current LiveData value can be null, for example before the user has loaded,
                // and then every permission-gated action is hidden.
                val user = signInUserRepository.user().value

                // actions

                val isInviteGuestVisible = BuildingConfig.isGuestInviteEnabled() && settings != null && settings.guestbookEnabled && user != null &&
                    user.permissions?.canInviteGuests == true

                // Invite needs all four checks: the build-level guest-invite switch, a settings
                // object with guestbook enabled, a loaded user, and canInviteGuests; a null
                // permissions object counts as false through the == true comparison.
                setViewVisibility(
                    R.id.txtInvite,
                    if (isInviteGuestVisible) View.VISIBLE else View.GONE,
                )

                // Click intents are attached even to hidden buttons, which is harmless because a
                // GONE view receives no taps.
                setOnClickPendingIntent(
                    R.id.txtInvite,
                    openScreenPendingIntent(
                        context = context,
                        screenName = "inviteGuest",
                        extras = buildExtras(WidgetAction.InviteGuest, WidgetType.QuickActions)
                    )
                )

                // Reservations are tied to the map feature flag, not to a reservations flag.
                val isReservationVisible = settings != null && settings.mapEnabled && user != null &&
                    user.permissions?.canCreateReservations == true

                setViewVisibility(
                    R.id.txtReservation,
                    if (isReservationVisible) View.VISIBLE else View.GONE,
                )

                setOnClickPendingIntent(
                    R.id.txtReservation,

                    openScreenPendingIntent(
                        context = context,
                        screenName = "reservationList",
                        extras = buildExtras(WidgetAction.Reservations, WidgetType.QuickActions)
                    )
                )

                // Depends only on loaded canteens, not on settings or permissions. For example,
                // canteens whose orderUrl values are null and "  " give false, and adding one with
                // a non-blank URL gives true.
                val isOrderMealVisible = canteenDetails?.any { !it.orderUrl.isNullOrBlank() } == true

                setViewVisibility(
                    R.id.txtOrderMeal,

                    if (isOrderMealVisible) View.VISIBLE else View.GONE,
                )

                setOnClickPendingIntent(
                    R.id.txtOrderMeal,

                    openScreenPendingIntent(
                        context = context,
                        screenName = "canteenList",
                        extras = buildExtras(WidgetAction.OrderMeal, WidgetType.QuickActions)
                    )
                )

                val isRequestServiceVisible = settings != null && settings.eventsEnabled && user != null &&
                    user.permissions?.canRequestServices == true

                setViewVisibility(
                    R.id.txtRequestService,

                    if (isRequestServiceVisible) View.VISIBLE else View.GONE,
                )

                setOnClickPendingIntent(
                    R.id.txtRequestService,

                    openScreenPendingIntent(
                        context = context,
                        screenName = "createReport",
                        extras = buildExtras(WidgetAction.RequestService, WidgetType.QuickActions)
                    )
                )

                // Posting needs both the community and the news flags on, as well as
                // canCreatePosts.
                val isAddNewPostVisible = settings != null && settings.communityEnabled && settings.newsEnabled && user != null &&
                    user.permissions?.canCreatePosts == true

                setViewVisibility(
                    R.id.txtAddNewPost,

                    if (isAddNewPostVisible) View.VISIBLE else View.GONE,
                )

                setOnClickPendingIntent(
                    R.id.txtAddNewPost,

                    openScreenPendingIntent(
                        context = context,
                        screenName = "createForumItem",
                        extras = buildExtras(WidgetAction.AddNewPost, WidgetType.QuickActions)
                    )
                )

                // The && short-circuits, so canReserveParking is read only after canAccessParking
                // == true has shown that permissions is non-null; both permissions are required.
                val isReserveParkingVisible = settings != null && settings.parkingEnabled && user != null &&
                    user.permissions?.canAccessParking == true && user.permissions.canReserveParking

                setViewVisibility(
                    R.id.txtReserveParking,

                    if (isReserveParkingVisible) View.VISIBLE else View.GONE,
                )

                setOnClickPendingIntent(
                    R.id.txtReserveParking,

                    openScreenPendingIntent(
                        context = context,
                        screenName = "reserveParking",
                        extras = buildExtras(WidgetAction.ReserveParking, WidgetType.QuickActions)
                    )
                )
            }
        }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        // Reads the minimum height of the first widget id only and reuses it for every id; an
        // empty id array makes first() throw, and a missing option reads as 0.
        val minHeight = appWidgetManager.getAppWidgetOptions(appWidgetIds.first())
            .getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)

        updateWidget(context, appWidgetManager, appWidgetIds, R.layout.quick_actions_widget_provider_layout, minHeight)

        // Signed-out widgets skip the canteen fetch, since their layout shows no actions.
        if (appStateRepository.currentState().isSignedIn) {
            launchAsync {
                refreshCanteens(context, appWidgetManager, appWidgetIds, minHeight)
            }
        }
    }

    /*
     * private
     */

    // Reloads the canteens (needed for the "order meal" action) and redraws the widget.
    private fun refreshCanteens(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        minHeight: Int,
    ) {
        // The timestamp is posted before the request, so it marks the attempt rather than a
        // successful load.
        lastRefresh.postValue(System.currentTimeMillis())

        // Fetches at most 100 canteens. On failure the onSuccess block does not run, so the
        // previous canteenDetails and the current drawing are kept.
        canteenRepository.getCanteenList(limit = 100).onSuccess {

            canteenDetails = it.canteens.map {
                CanteenMapper.mapToDomain(
                    source = it
                )
            }

            // Redraws with the same layout and height as onUpdate, so the order-meal visibility
            // now reflects the new canteen list.
            updateWidget(
                context,
                appWidgetManager,
                appWidgetIds,
                R.layout.quick_actions_widget_provider_layout,
                minHeight
            )
        }
    }
}
