/*
 * Builds the list of access status messages: at most one account, parking or payment message and
 * at most one device message (Bluetooth, NFC, location, GPS or Wi-Fi), each a lazily created
 * AccessItem. getItems refreshes the indicator LiveData, then findItem and findIndicatorItem run
 * their state checks in priority order and pick the item for the first check that reports OFF.
 * Changes arrive through observers on the parking and card lists, the NFC and Bluetooth state
 * LiveData, system broadcasts to broadcastReceiver and the close callbacks. Each of these ends in
 * notifyDataChanged so the list is rebuilt. Item actions either open a system settings screen or
 * fire one of the public events for the UI to handle.
 */
package com.mitanix.component_access.data.repository

import ab.AppStateRepository
import ab.SignInUserRepository
import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.nfc.NfcAdapter
import android.provider.Settings
import android.view.Gravity
import androidx.lifecycle.MutableLiveData
import cc.CardListRepository
import cc.ParkingRepository
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.PreferenceKey
import com.mitanix.component_access.domain.entity.AccessItem
import com.mitanix.component_access.domain.entity.MessageAction
import com.mitanix.component_access.domain.entity.StatusStyle
import com.mitanix.library_access.domain.entity.CardProvider
import com.mitanix.library_logger.SharryLogger
import com.mitanix.library_logger.entity.KibanaMessageType
import com.mitanix.library_logger.entity.LogComponent
import com.mitanix.library_logger.entity.LogLevel
import app.util.isAtLeastQ
import app.util.isAtLeastS
import la.ListDataSource
import dispatcher.MainDispatcher
import access.card.issuance.SingleLiveEvent
import config.ApiConfig
import ra.isPaymentConfigured
import sa.hasPermission
import settings.SettingsRepository
import app.res.IconIds
import app.res.StringRes

/**
 * Must be created on the main thread, because its property initializers and init block call
 * LiveData.observeForever, which asserts that thread.
 */
class AccessMessageRepository(
    private val signedInUserRepository: SignInUserRepository,
    private val appStateRepository: AppStateRepository,
    private val parkingRepository: ParkingRepository,
    private val settingsRepository: SettingsRepository,
    private val cardListRepository: CardListRepository
) : ListDataSource<AccessItem>(MainDispatcher) {
    /**
     * Holds the Wi-Fi warning dismissal in memory only. Unlike markWarningClosed it is not stored
     * as a preference, so it lasts only as long as this instance.
     */
    private var dismissed: Boolean = false

    /**
     * One-shot triggers for the UI that item actions fire by setting a new Any(). bleSettingsEvent
     * comes from licensePlateWarningItem, activeLicenseEvent from wifiSettingsItem, licenseEvent
     * from locationItem and nfcPaymentItem, and paymentEvent from bleScanItem and nfcSettingsItem.
     * bluetoothEvent comes from wifiWarningItem, cardEvent from signInItem and wifiEvent from
     * licensePlateItem.
     */
    val bleSettingsEvent = SingleLiveEvent<Any>()
    val activeLicenseEvent = SingleLiveEvent<Any>()
    val licenseEvent = SingleLiveEvent<Any>()
    val paymentEvent = SingleLiveEvent<Any>()
    val bluetoothEvent = SingleLiveEvent<Any>()
    val wifiEvent = SingleLiveEvent<Any>()
    val cardEvent = SingleLiveEvent<Any>()

    /**
     * Falls back to true when there is no card provider or access manager, so NFC is then judged
     * by hardware and adapter alone. computeNfcState reads this and hasNfcHardware, so both must
     * stay declared above nfcState, whose initializer calls that function.
     */
    val nfcSupported =
        MutableLiveData(signedInUserRepository.cardProvider?.accessManager?.supportsNfc(ApiConfig.context) ?: true)
    val hasNfcHardware = NfcAdapter.getDefaultAdapter(ApiConfig.context) != null

    /**
     * bleScanState and locationState have no observer in this class. getItems and
     * refreshIndicatorStates keep them current for observers elsewhere.
     */
    val bleScanState = MutableLiveData(computeBleScanState())
    /**
     * Set from outside. getWifiState reports OFF only while this is true and dismissWifiWarning
     * has not run.
     */
    val wifiWarningShown = MutableLiveData(false)
    val locationState = MutableLiveData(computeLocationState())
    /**
     * Observed forever, so every assigned value is logged and triggers a rebuild, even when it is
     * unchanged. observeForever also delivers the initial value immediately, so the observer
     * already runs during construction.
     */
    val nfcState = MutableLiveData(computeNfcState()).also { liveData ->
        liveData.observeForever {
            liveData.value?.let { indicatorState ->
                SharryLogger.logEvent(
                    component = LogComponent.ACCESS,
                    level = LogLevel.INFO,
                    message = indicatorState.nfcKibanaMessageType
                )
            }

            notifyDataChanged()
        }
    }
    /**
     * Follows the same pattern as nfcState, but logs the Bluetooth message type of each state.
     */
    val bleState = MutableLiveData(getBluetoothState()).also { liveData ->
        liveData.observeForever {
            liveData.value?.let { indicatorState ->
                SharryLogger.logEvent(
                    component = LogComponent.ACCESS,
                    level = LogLevel.INFO,
                    message = indicatorState.bleKibanaMessageType
                )
            }

            notifyDataChanged()
        }
    }
    /**
     * Has an effect only once registered for these actions. Bluetooth and NFC adapter changes
     * recompute their state, and the observers above log it and rebuild the list. Connectivity and
     * Wi-Fi network changes rebuild the list directly, and any other action is ignored.
     */
    val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> bleState.value = getBluetoothState()
                NfcAdapter.ACTION_ADAPTER_STATE_CHANGED -> nfcState.value = computeNfcState()
                ConnectivityManager.CONNECTIVITY_ACTION -> notifyDataChanged()
                WifiManager.NETWORK_STATE_CHANGED_ACTION -> notifyDataChanged()
                else -> {}
            }
        }
    }

    init {
        // Rebuilds whenever the parking or card list changes, because the license plate, active
        // license plate and card list checks read these lists.
        parkingRepository.list.observeForever {
            notifyDataChanged()
        }

        cardListRepository.list.observeForever {
            notifyDataChanged()
        }
    }

    /**
     * Refreshing the four indicators first fires the nfcState and bleState observers on every
     * call, which log and call notifyDataChanged. The result holds zero, one or two items: first
     * the account group's item, then the device group's item.
     */
    override fun getItems(): List<AccessItem> {
        bleState.value = getBluetoothState()
        nfcState.value = computeNfcState()
        bleScanState.value = computeBleScanState()
        locationState.value = computeLocationState()

        return buildList {
            // Passing OFF makes each when branch compare OFF with a check's result, so the first
            // check that reports OFF selects its item.
            findItem(IndicatorState.OFF)?.let { item ->
                add(item)
            }
            findIndicatorItem(IndicatorState.OFF)?.let { item ->
                add(item)
            }
        }
    }

    /**
     * Determine the account, parking and payment item for a given state,
     * in order of priority.
     */
    private fun findItem(state: IndicatorState): AccessItem? = when (state) {
        // Branch conditions run top to bottom and stop at the first match, so later checks run
        // only when earlier ones are not OFF. Example: a signed-in user who is waiting for manual
        // verification and has not closed that warning gets approvalItem, and the plate, payment
        // and card checks never run.
        getSignInState() -> signInItem
        getApprovalState() -> approvalItem
        getLicensePlateState() -> licensePlateWarningItem
        // getActiveLicensePlateState pairs with wifiSettingsItem, which carries the active license
        // plate text. getPaymentState pairs with licenseItem, the no-payment message, and
        // getCardListState pairs with licensePlateItem, the parking bookings info.
        getActiveLicensePlateState() -> wifiSettingsItem
        getPaymentState() -> licenseItem
        getCardListState() -> licensePlateItem

        else -> null
    }

    /**
     * Determine the bluetooth, NFC, location and wifi item for a given state,
     * in order of priority.
     */
    private fun findIndicatorItem(state: IndicatorState): AccessItem? = when (state) {
        // Bluetooth is OFF here only when BLE is used and supported but the adapter is disabled. A
        // missing Bluetooth permission takes precedence and gives bleScanItem. Otherwise a scan
        // state of OFF can only come from a missing location permission, so locationItem offers
        // both fixes; if neither applies, bluetoothItem is shown.
        getBluetoothState() -> when {
            needsBluetoothPermission() -> bleScanItem
            computeBleScanState() == state -> locationItem
            else -> bluetoothItem
        }
        // NFC is OFF only when it is supported and the hardware exists but the adapter is
        // disabled. cardListItem's action opens the NFC settings.
        computeNfcState() -> cardListItem
        // Reached only when neither Bluetooth nor NFC is OFF.
        getGpsState() -> gpsItem
        // A scan state of OFF with Bluetooth ON gives nfcSettingsItem when a Bluetooth permission
        // is missing. Otherwise it gives nfcPaymentItem, whose action fires licenseEvent for the
        // location permission.
        computeBleScanState() -> if (needsBluetoothPermission()) nfcSettingsItem else nfcPaymentItem
        // Lowest priority, so the Wi-Fi warning appears only when no other device problem is
        // found.
        getWifiState() -> wifiWarningItem

        else -> null
    }

    /**
     * Check if app has location permission granted
     */
    private fun hasLocationPermission(context: Context): Boolean {
        // From Android 10 only fine location counts; below it, either coarse or fine is enough.
        // The infix or evaluates both checks.
        return if (isAtLeastQ()) {
            context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            context.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) or
                    context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    /**
     * Determine bluetooth indicator state
     */
    private fun getBluetoothState(): IndicatorState = when {
        // NOT_SUPPORTED covers three cases: no BLE access method, no BLE system feature, or no
        // adapter. The last includes a SecurityException caught in getBluetoothAdapter.
        !usesBle() -> IndicatorState.NOT_SUPPORTED
        !hasBleFeature() -> IndicatorState.NOT_SUPPORTED
        getBluetoothAdapter() == null -> IndicatorState.NOT_SUPPORTED
        getBluetoothAdapter()?.isEnabled == true -> IndicatorState.ON
        else -> IndicatorState.OFF
    }

    /**
     * Determine combined state for BLE scan
     */
    private fun computeBleScanState(): IndicatorState {
        // Returns OFF for the first missing requirement: Bluetooth permissions on Android 12 and
        // later, then foreground location when background location is not needed, then background
        // location when it is. Example: a Salto provider on Android 11 needs location but not
        // background location, so missing fine location gives OFF.
        if (getBluetoothState() == IndicatorState.NOT_SUPPORTED) return IndicatorState.NOT_SUPPORTED
        if (needsBluetoothPermission()) return IndicatorState.OFF
        if (!needsBackgroundLocation() && needsLocationPermission() && !hasLocationPermission(ApiConfig.context)) return IndicatorState.OFF
        // When background location is needed, the foreground check above is skipped and
        // ACCESS_BACKGROUND_LOCATION alone decides.
        if (needsBackgroundLocation() && !ApiConfig.context.hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) return IndicatorState.OFF

        return IndicatorState.ON
    }

    /**
     * Determine location indicator state
     */
    private fun computeLocationState(): IndicatorState {
        // Uses the same location rules as computeBleScanState but skips the Bluetooth permission
        // step. On Android 12 and later this can therefore be ON while the scan state is OFF.
        if (getBluetoothState() == IndicatorState.NOT_SUPPORTED) return IndicatorState.NOT_SUPPORTED
        if (!needsBackgroundLocation() && needsLocationPermission() && !hasLocationPermission(ApiConfig.context)) return IndicatorState.OFF
        if (needsBackgroundLocation() && !ApiConfig.context.hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) return IndicatorState.OFF

        return IndicatorState.ON
    }

    /**
     * Determine GPS indicator state
     */
    private fun getGpsState(): IndicatorState {
        if (getBluetoothState() == IndicatorState.NOT_SUPPORTED) return IndicatorState.NOT_SUPPORTED

        // The GPS provider is consulted only when the access method needs location. Otherwise GPS
        // is reported ON even if it is disabled.
        if (needsLocationPermission()) {
            val locationManager = ApiConfig.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val gpsIsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            if (!gpsIsEnabled) {
                return IndicatorState.OFF
            }
        }

        return IndicatorState.ON
    }

    /**
     * Determine NFC indicator state
     */
    private fun computeNfcState(): IndicatorState = when {
        // A null nfcSupported value does not count as unsupported and falls through to the
        // hardware and adapter checks.
        nfcSupported.value == false -> IndicatorState.NOT_SUPPORTED
        !hasNfcHardware -> IndicatorState.NOT_SUPPORTED
        // When the device has an adapter that is disabled, the result is OFF.
        NfcAdapter.getDefaultAdapter(ApiConfig.context)?.isEnabled == true -> IndicatorState.ON
        else -> IndicatorState.OFF
    }

    /**
     * Determine if the active license plate warning is shown (OFF)
     */
    private fun getActiveLicensePlateState(): IndicatorState = when {
        // Reports OFF only when parking is enabled, the user may access and manage license plates,
        // no plate in the list is active (a null list counts as empty) and the warning has not
        // been closed.
        settingsRepository.settings?.parkingEnabled != true -> IndicatorState.ON
        signedInUserRepository.user().value?.permissions?.canAccess() != true -> IndicatorState.ON
        signedInUserRepository.user().value?.permissions?.canManageLicensePlates() != true -> IndicatorState.ON
        parkingRepository.list.value.orEmpty().firstOrNull { it.isActive == true } != null -> IndicatorState.ON
        isWarningClosed(PreferenceKey.CLOSED_ACTIVE_LICENSE_PLATE_WARNING) -> IndicatorState.ON
        else -> IndicatorState.OFF
    }

    /**
     * Determine if the license plate warning is shown (OFF)
     */
    private fun getLicensePlateState(): IndicatorState = when {
        settingsRepository.settings?.parkingEnabled != true -> IndicatorState.ON
        signedInUserRepository.user().value?.permissions?.canAccess() != true -> IndicatorState.ON
        signedInUserRepository.user().value?.permissions?.canManageLicensePlates() != true -> IndicatorState.ON
        // A null list gives null != 0, which is true, so the warning waits until the list has
        // loaded and is empty. For example, a null list and a list of 3 plates both give ON, and
        // only an empty loaded list can give OFF.
        parkingRepository.list.value?.size != 0 -> IndicatorState.ON
        isWarningClosed(PreferenceKey.CLOSED_LICENSE_PLATE_WARNING) -> IndicatorState.ON
        else -> IndicatorState.OFF
    }

    /**
     * Determine if wifi warning or not
     */
    private fun getWifiState(): IndicatorState = when {
        wifiWarningShown.value != true -> IndicatorState.ON
        dismissed -> IndicatorState.ON

        else -> IndicatorState.OFF
    }

    /**
     * Determine if payment method is configured or not
     */
    private fun getPaymentState(): IndicatorState = when {
        isPaymentConfigured() -> IndicatorState.ON

        else -> IndicatorState.OFF
    }

    /**
     * Determine card list indicator state; OFF when cards are present
     */
    private fun getCardListState(): IndicatorState = when {
        // OFF requires accessBookingEnabled to convert to true, accessAdminEnabled to be true and
        // a non-empty card list. Missing settings give ON.
        settingsRepository.settings?.accessBookingEnabled?.toBoolean() != true -> IndicatorState.ON
        settingsRepository.settings?.accessAdminEnabled != true -> IndicatorState.ON
        cardListRepository.list.value.isNullOrEmpty() -> IndicatorState.ON

        else -> IndicatorState.OFF
    }

    /**
     * Determine approval waiting for manual verification
     */
    private fun getApprovalState(): IndicatorState = when {
        // OFF only while the auth state is MANUAL_VERIFICATION_WAITING and the user has not closed
        // the warning.
        appStateRepository.currentState().authState != AuthState.MANUAL_VERIFICATION_WAITING -> IndicatorState.ON
        isWarningClosed(PreferenceKey.CLOSED_USER_NOT_APPROVED_WARNING) -> IndicatorState.ON

        else -> IndicatorState.OFF
    }

    /**
     * Determine if user is signed in
     */
    private fun getSignInState(): IndicatorState = when {
        // findItem checks this first, so a signed-out user only ever sees signInItem in the
        // account group.
        appStateRepository.currentState().authState.isSignedIn() -> IndicatorState.ON

        else -> IndicatorState.OFF
    }

    /**
     * Each item is created on first use, and the same instance is returned on every later getItems
     * call. Closing this one stores CLOSED_NFC_PAYMENT_WARNING, and its action opens the NFC
     * payment settings.
     */
    private val nfcPaymentWarningItem: AccessItem by lazy {
        AccessItem(
            style = StatusStyle.Info,
            description = StringRes.access_nfc_payment_warning,
            onClose = { markWarningClosed(PreferenceKey.CLOSED_NFC_PAYMENT_WARNING) },
            actions = listOf(
                MessageAction(
                    actionMessageResId = StringRes.access_nfc_payment_warning_action,
                    iconGravity = Gravity.END,
                    iconDrawableRes = IconIds.ic_action_trailing,
                    action = { openNfcPaymentSettings() }
                )
            )
        )
    }

    private fun isWarningClosed(type: PreferenceKey): Boolean = appStateRepository.isPreferenceSet(type)

    /**
     * Stores the close as a preference so the matching check returns ON from then on, then
     * rebuilds so the item disappears at once.
     */
    private fun markWarningClosed(type: PreferenceKey) {
        appStateRepository.setPreference(type, true)
        notifyDataChanged()
    }

    /**
     * No close callback is given, so unlike the warnings this item cannot be marked closed. It
     * leaves the list only when getGpsState stops reporting OFF.
     */
    private val gpsItem: AccessItem by lazy {
        AccessItem(
            style = StatusStyle.Error,
            description = StringRes.access_gps_error,
            onClose = null,
            actions = listOf(
                MessageAction(
                    actionMessageResId = StringRes.access_gps_action,
                    iconGravity = Gravity.END,
                    iconDrawableRes = IconIds.ic_action_trailing,
                    action = { openLocationSettings() }
                )
            )
        )
    }

    /**
     * Offers two fixes: opening the Bluetooth settings, or firing licenseEvent for the location
     * permission.
     */
    private val locationItem: AccessItem by lazy {
        AccessItem(
            style = StatusStyle.Error,
            description = StringRes.access_location_error,
            onClose = null,
            actions = listOf(
                MessageAction(
                    actionMessageResId = StringRes.access_bluetooth_action,
                    iconGravity = Gravity.END,
                    iconDrawableRes = IconIds.ic_action_trailing,
                    action = { openBluetoothSettings() }
                ),
                MessageAction(
                    actionMessageResId = StringRes.access_location_permission_action,
                    iconGravity = Gravity.END,
                    iconDrawableRes = IconIds.ic_action_trailing,
                    action = { licenseEvent.value = Any() }
                )
            )
        )
    }

    private val bluetoothItem: AccessItem by lazy {
        AccessItem(
            style = StatusStyle.Error,
            description = StringRes.access_bluetooth_error,
            onClose = null,
            actions = listOf(
                MessageAction(
                    actionMessageResId = StringRes.access_bluetooth_action,
                    iconGravity = Gravity.END,
                    iconDrawableRes = IconIds.ic_action_trailing,
                    action = { openBluetoothSettings() }
                )
            )
        )
    }

    /**
     * Offers firing paymentEvent and opening the Bluetooth settings.
     */
    private val bleScanItem: AccessItem by lazy {
        AccessItem(
            style = StatusStyle.Error,
            description = StringRes.access_bluetooth_permission_error,
            onClose = null,
            actions = listOf(
                MessageAction(
                    actionMessageResId = StringRes.access_no_nfc_action,
                    iconGravity = Gravity.END,
                    iconDrawableRes = IconIds.ic_action_trailing,
                    action = { paymentEvent.value = Any() }
                ),
                MessageAction(
                    actionMessageResId = StringRes.access_bluetooth_action,
                    iconGravity = Gravity.END,
                    iconDrawableRes = IconIds.ic_action_trailing,
                    action = { openBluetoothSettings() }
                )
            )
        )
    }

    private val nfcSettingsItem: AccessItem by lazy {
        AccessItem(
            style = StatusStyle.Error,
            description = StringRes.access_no_nfc_error,
            onClose = null,
            actions = listOf(
                MessageAction(
                    actionMessageResId = StringRes.access_no_nfc_action,
                    iconGravity = Gravity.END,
                    iconDrawableRes = IconIds.ic_action_trailing,
                    action = { paymentEvent.value = Any() }
                )
            )
        )
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context. Every settings
     * screen opened here uses the same flag.
     */
    fun openNfcSettings() {
        ApiConfig.context.startActivity(Intent(Settings.ACTION_NFC_SETTINGS).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    /**
     * Closing stores CLOSED_ACTIVE_LICENSE_PLATE_WARNING, which getActiveLicensePlateState reads,
     * so the close lasts beyond this instance.
     */
    private val wifiSettingsItem: AccessItem by lazy {
        AccessItem(
            style = StatusStyle.Warning,
            description = StringRes.access_active_license_plate_missing_warning,
            onClose = { markWarningClosed(PreferenceKey.CLOSED_ACTIVE_LICENSE_PLATE_WARNING) },
            actions = listOf(
                MessageAction(
                    actionMessageResId = StringRes.access_active_license_plate_missing_warning_action,
                    action = { activeLicenseEvent.value = Any() }
                )
            )
        )
    }

    /**
     * Closing stores CLOSED_LICENSE_PLATE_WARNING, which getLicensePlateState reads.
     */
    private val licensePlateWarningItem: AccessItem by lazy {
        AccessItem(
            style = StatusStyle.Warning,
            description = StringRes.access_license_plate_missing_warning,
            onClose = { markWarningClosed(PreferenceKey.CLOSED_LICENSE_PLATE_WARNING) },
            actions = listOf(
                MessageAction(
                    actionMessageResId = StringRes.license_plate_badge_access_title,
                    iconGravity = Gravity.START,
                    iconDrawableRes = IconIds.ic_license_plate,
                    action = { bleSettingsEvent.value = Any() }
                )
            )
        )
    }

    /**
     * Has no actions; it can only be closed, and getApprovalState reads the stored preference that
     * the close sets.
     */
    private val approvalItem: AccessItem by lazy {
        AccessItem(
            style = StatusStyle.Warning,
            description = StringRes.access_not_approved,
            onClose = { markWarningClosed(PreferenceKey.CLOSED_USER_NOT_APPROVED_WARNING) }
        )
    }

    private val signInItem: AccessItem by lazy {
        AccessItem(
            style = StatusStyle.Warning,
            description = StringRes.access_please_sign_in,
            onClose = null,
            actions = listOf(
                MessageAction(
                    actionMessageResId = StringRes.sign_in_action,
                    iconGravity = Gravity.START,
                    iconDrawableRes = IconIds.ic_sign_in,
                    action = { cardEvent.value = Any() }
                )
            )
        )
    }

    private val licensePlateItem: AccessItem by lazy {
        AccessItem(
            style = StatusStyle.Info,
            description = StringRes.parking_bookings_info,
            onClose = null,
            actions = listOf(
                MessageAction(
                    actionMessageResId = StringRes.parking_bookings_info_action,
                    iconGravity = Gravity.END,
                    iconDrawableRes = IconIds.ic_action_trailing,
                    action = { wifiEvent.value = Any() }
                )
            )
        )
    }

    private val cardListItem: AccessItem by lazy {
        AccessItem(
            style = StatusStyle.Error,
            description = StringRes.access_where_no_card_found_warning,
            onClose = null,
            actions = listOf(
                MessageAction(
                    actionMessageResId = StringRes.access_no_card_action,
                    iconGravity = Gravity.END,
                    iconDrawableRes = IconIds.ic_action_trailing,
                    action = { openNfcSettings() }
                )
            )
        )
    }

    private val licenseItem: AccessItem by lazy {
        AccessItem(
            style = StatusStyle.Warning,
            description = StringRes.access_no_payment_error,
            onClose = null,
            actions = listOf(
                MessageAction(
                    actionMessageResId = StringRes.access_wifi_fix_action,
                    iconGravity = Gravity.END,
                    iconDrawableRes = IconIds.ic_action_trailing,
                    action = { openWifiSettings() }
                )
            )
        )
    }

    private val nfcPaymentItem: AccessItem by lazy {
        AccessItem(
            style = StatusStyle.Error,
            description = StringRes.access_no_nfc_payment_error,
            onClose = null,
            actions = listOf(
                MessageAction(
                    actionMessageResId = StringRes.access_location_permission_action,
                    action = { licenseEvent.value = Any() }
                )
            )
        )
    }

    /**
     * Closing calls dismissWifiWarning instead of markWarningClosed, so unlike the other closable
     * warnings it can return once a new instance is created.
     */
    private val wifiWarningItem: AccessItem by lazy {
        AccessItem(
            style = StatusStyle.Warning,
            description = StringRes.no_bluetooth_permission_warning,
            onClose = { dismissWifiWarning() },
            actions = listOf(
                MessageAction(
                    actionMessageResId = StringRes.no_bluetooth_permission_warning_button,
                    iconGravity = Gravity.END,
                    iconDrawableRes = IconIds.ic_action_trailing,
                    action = { bluetoothEvent.value = Any() }
                )
            )
        )
    }

    private fun getCardProvider(): CardProvider? {
        return signedInUserRepository.cardProvider
    }

    /**
     * Determine if app uses BLE for its access method
     */
    fun usesBle(): Boolean {
        // True for a BLE building config, for the five listed providers, or when the BLE mobile
        // access preference is set. A null provider falls through to the preference check.
        return if (BuildingConfig.isBleEnabled()) {
            true
        } else {
            if (getCardProvider() in arrayOf(
                    CardProvider.salto,
                    CardProvider.biostar,
                    CardProvider.brivo,
                    CardProvider.stid,
                    CardProvider.gallagher
                )
            ) {
                true
            } else {
                appStateRepository.isPreferenceSet(key = PreferenceKey.BLE_MOBILE_ACCESS_ENABLED)
            }
        }
    }

    /**
     * Determine if app is using BLE and needs permission for it depending on OS
     */
    fun needsBluetoothPermission(): Boolean {
        if (!usesBle()) {
            return false
        }

        // Bluetooth runtime permissions exist only from Android 12, so below it this returns
        // false. From Android 12 on, missing either the scan or the connect permission returns
        // true.
        if (isAtLeastS()) {
            if (!ApiConfig.context.hasPermission(Manifest.permission.BLUETOOTH_SCAN) ||
                !ApiConfig.context.hasPermission(Manifest.permission.BLUETOOTH_CONNECT)
            ) {
                return true
            }
        }

        return false
    }

    /**
     * Get the BluetoothAdapter, or null if it is not available
     */
    private fun getBluetoothAdapter(): BluetoothAdapter? = try {
        (ApiConfig.context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
    } catch (e: SecurityException) {
        // A SecurityException is treated as having no adapter, which getBluetoothState reports as
        // NOT_SUPPORTED.
        e.printStackTrace()
        null
    }

    /**
     * Determine if app needs background location based on its functionality and the OS
     */
    fun needsBackgroundLocation(): Boolean = when {
        // The first matching rule wins, so the building config overrides the provider. Example: a
        // BLE building config needs background location only on Android 10 and 11, a Biostar
        // provider needs it on Android 10 and every later version, and Brivo never does.
        BuildingConfig.isBleEnabled() -> isAtLeastQ() && !isAtLeastS()

        getCardProvider() == CardProvider.brivo -> false
        getCardProvider() in arrayOf(CardProvider.biostar, CardProvider.stid, CardProvider.gallagher) -> isAtLeastQ()

        appStateRepository.isPreferenceSet(key = PreferenceKey.BLE_MOBILE_ACCESS_ENABLED) -> isAtLeastQ() && !isAtLeastS()

        else -> false
    }

    /**
     * Determine if app needs location permission depending on app functionality
     */
    fun needsLocationPermission(): Boolean = when {
        // Example: Salto or the BLE preference need location only below Android 12, the other four
        // listed providers always need it, and any other provider never does.
        BuildingConfig.isBleEnabled() -> !isAtLeastS()

        getCardProvider() == CardProvider.salto -> !isAtLeastS()
        getCardProvider() in arrayOf(
            CardProvider.biostar,
            CardProvider.brivo,
            CardProvider.stid,
            CardProvider.gallagher
        ) -> true

        appStateRepository.isPreferenceSet(key = PreferenceKey.BLE_MOBILE_ACCESS_ENABLED) -> !isAtLeastS()

        else -> false
    }

    /**
     * Check if the device has the BLE feature
     */
    private fun hasBleFeature(): Boolean = ApiConfig.context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)

    /**
     * Open location system settings
     */
    private fun openLocationSettings() {
        ApiConfig.context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    /**
     * Open wifi system settings
     */
    private fun openWifiSettings() {
        ApiConfig.context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    /**
     * Open bluetooth system settings
     */
    fun openBluetoothSettings() {
        ApiConfig.context.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    private fun openNfcPaymentSettings() {
        ApiConfig.context.startActivity(Intent(Settings.ACTION_NFC_PAYMENT_SETTINGS).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    /**
     * Refresh the BLE scan and location indicators.
     */
    fun refreshIndicatorStates() {
        // Updates only these two LiveData values. No observer is registered on them in this class,
        // so nothing is logged or rebuilt.
        bleScanState.value = computeBleScanState()
        locationState.value = computeLocationState()
    }

    fun dismissWifiWarning() {
        dismissed = true
        // Rebuilds at once so the Wi-Fi warning leaves the list.
        notifyDataChanged()
    }

    /**
     * OFF is the only value that selects an item in the two find methods. Each constant also
     * carries the log message types that the nfcState and bleState observers send.
     */
    enum class IndicatorState(val nfcKibanaMessageType: KibanaMessageType, val bleKibanaMessageType: KibanaMessageType) {
        ON(KibanaMessageType.NfcTurnedOn, KibanaMessageType.BleTurnedOn),
        OFF(KibanaMessageType.NfcTurnedOff, KibanaMessageType.BleTurnedOff),
        NOT_SUPPORTED(KibanaMessageType.NfcIsNotSupported, KibanaMessageType.BleIsNotAllowed)
    }

    companion object {
        /**
         * Looks up the entry for permissionName, and a missing key counts as not granted.
         */
        fun Map<String, Boolean>.isPermissionGranted(permissionName: String): Boolean {
            return entries.find { it.key == permissionName }?.value ?: false
        }
    }
}
