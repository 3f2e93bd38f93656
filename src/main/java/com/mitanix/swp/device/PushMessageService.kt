/*
 * Receives Firebase Cloud Messaging pushes and turns each one into either an access or
 * user-refresh action, or a system notification whose tap target depends on the payload's
 * click_action path. onMessageReceived chooses the route from the "resource" entry.
 * handleDataMessage checks title, body and path, then matches the path by substring. For a
 * recognised path it records a RECEIVED analytics event, shows the notification through the
 * companion NotificationHelper and logs the outcome to SharryLogger. onNewToken stores a refreshed
 * token in the app state and registers it with the backend.
 */
package com.mitanix.swp.device

import access.card.issuance.AccessCardAction
import analytics.NotificationEvents
import analytics.PushContexts
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Bundle
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import api.DeviceApi
import coroutines.CoroutineRunner
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.mitanix.baseapp.data.json.entity.DeviceJson
import com.mitanix.baseapp.data.json.request.RegisterDeviceTokenRequestJson
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.library_access.SharryAccess
import com.mitanix.library_logger.SharryLogger
import com.mitanix.library_logger.entity.KibanaMessageType
import com.mitanix.library_logger.entity.LogComponent
import com.mitanix.library_logger.entity.LogLevel
import config.ApiConfig
import eu.sharry.swp.port7.R
import imageloading.ImageLoader
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import app.navigation.NavigationCallback
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import util.FontLoader
import ab.AppStateRepository
import ab.SignInUserRepository
import network.ApiResultHandler
import settings.SettingsRepository
import tracking.AnalyticsLogger
import tracking.ContextualEvent
import tracking.NamedContent
import app.util.pendingIntentFlags

open class PushMessageService : FirebaseMessagingService(), KoinComponent {
    /**
     * Each injected property is resolved lazily by Koin on first access. A missing binding
     * therefore fails at the first push or token event that uses it, not when the service is
     * created.
     */
    private val deviceApi: DeviceApi by inject()
    private val intentFactory: NavigationCallback by inject()
    private val analytics: FirebaseAnalytics by inject()
    private val secondaryStore: SettingsRepository by inject()
    private val appStateStore by inject<AppStateRepository>()
    private val accessService: SignInUserRepository by inject<SignInUserRepository>()

    private fun showReservationNotification(
        title: String,
        message: String,
        imageUrl: String?,
        reservationId: Long,
    ) {
        val launchIntent = intentFactory.cancelReservationIntent(this, null)
        val actions = buildList {
            // Both actions target the same service class, and PendingIntent matching ignores
            // extras. They therefore need different request codes: the timestamp and the timestamp
            // plus one. With one shared code, both getService calls would resolve to a single
            // PendingIntent, and both buttons would carry the same extras.
            val reservationOk = PendingIntent.getService(
                this@PushMessageService, System.currentTimeMillis().toInt(),
                Intent(applicationContext, ApiConfig.localeSettings.current().actionServiceClass()).apply {
                    // The ok action passes the reservation id under "notificationId", which
                    // matches the id the notification is posted with below. The delete action uses
                    // the "reservationId" key instead.
                    putExtra("notificationId", reservationId)
                }, pendingIntentFlags()
            )

            val reservationDelete = PendingIntent.getService(
                this@PushMessageService, System.currentTimeMillis().toInt().inc(),
                Intent(applicationContext, ApiConfig.localeSettings.current().actionServiceClass()).apply {
                    putExtra("reservationId", reservationId)
                }, pendingIntentFlags()
            )

            add(
                NotificationCompat.Action.Builder(
                    R.drawable.ic_done,
                    getString(R.string.global_action_ok),
                    reservationOk
                ).build()
            )

            add(
                NotificationCompat.Action.Builder(
                    R.drawable.ic_close,
                    getString(R.string.reservation_action_delete),
                    reservationDelete
                ).build()
            )
        }

        // Posting with reservationId.toInt() as the id means a later push for the same reservation
        // replaces the earlier notification instead of adding a second one. toInt keeps only the
        // low 32 bits of the Long.
        NotificationHelper.showNotification(
            context = this,
            intent = launchIntent,
            title = title,
            message = message,
            imageUrl = imageUrl,
            actions = actions,
            notificationId = reservationId.toInt(),
        )
    }

    private fun showForumNotification(
        title: String,
        message: String,
        clickAction: String,
        imageUrl: String?,
        data: Map<String, String>,
        pushAnalyticsContext: ContextualEvent,
        forumType: ForumItemType,
    ) {
        // The id must be numeric. A non-numeric or empty last segment is logged as an invalid
        // payload and nothing is shown.
        val id = lastPathSegment(clickAction)
        val forumItemId = numericId(clickAction, data) ?: return
        // Analytics gets the raw last segment as a string, while navigation gets the parsed Long.
        // For example, click_action "Forums/News/42" sends "42" here and 42L to the detail intent.
        sendAnalyticsEvent(
            NotificationEvents.RECEIVED,
            null,
            id,
            pushAnalyticsContext
        )

        showForumItemNotification(title, message, imageUrl, forumType, forumItemId)

        // The INFO log runs after showNotification returns, whether or not the notification
        // permission allowed it to be posted.
        logNotification(
            LogLevel.INFO,
            KibanaMessageType.NotificationReceivedRemoteNotification,
            data
        )
    }

    // Pushes with a "resource" entry trigger an action instead of showing a notification
    private fun handleResourceAction(action: String) {
        // Action strings that match no branch are ignored, so such a push has no visible effect.
        // Both card actions do nothing when accessService.cardProvider is null.
        when (action) {
            "START_ACCESS_SCANNING" -> {
                accessService.cardProvider?.let { SharryAccess.performAccessAction(it, AccessCardAction.CheckCardAction) }
            }

            "OPEN_DOOR" -> {
                accessService.cardProvider?.let { SharryAccess.performAccessAction(it, AccessCardAction.OpenDoorAction) }
            }

            "Users/me" -> accessService.refreshUser()
        }
    }

    private fun handleDataMessage(data: Map<String, String>) {
        // Only the data payload is read. Title, body and click_action are required, while image
        // may be absent, in which case no picture is loaded.
        val title = data["title"]
        val message = data["body"]
        val path = data["click_action"]
        val imageUrl = data["image"]

        // Only a missing key rejects the push; an empty string passes this check.
        if (title == null || message == null || path == null) {
            logNotification(
                LogLevel.ERROR,
                KibanaMessageType.NotificationReceivedNotValidRemoteNotification,
                data
            )
            return
        }

        when {
            // Branches are tried top to bottom with case-sensitive substring matches anywhere in
            // the path, so order decides overlaps. For example, "Event/News/7" is handled as news,
            // not as an event, because the "News" branch comes first.
            path.contains("News") -> {
                showForumNotification(
                    title,
                    message,
                    path,
                    imageUrl,
                    data,
                    PushContexts.NEWS,
                    ForumItemType.NEWS
                )
            }

            path.contains("Forums_Post") -> {
                showForumNotification(
                    title,
                    message,
                    path,
                    imageUrl,
                    data,
                    PushContexts.POST,
                    ForumItemType.POST
                )
            }

            path.contains("Forums_Market") -> {
                showForumNotification(
                    title,
                    message,
                    path,
                    imageUrl,
                    data,
                    PushContexts.MARKET,
                    ForumItemType.MARKET
                )
            }

            path.contains("Offer") -> {
                showForumNotification(
                    title,
                    message,
                    path,
                    imageUrl,
                    data,
                    PushContexts.OFFER,
                    ForumItemType.SPECIAL_OFFER
                )
            }

            // Validation works as in the forum branches. The raw segment goes to analytics, and a
            // non-numeric segment ends handling after numericId has logged the error.
            path.contains("Event") -> {
                val id = lastPathSegment(path)
                val eventId = numericId(path, data) ?: return
                sendAnalyticsEvent(
                    NotificationEvents.RECEIVED,
                    null,
                    id,
                    PushContexts.EVENT
                )
                showEventNotification(title, message, imageUrl, eventId)

                logNotification(
                    LogLevel.INFO,
                    KibanaMessageType.NotificationReceivedRemoteNotification,
                    data
                )
            }

            path.contains("Reservation") -> {
                // Reservation analytics carry no id, unlike event and forum analytics.
                val reservationId = numericId(path, data) ?: return
                sendAnalyticsEvent(
                    NotificationEvents.RECEIVED,
                    null,
                    null,
                    PushContexts.RESERVATION
                )

                showReservationNotification(title, message, imageUrl, reservationId)
                logNotification(
                    LogLevel.INFO,
                    KibanaMessageType.NotificationReceivedRemoteNotification,
                    data
                )
            }

            path.contains("Virtual_Access") -> {
                sendAnalyticsEvent(
                    NotificationEvents.RECEIVED,
                    null,
                    null,
                    PushContexts.VIRTUAL_ACCESS
                )
                // The notification appears only after a delay (see showVirtualAccessNotification),
                // but the INFO log below is written at once.
                showVirtualAccessNotification(title, message, imageUrl)
                logNotification(
                    LogLevel.INFO,
                    KibanaMessageType.NotificationReceivedRemoteNotification,
                    data
                )
            }

            path.contains("Invitation") -> {
                sendAnalyticsEvent(
                    NotificationEvents.RECEIVED,
                    null,
                    null,
                    PushContexts.INVITATION
                )
                showInvitationNotification(title, message, imageUrl)
                logNotification(
                    LogLevel.INFO,
                    KibanaMessageType.NotificationReceivedRemoteNotification,
                    data
                )
            }

            path.contains("Poll") -> {
                // Poll and elevator pushes share the POLL_OR_ELEVATOR analytics context, so
                // analytics cannot tell them apart.
                sendAnalyticsEvent(
                    NotificationEvents.RECEIVED,
                    null,
                    null,
                    PushContexts.POLL_OR_ELEVATOR
                )
                showPollNotification(title, message, imageUrl)
                logNotification(
                    LogLevel.INFO,
                    KibanaMessageType.NotificationReceivedRemoteNotification,
                    data
                )
            }

            path.contains("Elevator_Call") -> {
                sendAnalyticsEvent(
                    NotificationEvents.RECEIVED,
                    null,
                    null,
                    PushContexts.POLL_OR_ELEVATOR
                )
                showElevatorNotification(title, message, imageUrl)
                logNotification(
                    LogLevel.INFO,
                    KibanaMessageType.NotificationReceivedRemoteNotification,
                    data
                )
            }

            path.contains("LicensePlate") -> {
                // License plate ids are not parsed as numbers. Any last segment, including an
                // empty one from a trailing slash, is passed on as a string.
                val licensePlateId = lastPathSegment(path)
                sendAnalyticsEvent(
                    NotificationEvents.RECEIVED,
                    null,
                    null,
                    PushContexts.LICENSE_PLATE
                )
                showLicensePlateNotification(title, message, imageUrl, licensePlateId)
                logNotification(
                    LogLevel.INFO,
                    KibanaMessageType.NotificationReceivedRemoteNotification,
                    data
                )
            }

            path.contains("OpenMenu") -> {
                sendAnalyticsEvent(
                    NotificationEvents.RECEIVED,
                    null,
                    null,
                    PushContexts.OPEN_MENU
                )
                showOpenMenuNotification(title, message, imageUrl)
                logNotification(
                    LogLevel.INFO,
                    KibanaMessageType.NotificationReceivedRemoteNotification,
                    data
                )
            }

            else -> {
                // A path that matches no known keyword still shows a notification that opens the
                // dashboard, but it is logged at ERROR level as an invalid payload.
                showDefaultNotification(title, message, imageUrl)
                logNotification(
                    LogLevel.ERROR,
                    KibanaMessageType.NotificationReceivedNotValidRemoteNotification,
                    data
                )
            }
        }
    }

    private fun logNotification(
        eventLogLevel: LogLevel,
        kibanaMessageType: KibanaMessageType,
        data: Map<String, String>?,
    ) {
        // A null data map is logged as an empty map; onNewToken's success log relies on this.
        SharryLogger.logEvent(
            LogComponent.NOTIFICATIONS,
            eventLogLevel,
            kibanaMessageType,
            data ?: mapOf()
        )
    }

    private fun sendAnalyticsEvent(
        eventName: NamedContent,
        action: String?,
        id: String?,
        actionContextName: ContextualEvent
    ) {
        // Every event uses a new PushAnalyticsSource, so its screen name is attached to all push
        // analytics.
        AnalyticsLogger.logEvent(
            analytics,
            eventName,
            PushAnalyticsSource(),
            Bundle().apply {
                // Only non-null values are added. Every caller in this class passes a null action,
                // so the bundle holds just "context" and, for forum and event pushes, "id".
                action?.let { putString("action", it) }
                putString("context", actionContextName.context)
                id?.let { putString("id", it) }
            })
    }

    private fun showVirtualAccessNotification(title: String, message: String, imageUrl: String?) {
        // The refresh starts before the delay. The later check then runs over every provider in
        // accessConfig, not only accessService.cardProvider as handleResourceAction does.
        accessService.refreshUser()
        // Card providers are checked and the notification shown five seconds later
        CoroutineRunner.runAfter(5.toDuration(DurationUnit.SECONDS)) {
            SharryAccess.accessConfig.cardProviders().forEach {
                SharryAccess.performAccessAction(it, AccessCardAction.CheckCardAction)
            }
            val launchIntent = intentFactory.dashboardAlternateIntent(this)
            NotificationHelper.showNotification(
                context = this,
                intent = launchIntent,
                title = title,
                message = message,
                imageUrl = imageUrl
            )
        }
    }

    private fun showElevatorNotification(title: String, message: String, imageUrl: String?) {
        val launchIntent = intentFactory.dashboardIntent(this)
        NotificationHelper.showNotification(
            context = this,
            intent = launchIntent,
            title = title,
            message = message,
            imageUrl = imageUrl
        )
    }

    private fun showEventNotification(
        title: String,
        message: String,
        imageUrl: String?,
        eventId: Long
    ) {
        val launchIntent = intentFactory.eventDetailIntent(this, eventId)
        NotificationHelper.showNotification(
            context = this,
            intent = launchIntent,
            title = title,
            message = message,
            imageUrl = imageUrl
        )
    }

    private fun showForumItemNotification(
        title: String,
        message: String,
        imageUrl: String?,
        forumItemType: ForumItemType,
        forumItemBackendId: Long
    ) {
        // forumItemBackendId has already been validated by numericId, so this intent is never
        // built from an unparsed path segment.
        val launchIntent = intentFactory.forumDetailIntent(this, forumItemType, forumItemBackendId)
        NotificationHelper.showNotification(
            context = this,
            intent = launchIntent,
            title = title,
            message = message,
            imageUrl = imageUrl
        )
    }

    /**
     * Poll, elevator and unmatched pushes all open dashboardIntent. Invitation, open-menu and
     * virtual-access pushes use other dashboard variants.
     */
    private fun showDefaultNotification(title: String, message: String, imageUrl: String?) {
        val launchIntent = intentFactory.dashboardIntent(this)
        NotificationHelper.showNotification(
            context = this,
            intent = launchIntent,
            title = title,
            message = message,
            imageUrl = imageUrl
        )
    }

    private fun showInvitationNotification(title: String, message: String, imageUrl: String?) {
        val launchIntent = intentFactory.dashboardPendingIntent(this)
        NotificationHelper.showNotification(
            context = this,
            intent = launchIntent,
            title = title,
            message = message,
            imageUrl = imageUrl
        )
    }

    private fun showLicensePlateNotification(
        title: String,
        message: String,
        imageUrl: String?,
        licensePlateId: String
    ) {
        val launchIntent = intentFactory.licensePlateIntent(this, licensePlateId)
        NotificationHelper.showNotification(
            context = this,
            intent = launchIntent,
            title = title,
            message = message,
            imageUrl = imageUrl
        )
    }

    private fun showOpenMenuNotification(title: String, message: String, imageUrl: String?) {
        val launchIntent = intentFactory.dashboardMenuIntent(this)
        NotificationHelper.showNotification(
            context = this,
            intent = launchIntent,
            title = title,
            message = message,
            imageUrl = imageUrl
        )
    }

    private fun showPollNotification(title: String, message: String, imageUrl: String?) {
        val launchIntent = intentFactory.dashboardIntent(this)
        NotificationHelper.showNotification(
            context = this,
            intent = launchIntent,
            title = title,
            message = message,
            imageUrl = imageUrl
        )
    }

    private fun lastPathSegment(path: String): String {
        // split always returns at least one element, so last() never throws. A path without "/"
        // yields the whole string, and a trailing slash yields an empty string; for example,
        // "Event/12/" gives "", which numericId then rejects.
        return path.split("/").last()
    }

    /** The path's last segment as an id; a non-numeric or empty one is logged as an invalid payload. */
    private fun numericId(path: String, data: Map<String, String>): Long? {
        // toLongOrNull returns null for any non-digit content or a value outside the Long range.
        // For example, "12a" and " 12" both give null, while "-5" parses to -5.
        val id = lastPathSegment(path).toLongOrNull()
        if (id == null) logNotification(LogLevel.ERROR, KibanaMessageType.NotificationReceivedNotValidRemoteNotification, data)
        return id
    }

    /**
     * The named companion lets code post through NotificationHelper.showNotification without a
     * service instance. Every notification it builds goes to one shared channel.
     */
    companion object NotificationHelper {
        /**
         * notificationId defaults to the current time truncated to Int, so each call normally
         * posts a separate notification. Two calls in the same millisecond share an id, and the
         * later one replaces the earlier.
         */
        fun showNotification(
            context: Context,
            intent: PendingIntent?,
            title: String,
            message: String,
            imageUrl: String?,
            actions: List<NotificationCompat.Action>? = null,
            notificationId: Int = System.currentTimeMillis().toInt()
        ) {
            // Without POST_NOTIFICATIONS nothing is built or posted and no error is reported, so
            // callers cannot tell whether the notification appeared.
            val permissionGranted =
                FontLoader.hasPermission(context, android.Manifest.permission.POST_NOTIFICATIONS)

            if (permissionGranted) {
                // The same string serves as both the channel id and the visible channel name.
                // Changing it creates a new channel, and the old one keeps its user settings.
                val channelId = "SWP notifications"
                val notificationBuilder = NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.drawable.ic_logo_header)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setChannelId(channelId)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentIntent(intent)
                    .setAutoCancel(true)
                    .setStyle(NotificationCompat.BigTextStyle())
                // BigTextStyle is the default. When the image loads, the bitmap becomes the large
                // icon and BigPictureStyle replaces the text style. A null URL or a null bitmap
                // keeps the text style.
                imageUrl?.let { url ->
                    ImageLoader.loadBitmap(url)?.let { bitmap ->
                        notificationBuilder.setLargeIcon(bitmap)
                        notificationBuilder.setStyle(
                            NotificationCompat.BigPictureStyle().bigPicture(bitmap)
                        )
                    }
                }

                // Only reservation notifications pass actions; null or an empty list adds none.
                actions?.forEach {
                    notificationBuilder.addAction(it)
                }

                val notification = notificationBuilder.build()

                // The channel must exist (API 26+) or the notification is dropped; creating an
                // existing channel again changes nothing.
                NotificationManagerCompat.from(context).createNotificationChannel(
                    NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(channelId).build()
                )
                NotificationManagerCompat.from(context).notify(notificationId, notification)
            }
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        val resource = data["resource"]

        // A non-blank "resource" entry takes precedence: the rest of the payload is ignored and no
        // notification is shown. A blank or whitespace-only resource falls through to the
        // data-message handling.
        if (resource.isNullOrBlank())
            handleDataMessage(data)
        else
            handleResourceAction(resource)
    }

    override fun onNewToken(token: String) {
        // The token is saved in the background, and registration below starts without waiting for
        // the save, so the two may finish in either order.
        CoroutineRunner.runAsync {
            // copy keeps every other field of the current state and replaces only fcmToken.
            appStateStore.save(appStateStore.currentState().copy(fcmToken = token))
        }
        // Only success is logged. The on400 and onMessage handlers are empty, so those outcomes
        // leave no log entry and trigger no retry.
        ApiResultHandler.handle(
            deviceApi.registerDeviceToken(
                RegisterDeviceTokenRequestJson(
                    device = DeviceJson(deviceToken = token)
                )
            ),
            onSuccess = {
                logNotification(
                    LogLevel.INFO,
                    KibanaMessageType.NotificationRegisteringDeviceToken,
                    null,
                )
            },
            on400 = {},
            onMessage = {},
        )
    }
}
