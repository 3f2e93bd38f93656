/*
 * Adapts the Origo mobile-keys SDK to the app's CardAccessController contract. It covers endpoint
 * setup, update and removal, key and wallet-card lookup, scanning and door opening. SDK access
 * goes through getSdk, which builds the API config, reader array and scan options lazily and
 * initializes the SDK singleton on first use, so callers need no separate init call. Key and
 * endpoint operations reach the SDK through fetchMobileKeys, which yields null when the SDK throws
 * IllegalStateException, so those operations silently do nothing. Asynchronous results arrive
 * through anonymous SDK callbacks, which log outcomes through SharryAccess and then report to
 * caller-supplied lambdas.
 */
package origo.bridge

import access.card.CardAccessController
import access.card.issuance.AccessCardAction
import android.Manifest
import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.util.isAtLeastS
import app.util.pendingIntentFlags
import config.ApiConfig
import coroutines.CoroutineRunner
import com.selbevia.origo.api.OrigoMobileKey
import com.selbevia.origo.api.OrigoMobileKeysCallback
import com.selbevia.origo.api.OrigoMobileKeysException
import com.selbevia.origo.api.OrigoMobileKeysProgressCallback
import com.selbevia.origo.api.OrigoApiConfig
import com.selbevia.origo.api.OrigoSdkManager
import com.selbevia.origo.api.f_2
import com.selbevia.origo.api.ble.BleDevice
import com.selbevia.origo.api.ble.BleOptions
import com.selbevia.origo.api.ble.OrigoOpeningType
import com.selbevia.origo.api.ble.OrigoScanMode
import com.selbevia.origo.api.ble.d_2
import com.selbevia.origo.api.ble.l_2
import com.selbevia.origo.api.ble.m_2
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback
import com.selbevia.origo.wallet.listener.OrigoWalletSetupCallback
import com.mitanix.library_access.SharryAccess
import com.mitanix.library_access.device.AccessBroadcastReceiver
import com.mitanix.library_access.domain.entity.SdkAccessCard
import com.mitanix.library_access_hid.HidAccessManager
import com.mitanix.library_logger.entity.KibanaMessageType
import com.mitanix.library_logger.entity.LogLevel
import logging.AccessLogger
import nfc.hce.NfcParametersWrapper
import permissions.checkPermission
import org.joda.time.DateTime

class OrigoKeyManager : CardAccessController<OrigoMobileKey> {

    /**
     * Serves both as the application id in the API config and as the last argument passed to SDK
     * initialization.
     */
    private val appName: String = "HID-Origo-SampleApp"

    // description under which this device is registered as an endpoint
    private val endpointName: String =
        "HID-EXAMPLECORP-" + SharryAccess.accessConfig.brandName + "-" + SharryAccess.accessConfig.environment + " (" + SharryAccess.accessConfig.versionName + ")"

    /**
     * Evaluated lazily through scanConfig when getSdk first initializes the SDK, so bleEnabled is
     * read once at that moment; later changes to it leave the reader array unchanged.
     */
    private val readers: Array<d_2> by lazy {
        // With BLE enabled, two readers are created from the app context, each with l(true)
        // applied; with BLE disabled, the array is empty.
        if (SharryAccess.accessConfig.bleEnabled) {
            arrayOf(
                l_2(ApiConfig.LocaleSettingsCompanion.getContext()).apply { l(true) },
                m_2(ApiConfig.LocaleSettingsCompanion.getContext()).apply { l(true) }
            )
        } else {
            arrayOf()
        }
    }

    /**
     * Combines the reader array with every configured lock service code, spread as varargs, so an
     * empty code list passes no codes; the scan mode given is OPTIMIZE_PERFORMANCE.
     */
    private val scanConfig: BleOptions by lazy {
        BleOptions.a_2(readers, *SharryAccess.accessConfig.lockServiceCodes.toTypedArray())
            .b(true)
            .c(OrigoScanMode.OPTIMIZE_PERFORMANCE)
            .a()
    }

    /**
     * Built once on first use, with appName as the application id, endpointName as the description
     * and NFC parameters from a default NfcParametersBuilder.
     */
    private val origoApi: OrigoApiConfig by lazy {
        OrigoApiConfig.OrigoApiConfigBuilder()
            .setApplicationId(appName)
            .setApplicationDescription(endpointName)
            .setNfcParameters(NfcParametersWrapper.NfcParametersBuilder().build())
            .builder()
    }

    /**
     * Always returns the single lazily built config, so every read after the first yields the same
     * instance.
     */
    private val origoApiConfig: OrigoApiConfig
        get() = origoApi

    /**
     * Initializes the singleton with context, config, scan options and appName only while it
     * reports not initialized, and the first call triggers the lazy reader, scan and config
     * construction. Later calls reuse that initialization, so access-config changes made
     * afterwards are not picked up.
     */
    private fun getSdk(): OrigoSdkManager {
        val origoSdkManager = OrigoSdkManager.getInstance()
        if (!origoSdkManager.isInitialized()) {
            origoSdkManager.initialize(
                ApiConfig.LocaleSettingsCompanion.getContext(),
                origoApiConfig,
                scanConfig,
                appName
            )
        }
        return origoSdkManager
    }

    /**
     * Maps an IllegalStateException to null; callers chain with ?., so the whole operation,
     * including any callback they were given, is skipped in that case. Other exception types
     * propagate.
     */
    private fun fetchMobileKeys() = try {
        getSdk().getMobileKeys()
    } catch (e: IllegalStateException) {
        null
    }

    /**
     * Because getSdk attempts initialization first, this reports the state after that attempt
     * rather than before it.
     */
    fun isInitialized() = getSdk().isInitialized()

    fun isScanning() = getSdk().getReaderConnection().checkScanning()

    // setup google wallet and report whether the setup succeeded
    fun setupGoogleWallet(setupSuccessful: ((success: Boolean) -> Unit)?) {
        // When fetchMobileKeys yields null, setupSuccessful is never invoked, so a caller waiting
        // on it gets no answer.
        fetchMobileKeys()?.setupGoogleWallet(object : OrigoWalletSetupCallback {
            override fun onSuccess(response: OrigoProvisionResponse?) {
                setupSuccessful?.invoke(true)
            }

            // The status name is logged on the coroutine runner while false is reported at once,
            // so the callback can run before the log write.
            override fun onError(errorResponse: OrigoEndpointSetupErrorResponse) {
                CoroutineRunner.launch {
                    AccessLogger.logStatus(
                        ApiConfig.LocaleSettingsCompanion.getContext(),
                        errorResponse.status.name
                    )
                }
                setupSuccessful?.invoke(false)
            }
        })
    }

    // opens the first reader found while scanning
    override fun openDoor() {
        // Does nothing unless scanning is active; only the first listed reader is tried, cast to
        // BleDevice, and an empty list leaves the door untouched.
        if (isScanning()) {
            val reader = getSdk().getReaderConnection().listReaders().firstOrNull() as BleDevice?
            if (reader != null) {
                // Any failure while opening is printed and swallowed, so callers get no signal
                // that the reader was not opened.
                try {
                    getSdk().getReaderConnection().openReader(reader, OrigoOpeningType.APPLICATION_SPECIFIC)
                } catch (error: Exception) {
                    error.printStackTrace()
                }
            }
        }
    }

    override fun unregisterEndpoint(unregisterEndpointCallback: () -> Unit) {
        // unregisterEndpointCallback runs only on successful completion; on error the failure is
        // logged and the callback is never called. Progress values reach the empty a override and
        // are dropped.
        fetchMobileKeys()?.unregisterEndpoint(object : OrigoMobileKeysProgressCallback {
            override fun a(origoProgress: f_2?) {}

            // The error code name and cause message are read null-safely, so a null exception logs
            // "null" in both slots.
            override fun b(origoException: OrigoMobileKeysException?) {
                SharryAccess.logAction(
                    HidAccessManager.cardProvider,
                    LogLevel.ERROR,
                    KibanaMessageType("Unregister endpoint"),
                    "Unregister endpoint | ${origoException?.errorCode?.name} | ${origoException?.causeMessage}"
                )
            }

            override fun handleMobileKeysTransactionCompleted() {
                SharryAccess.logAction(
                    HidAccessManager.cardProvider,
                    LogLevel.INFO,
                    KibanaMessageType("Unregister endpoint"),
                    "Unregister endpoint | Success"
                )
                unregisterEndpointCallback.invoke()
            }
        })
    }

    /**
     * The try covers only the synchronous steps: getSdk, getReaderConnection and enableHce. The
     * "started" entry is logged right after the coroutine is launched, before scanning has begun,
     * and failures inside the coroutine do not reach this catch.
     */
    override fun startScanning() {
        // start scanning and handle success or failure
        try {
            val readerConnection = getSdk().getReaderConnection()
            // HCE is enabled before, and regardless of, whichever scanning branch the coroutine
            // takes.
            readerConnection.enableHce()
            CoroutineRunner.launch {
                // Foreground scanning with the notification is chosen only when BLE is enabled and
                // either the device is below Android S or background location is granted. For
                // example, with BLE enabled on S and the permission missing, the else branch calls
                // restartScanning.
                if (SharryAccess.accessConfig.bleEnabled && (!isAtLeastS() || (isAtLeastS() && checkPermission(
                        ApiConfig.LocaleSettingsCompanion.getContext(),
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    )))
                ) {
                    try {
                        readerConnection.startForegroundScanning(notification)
                    } catch (error: Exception) {
                        readerConnection.restartScanning()
                    }
                } else {
                    readerConnection.restartScanning()
                }
            }
            SharryAccess.logAction(
                HidAccessManager.cardProvider,
                LogLevel.INFO,
                KibanaMessageType.AccessScanning,
                "Start hardware scanning | Hardware scanning started"
            )
        } catch (error: IllegalStateException) {
            // Failure is logged at INFO level with the exception message; nothing is rethrown, and
            // there is no callback to report it to.
            SharryAccess.logAction(
                HidAccessManager.cardProvider,
                LogLevel.INFO,
                KibanaMessageType("Access scanning failed"),
                "Start hardware scanning | Hardware scanning failed | ${error.message}"
            )
        }
    }

    // ongoing notification for foreground scanning, with an action that opens the door
    private val notification: Notification
        get() {
            // A new Notification is built on every read, so each foreground start gets a fresh
            // action PendingIntent; the channel, icon, title and message come from SharryAccess
            // settings.
            return NotificationCompat.Builder(
                ApiConfig.LocaleSettingsCompanion.getContext(),
                SharryAccess.channelId
            )
                .setSmallIcon(SharryAccess.notificationIconDrawableRes)
                .setContentTitle(SharryAccess.appName)
                .setContentText(
                    "" + ApiConfig.LocaleSettingsCompanion.getContext()
                        .getString(SharryAccess.notificationMessageRes)
                )
                .addAction(
                    NotificationCompat.Action(
                        NotificationIcons.actionIcon,
                        SharryAccess.openDoorStringRes?.let {
                            // When openDoorStringRes is null, the action title is null.
                            ApiConfig.LocaleSettingsCompanion.getContext().getString(it)
                        },
                        PendingIntent.getBroadcast(
                            ApiConfig.LocaleSettingsCompanion.getContext(),
                            System.currentTimeMillis().toInt(),
                            Intent(
                                ApiConfig.LocaleSettingsCompanion.getContext(), AccessBroadcastReceiver::class.java
                            ).putExtra(
                                AccessCardAction.OpenDoorAction::class.java.simpleName, true
                            ),
                            pendingIntentFlags()
                        )
                    )
                )
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_LOW)
                .build()
        }

    /**
     * HCE is disabled synchronously, while the stop runs on the coroutine runner and only if
     * scanning is active, so a call made while already stopped neither stops nor logs. Unlike
     * startScanning, an IllegalStateException from getSdk is not caught here.
     */
    override fun stopScanning() {
        // stop scanning
        val readerConnection = getSdk().getReaderConnection()
        readerConnection.disableHce()
        CoroutineRunner.launch {
            if (readerConnection.checkScanning()) {
                readerConnection.stopScanning()
                SharryAccess.logAction(
                    HidAccessManager.cardProvider,
                    LogLevel.INFO,
                    KibanaMessageType.AccessStoppedScanning,
                    "Stop hardware scanning | Hardware scanning stopped"
                )
            }
        }
    }

    /**
     * Returns the first active wallet card, or null when keys are unavailable, the list is null or
     * empty, or listing throws; exceptions are printed, not propagated.
     */
    fun getActiveWalletCard() : OrigoProvisionResponse? {
        try {
            return fetchMobileKeys()?.let {
                it.listActiveGoogleWalletCards()?.firstOrNull()
            }

        } catch (origoException: OrigoMobileKeysException) {
            origoException.printStackTrace()
        } catch (origoException: Exception) {
            origoException.printStackTrace()
        }
        return null
    }

    /**
     * Does nothing when fetchMobileKeys yields null.
     */
    fun viewInGoogleWallet(cardId: String) {
        fetchMobileKeys()?.viewInGoogleWallet(cardId)
    }

    /**
     * The nullable cast turns a null first element into null, while an element of another type
     * throws ClassCastException, which the generic catch turns into null.
     */
    override fun firstMobileKey(): OrigoMobileKey? {
        try {
            return fetchMobileKeys()?.listMobileKeys()?.firstOrNull() as OrigoMobileKey?
        } catch (origoException: OrigoMobileKeysException) {
            origoException.printStackTrace()
        } catch (origoException: Exception) {
            origoException.printStackTrace()
        }
        return null
    }

    /**
     * The optional values from d() and f() are wrapped in DateTime only when non-null, so absent
     * values stay null in the card; cardNumber and h() pass through unchanged.
     */
    override fun toAccessCard(key: OrigoMobileKey): SdkAccessCard {
        return SdkAccessCard(
            key.cardNumber,
            key.h(),
            key.d()?.let{DateTime(it)},
            key.f()?.let{DateTime(it)}
        )
    }

    override fun cardNumber(card: OrigoMobileKey): String {
        return card.cardNumber
    }

    /**
     * Yields false both when the keys object is unavailable and when the SDK returns null.
     */
    fun isEndpointSetupComplete()
            = fetchMobileKeys()?.isEndpointSetupComplete()?:false

    /**
     * On success the order is log entry, then OrigoKeyEvents.onStartupCompleted, then
     * applicationStartedCallback; on error only a log entry is written and the callback is never
     * invoked.
     */
    override fun applicationStartup(applicationStartedCallback: () -> Unit) {
        fetchMobileKeys()?.applicationStartup(object : OrigoMobileKeysCallback {
            override fun handleMobileKeysTransactionCompleted() {
                SharryAccess.logAction(
                    HidAccessManager.cardProvider,
                    LogLevel.INFO,
                    KibanaMessageType("Access Startup SDK"),
                    "Application startup SDK | Success"
                )
                OrigoKeyEvents.onStartupCompleted()
                applicationStartedCallback.invoke()
            }

            override fun b(origoException: OrigoMobileKeysException?) {
                SharryAccess.logAction(
                    HidAccessManager.cardProvider,
                    LogLevel.ERROR,
                    KibanaMessageType.AccessErrorSeosSDK,
                    "Application startup SDK | ${origoException?.errorCode?.name} | ${origoException?.causeMessage}"
                )
            }
        })
    }

    override fun setupEndpoint(invitationCode: String, setupSuccessful: ((success: Boolean) -> Unit)?) {
        // invitationCode is passed after the callback. setupSuccessful receives true on completion
        // and false on error, unless fetchMobileKeys yields null, in which case it is never
        // called.
        fetchMobileKeys()?.endpointSetup(object : OrigoMobileKeysCallback {
            override fun handleMobileKeysTransactionCompleted() {
                SharryAccess.logAction(
                    HidAccessManager.cardProvider,
                    LogLevel.INFO,
                    KibanaMessageType("Access SEOS setup"),
                    "Endpoint setup SDK | Success")
                setupSuccessful?.invoke(true)
            }

            override fun b(origoException: OrigoMobileKeysException?) {
                SharryAccess.logAction(
                    HidAccessManager.cardProvider,
                    LogLevel.ERROR,
                    KibanaMessageType.AccessErrorSeosSDK,
                    "Endpoint setup SDK | ${origoException?.errorCode?.name} | ${origoException?.causeMessage}"
                )
                setupSuccessful?.invoke(false)
            }
        }, invitationCode)
    }

    fun setupIssuanceEndpoint(issuanceToken: String, setupSuccessful: ((success: Boolean) -> Unit)?) {
        // Uses the setup-callback variant of endpointSetup with the issuance token. Both the
        // transaction-completed and setup-succeeded paths report true, and both the SDK-error and
        // setup-failed paths report false.
        fetchMobileKeys()?.endpointSetup(object : OrigoEndPointSetupCallback  {
            override fun handleMobileKeysTransactionCompleted() {
                SharryAccess.logAction(
                    HidAccessManager.cardProvider,
                    LogLevel.INFO,
                    KibanaMessageType("Access Add to wallet"),
                    "Add to wallet SDK | Success")
                setupSuccessful?.invoke(true)
            }

            override fun b(origoException: OrigoMobileKeysException?) {
                SharryAccess.logAction(
                    HidAccessManager.cardProvider,
                    LogLevel.ERROR,
                    KibanaMessageType("Access Add to wallet"),
                    "Add to wallet SDK | ${origoException?.errorCode?.name} | ${origoException?.causeMessage}"
                )
                setupSuccessful?.invoke(false)
            }

            override fun onSetupSucceeded() {
                setupSuccessful?.invoke(true)
            }

            // The failure status name is logged on the coroutine runner, while false is reported
            // immediately.
            override fun onSetupFailed(errorResponse: OrigoEndpointSetupErrorResponse) {
                CoroutineRunner.launch {
                    AccessLogger.logStatus(
                        ApiConfig.LocaleSettingsCompanion.getContext(),
                        errorResponse.status.name
                    )
                }
                setupSuccessful?.invoke(false)
            }

        }, issuanceToken)
    }

    fun updateEndpoint(endpointUpdatedSuccess: () -> Unit) {
        fetchMobileKeys()?.endpointUpdate(object : OrigoMobileKeysProgressCallback {
            // Progress values are received and dropped.
            override fun a(origoProgress: f_2?) {}

            override fun handleMobileKeysTransactionCompleted() {
                // The log type comes from a fresh key listing. A non-empty list gives
                // AccessSeosUpdated. An empty list, a null result from unavailable keys
                // (when(null) falls to else) or an OrigoMobileKeysException gives
                // AccessSeosUpdatedNoCard.
                SharryAccess.logAction(
                    HidAccessManager.cardProvider,
                    LogLevel.INFO,
                    try {
                        when (fetchMobileKeys()?.listMobileKeys()?.isNotEmpty()) {
                            true -> KibanaMessageType.AccessSeosUpdated
                            else -> KibanaMessageType.AccessSeosUpdatedNoCard
                        }
                    } catch (origoException: OrigoMobileKeysException) {
                        KibanaMessageType.AccessSeosUpdatedNoCard
                    },
                    "Endpoint update SDK | Success"
                )
            }

            // Errors are logged at ERROR level with code name and cause message; a null exception
            // logs "null" in both slots.
            override fun b(origoException: OrigoMobileKeysException?) {
                SharryAccess.logAction(
                    HidAccessManager.cardProvider,
                    LogLevel.ERROR,
                    KibanaMessageType.AccessErrorSeosSDK,
                    "Endpoint update SDK | ${origoException?.errorCode?.name} | ${origoException?.causeMessage}"
                )
            }
        })
        endpointUpdatedSuccess.invoke()
    }
}
