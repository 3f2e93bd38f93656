package com.mitanix.library_access

import access.RevokeState
import access.card.CardAccess
import access.card.WalletCardController
import access.card.issuance.AccessCardAction
import access.card.issuance.UnlockState
import access.card.issuance.WalletCardAction
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import com.mitanix.library_access.domain.entity.CardProvider
import com.mitanix.library_logger.SharryLogger
import com.mitanix.library_logger.entity.KibanaMessageType
import com.mitanix.library_logger.entity.LogComponent
import com.mitanix.library_logger.entity.LogLevel
import network.AccessApi
import java.lang.ref.WeakReference

/**
 * The access library's entry point: its configuration, the card managers of each provider, the
 * actions the app runs on them and the states they report back.
 */
object SharryAccess {

    /** What the access library works with: the building, its readers and its card providers. */
    class AccessConfig(
        val brandName: String,
        val environment: String,
        val versionName: String,
        val bleEnabled: Boolean,
        val lockServiceCodes: List<Int>,
        private val cardProviders: List<CardProvider>,
    ) {
        fun cardProviders(): List<CardProvider> = cardProviders
    }

    lateinit var accessConfig: AccessConfig
    lateinit var sharedPreferences: SharedPreferences
    lateinit var accessApiInstance: AccessApi

    /** The signed-in user's uuid, which every access API call is made for. */
    var userUuidCallback: () -> String? = { null }

    // the ongoing scan notification
    var channelId: String = "access"
    var appName: String = ""
    var notificationIconDrawableRes: Int = android.R.drawable.stat_sys_data_bluetooth
    var notificationMessageRes: Int = android.R.string.unknownName
    var openDoorStringRes: Int? = null

    /** Outcome of the latest door opening or card issuing, for the user to see. */
    val userMessage = MutableLiveData<UnlockState>()

    @get:JvmName("cardRevokingState")
    val isCardRevoking = MutableLiveData<RevokeState>()

    @get:JvmName("walletCardRevokingState")
    val isWalletCardRevoking = MutableLiveData<RevokeState>()

    private val isCardActivating = MutableLiveData<RevokeState>()
    private val openingEvent = MutableLiveData(false)

    private val accessManagers = HashMap<CardProvider, CardAccess<*>>()
    private val walletManagers = HashMap<CardProvider, WalletCardController>()
    private var activityCallback: (() -> WeakReference<Activity>)? = null

    fun init(context: Context, config: AccessConfig, accessApi: AccessApi, userUuid: () -> String?) {
        accessConfig = config
        sharedPreferences = context.getSharedPreferences("sharry_access", Context.MODE_PRIVATE)
        accessApiInstance = accessApi
        userUuidCallback = userUuid
        if (appName.isEmpty()) appName = context.applicationInfo.loadLabel(context.packageManager).toString()
    }

    /** Makes [accessManager] (and [walletManager], by default the same object when it handles wallet cards) the managers of [provider]. */
    fun register(
        provider: CardProvider,
        accessManager: CardAccess<*>,
        walletManager: WalletCardController? = accessManager as? WalletCardController,
    ) {
        accessManagers[provider] = accessManager
        walletManager?.let { walletManagers[provider] = it }
    }

    fun accessManager(provider: CardProvider): CardAccess<*> =
        accessManagers[provider] ?: throw IllegalStateException("no access manager registered for $provider")

    fun walletManager(provider: CardProvider): WalletCardController =
        walletManagers[provider] ?: throw IllegalStateException("no wallet card manager registered for $provider")

    fun performAccessAction(cardProvider: CardProvider, action: AccessCardAction) {
        logAction(cardProvider, LogLevel.INFO, KibanaMessageType("Access action"), "Perform access action | $action")
        action.invoker(cardProvider.accessManager)
    }

    fun performAccessWalletAction(cardProvider: CardProvider, action: WalletCardAction) {
        logAction(cardProvider, LogLevel.INFO, KibanaMessageType("Access wallet action"), "Perform wallet action | $action")
        action.invoker(cardProvider.accessWalletManager)
    }

    fun logAction(target: CardProvider, logLevel: LogLevel, kibanaMessageType: KibanaMessageType, message: String) {
        SharryLogger.logEvent(LogComponent.ACCESS, logLevel, kibanaMessageType, mapOf("provider" to target.name, "message" to message))
    }

    fun isCardRevoking(): MutableLiveData<RevokeState> = isCardRevoking

    fun isWalletCardRevoking(): MutableLiveData<RevokeState> = isWalletCardRevoking

    fun isCardActivating(): MutableLiveData<RevokeState> = isCardActivating

    /** True while the user has asked for a door to open. */
    fun getOpeningEvent(): MutableLiveData<Boolean> = openingEvent

    /** The activity a provider's SDK may need (held weakly by the caller's reference). */
    fun setActivityCallback(callback: () -> WeakReference<Activity>) {
        activityCallback = callback
    }

    fun activity(): Activity? = activityCallback?.invoke()?.get()
}
