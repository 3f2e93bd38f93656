/*
 * Renders a home-screen door-access widget whose content depends on whether the user is signed in
 * and on the current card provider's issuance state. onUpdate builds a fresh RemoteViews for each
 * widget id. On Android 12 and later it goes through createResponsiveViews, which maps sizes to a
 * compact or a default layout, and older versions get the default layout alone. createRemoteViews
 * reads the Koin-injected settings and card services each time it builds a view, so what is shown
 * reflects their state at that moment.
 */
package com.mitanix.component_access.data.provider

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.SizeF
import android.view.View
import android.widget.RemoteViews
import androidx.lifecycle.MutableLiveData
import app.res.CardIconIds
import res.LayoutRes
import app.res.StringRes
import app.res.ViewIdRes
import app.util.pendingIntentFlags
import app.util.findEnumIgnoringDash
import app.util.secondsToMillis
import access.card.issuance.AccessCardAction
import access.card.issuance.CardIssuanceState
import views.RemoteViewsBuilder
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.library_access.device.AccessBroadcastReceiver
import com.mitanix.library_access.domain.entity.CardProvider
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import service.CardService
import service.SettingsService
import widgetdata.WidgetAction
import widgetdata.WidgetSource
import intents.PendingIntentFactory
import widget.WidgetRefresher

class AccessWidgetProvider : AppWidgetProvider(), WidgetRefresher, KoinComponent {

    // Injected dependencies using Koin
    private val cardService: CardService by inject()
    private val settingsService: SettingsService by inject()

    private val stateLiveData = MutableLiveData<Any>()

    private val refreshInterval = 30.secondsToMillis()

    override fun updateWidget(
        context: Context,
        manager: AppWidgetManager,
        ids: IntArray,
        layout: Int,
        minHeight: Int?
    ) {
        // Explicitly runs the WidgetRefresher interface's default body, so the refresh behaviour
        // comes from that interface rather than from this class.
        super<WidgetRefresher>.updateWidget(context, manager, ids, layout, minHeight)
    }

    /**
     * Creates different RemoteViews layouts based on widget size (Android 12+ only)
     */
    private fun createResponsiveViews(context: Context): RemoteViews {
        // Initialize views for different widget sizes
        val compactLayout = createRemoteViews(context, LayoutRes.compactLayout)
        // Each layout is built once here, so the wide and tall entries below share the same
        // defaultLayout instance.
        val defaultLayout = createRemoteViews(context, LayoutRes.defaultLayout)

        // Keys are width-by-height sizes. Only the narrow 57x102 size gets the compact layout,
        // while both the 130x102 and the 102x130 sizes reuse the default one.
        val viewMapping = mapOf(
            SizeF(57f, 102f) to compactLayout, // Small
            SizeF(130f, 102f) to defaultLayout, // Wide
            SizeF(102f, 130f) to defaultLayout,  // Tall
        )

        // Build responsive RemoteViews
        return RemoteViewsBuilder.build(viewMapping)
    }

    /**
     * Produces one of three states: signed out shows a sign-in prompt, signed in with a ready card
     * shows the door button, and anything else shows the no-card text. In every case a tap on the
     * root opens the app.
     */
    override fun createRemoteViews(
        context: Context,
        layoutResId: Int,
        minHeight: Int?
    ): RemoteViews {
        // This broadcast to AccessBroadcastReceiver is built on every call but is attached only in
        // the HID branch below.
        val openDoorIntent = Intent(context, AccessBroadcastReceiver::class.java).apply {
            putExtra(AccessCardAction.OpenDoorAction::class.java.simpleName, true)
            putExtras(buildExtras(WidgetAction.OpenDoor, WidgetSource.AccessWidget))
        }
        val openDoorPendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            openDoorIntent,
            pendingIntentFlags()
        )

        // The root handler acts as the fallback tap target. The branches below attach their own
        // handlers to the action text or the door button.
        val remoteViews = RemoteViews(context.packageName, layoutResId).apply {
            setOnClickPendingIntent(
                ViewIdRes.widgetRoot,
                PendingIntentFactory.createIntent(
                    context = context,
                    extras = buildExtras(WidgetAction.OpenApp, WidgetSource.AccessWidget)
                )
            )
        }

        // User is not signed in
        if (!settingsService.getAppState().isSignedIn) {
            // This branch returns early, so card state is never queried for a signed-out user.
            remoteViews.apply {
                setTextViewText(ViewIdRes.actionText, context.getString(StringRes.signInRequired))
                setViewVisibility(ViewIdRes.actionText, View.VISIBLE)
                // Only the start drawable is set; the zeros leave the other three sides without an
                // icon.
                setTextViewCompoundDrawables(
                    ViewIdRes.actionText,
                    CardIconIds.signInIcon, 0, 0, 0
                )
                setOnClickPendingIntent(
                    ViewIdRes.actionText,
                    PendingIntentFactory.createLoginIntent(
                        context = context,
                        action = "login",
                        extras = buildExtras(WidgetAction.OpenApp, WidgetSource.AccessWidget)
                    )
                )
                // The door button is hidden so a signed-out user cannot trigger an unlock.
                setViewVisibility(ViewIdRes.openDoorButton, View.GONE)
            }
            return remoteViews
        }

        // User is signed in
        val card = cardService.getCurrentProvider()
        // If the provider, its accessManager or cardState is null, the chain yields null and
        // isCardReady becomes false, which leads to the no-card branch.
        val cardIssuanceState = card?.accessManager?.cardState?.value
        // Any Placeholder subtype counts as ready through the type check, and Unknown counts
        // through equality. Every other state, or null, is treated as no card.
        val isCardReady = cardIssuanceState is CardIssuanceState.Placeholder
                || cardIssuanceState == CardIssuanceState.Unknown

        if (isCardReady) {
            // Card is ready, enable door opening
            remoteViews.apply {
                setViewVisibility(ViewIdRes.actionText, View.GONE)
                setViewVisibility(ViewIdRes.openDoorButton, View.VISIBLE)

                // The configured provider name is matched to the enum ignoring dashes. Any result
                // other than hid gets the app's action intent; hid gets the broadcast built above.
                setOnClickPendingIntent(
                    ViewIdRes.openDoorButton,
                    if (CardProvider::class.findEnumIgnoringDash(BuildingConfig.primaryCardProvider) != CardProvider.hid) {
                        // Card provider other than HID
                        PendingIntentFactory.createActionIntent(
                            context = context,
                            action = "action_open_door",
                            extras = buildExtras(WidgetAction.OpenDoor, WidgetSource.AccessWidget),
                        )
                    } else openDoorPendingIntent
                )
            }
        } else {
            // No card available
            remoteViews.apply {
                // Unlike the sign-in state, no compound drawable is set on the text here.
                setTextViewText(ViewIdRes.actionText, context.getString(StringRes.noCardText))
                setViewVisibility(ViewIdRes.actionText, View.VISIBLE)
                setOnClickPendingIntent(
                    ViewIdRes.actionText,
                    PendingIntentFactory.createIntent(
                        context = context,
                        extras = buildExtras(WidgetAction.OpenApp, WidgetSource.AccessWidget)
                    )
                )
                // The button is hidden so that only the text, which opens the app, is tappable.
                setViewVisibility(ViewIdRes.openDoorButton, View.GONE)
            }
        }

        return remoteViews
    }

    override fun getKoin(): Koin {
        return super.getKoin()
    }

    /**
     * Every click handler in this class passes WidgetSource.AccessWidget, so all extras built here
     * carry the same source.
     */
    override fun buildExtras(
        action: WidgetAction,
        source: WidgetSource
    ): Bundle {
        return super.buildExtras(action, source)
    }

    companion object {}

    // Called when the widget needs to be updated
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // The views are rebuilt for every id, so the services are read again for each widget
        // instance.
        for (appWidgetId in appWidgetIds) {
            // Use responsive layout for Android 12+, default layout for older versions
            val remoteViews = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                createResponsiveViews(context)
            } else {
                createRemoteViews(context, LayoutRes.defaultLayout)
            }
            // Apply updated RemoteViews to widget
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
        }
    }
}
