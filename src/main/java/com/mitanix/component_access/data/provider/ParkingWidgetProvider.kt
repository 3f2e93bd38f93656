/*
 * Draws the parking home-screen widget and keeps it current. createRemoteViews makes a tap on the
 * widget root open the app, with extras for the open-app action and the parking-widget source. Its
 * text is either a sign-in prompt or the first active licence plate in the repository's cached
 * list. onUpdate hands the layout to updateWidget at once. When the user is signed in but the
 * plate list has never been loaded, it asks the repository to refresh and draws again after that
 * job ends.
 */
package com.mitanix.component_access.data.provider

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.RemoteViews
import app.res.CardIconIds
import app.res.IconIds
import app.res.StringRes
import app.res.ViewIdRes
import cc.ParkingRepository
import intents.PendingIntentFactory
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import res.LayoutRes
import service.SettingsService
import widget.WidgetRefresher
import widgetdata.WidgetAction
import widgetdata.WidgetSource

/** The parking widget: the signed-in user's active licence plate; a tap opens the app. */
class ParkingWidgetProvider : AppWidgetProvider(), WidgetRefresher, KoinComponent {

    /**
     * Both are resolved from Koin lazily, on first access.
     */
    private val settingsService: SettingsService by inject()
    private val parkingRepository: ParkingRepository by inject()

    override fun createRemoteViews(context: Context, layoutResId: Int, minHeight: Int?): RemoteViews =
        RemoteViews(context.packageName, layoutResId).apply {
            setOnClickPendingIntent(
                ViewIdRes.widgetRoot,
                PendingIntentFactory.createIntent(context, buildExtras(WidgetAction.OpenApp, WidgetSource.ParkingWidget))
            )
            // A signed-out user gets the sign-in text and icon even if plates are cached.
            if (!settingsService.getAppState().isSignedIn) {
                setTextViewText(ViewIdRes.actionText, context.getString(StringRes.signInRequired))
                setTextViewCompoundDrawables(ViewIdRes.actionText, CardIconIds.signInIcon, 0, 0, 0)
            } else {
                // A never-loaded list (null) and an empty list both lead to the no-active-plate
                // text. isActive null counts as inactive; with plates A inactive, B active and C
                // active, B is shown.
                val plate = parkingRepository.list.value.orEmpty().firstOrNull { it.isActive == true }
                setTextViewText(ViewIdRes.actionText, plate?.licensePlate ?: context.getString(StringRes.noActivePlateText))
                setTextViewCompoundDrawables(ViewIdRes.actionText, IconIds.ic_license_plate, 0, 0, 0)
            }
        }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        updateWidget(context, appWidgetManager, appWidgetIds, LayoutRes.parkingWidgetLayout, null)
        // The refresh runs only while the cached list is null, so a loaded but empty list does not
        // start a refresh on every update.
        if (settingsService.getAppState().isSignedIn && parkingRepository.list.value == null) {
            // the plates arrive on the main thread; draw again after them
            parkingRepository.refresh()?.invokeOnCompletion {
                // The completion handler also runs when the job fails or is cancelled, and it may
                // run off the main thread, hence the post.
                Handler(Looper.getMainLooper()).post {
                    updateWidget(context, appWidgetManager, appWidgetIds, LayoutRes.parkingWidgetLayout, null)
                }
            }
        }
    }
}
