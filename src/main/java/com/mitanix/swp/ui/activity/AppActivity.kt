/*
 * Hosts the app's main screen: it binds the layout, wires bottom navigation and a bottom sheet,
 * and turns HomeViewModel LiveData (unlock results, sites, loading, settings, signed-in user, bus
 * messages) into toasts, dialogs, widget refreshes and progress views. It also drives Play in-app
 * updates: settings choose between forcing an immediate update and setting access from version
 * staleness, access messages start a flexible update, and a downloaded update shows a restart
 * snackbar. In onCreate the binding must exist before any observer or navigation setup runs,
 * because the lazy bottom sheet and most handlers read it. The navigation graph is assigned only
 * after the session refresh finishes. On every resume the process restarts if the selected API
 * environment differs from the active one.
 */
package com.mitanix.swp.ui.activity

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDestination
import app.home.HomeViewModel
import app.dashboard.ui.DashboardBottomNav
import app.navigation.NavGraphProvider
import app.util.pendingIntentFlags
import access.card.issuance.AccessCardAction
import access.card.issuance.UnlockState
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.baseapp.ui.view.view.DialogButton
import com.mitanix.baseapp.ui.view.view.createMessageDialog
import com.mitanix.component_access.data.provider.AccessWidgetProvider
import com.mitanix.component_access.data.provider.ParkingWidgetProvider
import com.mitanix.library_access.SharryAccess
import com.mitanix.library_access.domain.entity.CardProvider
import com.mitanix.swp.data.QuickActionsWidgetProvider
import com.mitanix.swp.databinding.AppActivityBinding
import eu.sharry.swp.port7.R
import com.mitanix.baseapp.ui.activity.BaseActivity
import kotlin.system.exitProcess
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import messaging.MessageBus
import config.ApiConfig
import contract.StartActivityForResultContract
import colors.ColorResolver
import dialog.MessageDialog
import toast.ToastHelper
import viewext.gone
import viewext.visible
import util.CollectionUtils
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.android.ext.android.getKoin
import widget.WidgetRefresher
import java.lang.ref.WeakReference

/**
 * Acts as the Play install-state listener: it is registered in observeSettings and unregistered in
 * onDestroy.
 */
class AppActivity : BaseActivity(), InstallStateUpdatedListener {
    private lateinit var binding: AppActivityBinding
    override fun navHostId() = R.id.navHostFragment
    private val viewModel: HomeViewModel by viewModel()
    // The Play store's update manager, unless Koin holds another (a test's FakeAppUpdateManager).
    private val appUpdateManager by lazy { getKoin().getOrNull<AppUpdateManager>() ?: AppUpdateManagerFactory.create(this) }
    /**
     * The info task is fetched once and reused, so every later addOnSuccessListener gets that
     * first result rather than a fresh query.
     */
    private val appUpdateInfoTask by lazy { appUpdateManager.appUpdateInfo }
    private var errorDialog: MessageDialog? = null
    /**
     * Days, compared with clientVersionStalenessDays in applyMinimumVersion.
     */
    private val stalenessThreshold = 60
    private val bottomSheet by lazy { BottomSheetBehavior.from(binding.bottomSheet) }
    /**
     * Hides the sheet completely rather than collapsing it to a peek height.
     */
    private val collapseAction: () -> Unit = { bottomSheet.state = BottomSheetBehavior.STATE_HIDDEN }
    /**
     * Result launchers have to be registered while the activity is being constructed, so they are
     * fields rather than being created when an update starts.
     */
    private val immediateUpdateLauncher = registerForActivityResult(StartActivityForResultContract(), ::handleImmediateUpdateResult)
    private val flexibleUpdateLauncher = registerForActivityResult(StartActivityForResultContract(), ::handleFlexibleUpdateResult)
    /**
     * Attached with observeForever in observeUser, so it outlives the lifecycle and is removed by
     * hand in onDestroy; any card state change refreshes the access widget.
     */
    private val cardStateObserver = Observer<Any?> { WidgetRefresher.refresh(this, AccessWidgetProvider::class.java) }
    private val userMessageObserver by lazy {
        // Successful or locked outcomes become short toasts; failures open the single shared error
        // dialog.
        Observer<UnlockState> { userMessage ->
            when (userMessage) {
                UnlockState.Unlocked ->
                    ToastHelper.makeText(this, R.string.access_label_unlocking, Toast.LENGTH_SHORT).show()
                UnlockState.FailedToUnlock ->
                    ToastHelper.makeText(this, R.string.access_label_locked, Toast.LENGTH_SHORT).show()
                is UnlockState.UnlockFailed ->
                    showErrorDialog(
                        getString(R.string.global_label_warning), userMessage.message.user_message.orEmpty()
                    )
                is UnlockState.IssuingCardFailed ->
                    showErrorDialog(
                        getString(R.string.global_label_error), getString(R.string.access_generating_error_failed)
                    )
            }
        }
    }
    /**
     * Shown whenever the sites LiveData emits; OK relaunches this activity with its current intent
     * so the screen rebuilds from fresh data.
     */
    private val locationDialog: MessageDialog by lazy {
        val okButton = DialogButton(
            getString(R.string.global_action_ok), R.drawable.ic_done
        ) { dialog, _ ->
            dialog?.dismiss()
            // With no intent the dialog is only dismissed and the activity stays as it is.
            intent?.let {
                finish()
                startActivity(it)
            }
        }
        MessageDialog(
            this,
            null,
            getString(R.string.dashboard_sites_warning_location_removed),
            false,
            okButton,
            null,
            -111,
            null,
            null
        )
    }

    override fun onRefresh() { viewModel.refreshSession {} }

    override fun expandBottomSheet() {
        bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun setProgressVisible(isVisible: Boolean) {
        // Writes the shared loading flag; observeAccessState turns it into a delayed show or an
        // immediate hide.
        viewModel.getLoadingState().value = isVisible }

    /**
     * Builds the bottom navigation from the app state's menu config, passing a callback that
     * refreshes the session, and starts with the sheet hidden.
     */
    override fun setupNavigation() {
        DashboardBottomNav.setupBottomNavigation(
            this, binding.bottomNavigation as BottomNavigationView, navController(), viewModel.getAppState().menuConfig()
        ) {
            viewModel.refreshSession {}
        }
        collapseAction()
        viewModel.getShowToolbar().observe(this) {
            // The non-null assertion throws if the toolbar flag ever emits null.
            DashboardBottomNav.updateBottomNavigation(binding, viewModel.getAnalytics(), it!!)
        }
        // Posted so the sheet is configured after the container has been laid out.
        binding.bottomSheetContainer.post { setupBottomSheet() }
        // Returning true consumes touches on the overlay only while the sheet is expanded;
        // otherwise they fall through to the views below.
        binding.overlay.setOnTouchListener { _, _ ->  isSheetExpanded() }
    }

    /**
     * A finished flexible download is reported here while the app runs; onResume covers downloads
     * that finished while it was away.
     */
    override fun onStateUpdate(state: InstallState) {
        if (state.installStatus() == InstallStatus.DOWNLOADED)
            showUpdateSnackbar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate so that views inflated afterwards use it.
        setTheme(R.style.Theme_Swp)
        super.onCreate(savedInstanceState)
        // Back first hides an expanded sheet; otherwise the callback disables itself and
        // re-dispatches, so the next handler or the default behaviour runs, then re-enables itself
        // for the next press.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (bottomSheet.state == BottomSheetBehavior.STATE_EXPANDED)
                    collapseAction()
                else {
                    isEnabled = false
                    try {
                        onBackPressedDispatcher.onBackPressed()
                    } catch (e: IllegalStateException) {
                        // An IllegalStateException from the re-dispatch is printed instead of
                        // crashing the app.
                        e.printStackTrace()
                    }
                    isEnabled = true

                }
            }
        })
        // Every setup call below reads the binding, including the lazy bottom sheet behaviour.
        binding = DataBindingUtil.setContentView(this, R.layout.app_activity)
        binding.lifecycleOwner = this
        binding.setViewModel(viewModel)
        navController().addOnDestinationChangedListener { _, destination, _ ->
            onDestinationChanged(destination)
        }
        viewModel.getUserMessage().observe(this, userMessageObserver)
        viewModel.getSites().observe(this) {
            if (!locationDialog.isShowing()) locationDialog.show()
        }
        observeAccessState()
        setupNavigation()
        observeSettings()
        observeUser()
        observeSnackbarMessages()
        setupTutorialNavigation()
        // For the brivo provider the library gets a callback that wraps the current activity,
        // which may have been collected, and a pending access action is resumed.
        if (viewModel.getCardProvider() == CardProvider.brivo) {
            val activityRef = WeakReference(this)
            SharryAccess.setActivityCallback { WeakReference(activityRef.get()) }
            viewModel.getCardProvider()?.let {
                SharryAccess.performAccessAction(
                    it, AccessCardAction.ResumeAccessAction
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches registerListener in observeSettings.
        appUpdateManager.unregisterListener(this)
        viewModel.getUserMessage().removeObservers(this)
        // Needed because cardStateObserver was attached with observeForever.
        viewModel.getCardProvider()?.accessManager?.cardState?.removeObserver(cardStateObserver)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so that later reads of intent, such as the location dialog's
        // relaunch, see this one.
        setIntent(intent)
        viewModel.handleIntent(intent)
        // singleTask: a link tapped while the app is open comes here, and Navigation follows it as at a start
        // (before the graph is set, setting it follows the intent).
        if (navController().currentDestination != null) navController().handleDeepLink(intent)
    }

    override fun onResume() {
        super.onResume()
        restartAppIfNeeded()
        // A developer-triggered update in progress means an immediate update was interrupted, so
        // it is started again; a downloaded flexible update instead asks for a restart.
        appUpdateInfoTask.addOnSuccessListener {
            when {
                it.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> {
                    appUpdateManager.startUpdateFlowForResult(
                        it,
                        immediateUpdateLauncher,
                        AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
                    )
                }
                it.installStatus() == InstallStatus.DOWNLOADED -> {
                    showUpdateSnackbar()
                }
            }
        }
    }

    /**
     * Only the four top-level destinations are forwarded to the view model. FLAG_SECURE is set on
     * the no-network screen to block screenshots and screen recording, and it is cleared
     * everywhere else. Every change also records the destination ID and hides the sheet.
     */
    private fun onDestinationChanged(destination: NavDestination) {
        if (CollectionUtils.listOf(
                R.id.navDashboard, R.id.navAmenities, R.id.navAbout, R.id.navMyProfile
            ).contains(destination.id)
        ) {
            viewModel.onDestinationChanged(destination)
        }

        if (destination.id == R.id.navNoNetwork) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        viewModel.getDestinationId().value = destination.id
        collapseAction()
    }

    /**
     * The snackbar stays until it is acted on; its action calls completeUpdate, which installs the
     * downloaded update and restarts the app.
     */
    private fun showUpdateSnackbar() {
        val snackbar = Snackbar.make(
            binding.mainLayout, resources.getText(R.string.dashboard_label_appUpdated), Snackbar.LENGTH_INDEFINITE
        ).apply {
            setAction("RESTART") { onRestartClicked(it) }
            setActionTextColor(context.getColor(R.color.color_text))
            show()
        }
        snackbar.show()
    }

    private fun onRestartClicked(view: View) {
        appUpdateManager.completeUpdate()
    }

    /**
     * Each signed-in user emission refreshes all three home-screen widgets. The salto provider
     * gets this activity as its preferred activity. The card observer is removed before it is
     * re-added, so repeated emissions never stack duplicate observers.
     */
    private fun observeUser() {
        viewModel.getSignedInUser().observe(this) {
            WidgetRefresher.refresh(this, AccessWidgetProvider::class.java)
            WidgetRefresher.refresh(this, ParkingWidgetProvider::class.java)
            WidgetRefresher.refresh(this, QuickActionsWidgetProvider::class.java)
            viewModel.getCardProvider()?.let {
                if (it == CardProvider.salto) {
                    it.accessManager.setPreferredActivity(this)
                }
            }
            viewModel.getCardProvider()?.accessManager?.cardState?.let { cardState ->
                cardState.removeObserver(cardStateObserver)
                cardState.observeForever(cardStateObserver)
            }
        }
    }

    private fun observeSettings() {
        viewModel.getSettings().observe(this) { settings ->
            applyMinimumVersion(settings?.app?.minimalAndroidVersion)
        }
        // An access message disables access and then starts a flexible update; its outcome arrives
        // in handleFlexibleUpdateResult.
        viewModel.getAccessMessages().observe(this) { messages ->
            appUpdateInfoTask.addOnSuccessListener {
                viewModel.setAccessEnabled(false)
                appUpdateManager.startUpdateFlowForResult(
                    it,
                    flexibleUpdateLauncher,
                    AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build()
                )
            }
        }
        appUpdateManager.registerListener(this)
    }

    private fun observeAccessState() {
        // true schedules a delayed show, false hides at once, and null is ignored.
        viewModel.getLoadingState().observe(this) { loading ->
            when (loading) {
                true -> scheduleProgressCheck()
                false -> hideProgress()
                else -> {}
            }
        }
    }

    private fun setupBottomSheet() {
        // The sheet is only populated when the building config enables it; otherwise it stays
        // hidden and empty.
        if (BuildingConfig.isBottomSheetEnabled()) {
            DashboardBottomNav.setupBottomSheet(
                this, binding, viewModel.getMenuItems(), bottomSheet, viewModel.getActivityNavigator()
            )
        }
    }

    private fun isSheetExpanded() =
        bottomSheet.state == BottomSheetBehavior.STATE_EXPANDED

    private fun observeSnackbarMessages() {
        // Each bus message appears as a short snackbar on the content root, with text and
        // background colours taken from the app's resources.
        MessageBus.messages().observe(this) {
            Snackbar.make(
                window.decorView.findViewById(android.R.id.content), it, Snackbar.LENGTH_SHORT
            ).apply {
                view.findViewById<TextView>(R.id.snackbar_text).let { textView ->
                    textView.setTextColor(ColorResolver.resolve(textView.context, R.color.color_text))
                }
                view.setBackgroundColor(context.getColor(R.color.color_background))
            }.show()
        }
    }

    /**
     * The flag is re-read after 100 ms, so short loads never flash the spinner. For example, true
     * at 0 ms and false at 60 ms means hideProgress runs first and the check at 100 ms finds false
     * and shows nothing. The coroutine is cancelled with the lifecycle.
     */
    private fun scheduleProgressCheck() = lifecycleScope.launch {
        delay(100.milliseconds)
        val shouldShowProgress = viewModel.getLoadingState().value
        if (shouldShowProgress == true) {
            lifecycleScope.launch(Dispatchers.Main) {
                findViewById<ProgressBar?>(R.id.progressBar)?.visible()
                findViewById<ImageView?>(R.id.progressBackground)?.visible()
            }
        }
    }

    /**
     * Only one error dialog exists at a time: while errorDialog is set, new errors are dropped,
     * and pressing OK clears it so the next error can show.
     */
    private fun showErrorDialog(title: String, message: String) {
        if (errorDialog == null) {
            errorDialog = createMessageDialog(
                title, message, true,
                positiveAction = Triple(getString(R.string.global_action_ok), R.drawable.ic_done) { dialog ->
                    dialog?.dismiss()
                    errorDialog = null
                }
            ).apply {
                    show()
                }
            }

    }

    /**
     * If an update is available and the minimum version parses to a number above this build's
     * version code with immediate updates allowed, an immediate update is forced. For example, a
     * minimum of 120 against version 115 forces it. Otherwise, including a null or non-numeric
     * minimum, access is enabled only when the installed version is at least 60 days stale and
     * flexible updates are allowed: 75 days gives true and 30 gives false. No available update
     * gives false.
     */
    private fun applyMinimumVersion(minimalAndroidVersion: String?) {
        appUpdateInfoTask.addOnSuccessListener {
            if (it.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                if (minimalAndroidVersion?.toIntOrNull()?.let { version ->
                        version > BuildingConfig.versionCode() && it.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                    } == true) {
                    appUpdateManager.startUpdateFlowForResult(
                        it,
                        immediateUpdateLauncher,
                        AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
                    )
                } else {
                    var isAllowed = false
                    it.clientVersionStalenessDays()?.let { staleness ->
                        if (staleness >= stalenessThreshold && it.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE))
                            isAllowed = true
                    }
                    viewModel.setAccessEnabled(isAllowed)
                }
            } else {
                viewModel.setAccessEnabled(false)
            }
        }
    }

    internal fun restartAppIfNeeded() {
        val repository = ApiConfig
        // An environment switch needs a fresh process, so the activity is scheduled to relaunch in
        // 100 ms through AlarmManager and the current process exits.
        if (repository.current().selectedEnvironment() != repository.current().activeEnvironment()) {
            val intent = Intent(this, AppActivity::class.java)
            val pending = PendingIntent.getActivity(
                this, 123456, intent, pendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT)
            )
            val mgr = getSystemService(ALARM_SERVICE) as AlarmManager
            // Kotlin's index-set operator calls AlarmManager.set(type, triggerAt, operation).
            mgr[AlarmManager.RTC, System.currentTimeMillis() + 100] = pending
            exitProcess(0)
        }
    }

    /**
     * An accepted flexible update disables access, and the access message is cleared whatever the
     * result.
     */
    private fun handleFlexibleUpdateResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.setAccessEnabled(false)
        }
        viewModel.clearAccessMessage()
    }

    /**
     * Declining or failing an immediate update closes the activity, so this screen cannot be used
     * without updating.
     */
    private fun handleImmediateUpdateResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK)
            Snackbar.make(
                binding.mainLayout, resources.getText(R.string.dashboard_label_appUpdated), Snackbar.LENGTH_SHORT
            ).show()
        else finish()
    }

    /**
     * Runs after the session refresh. A default tutorial state starts at permissions, a finished
     * tutorial starts at welcome when signed out, and a signed-in user keeps the graph's own start
     * and has the intent handled. The graph is assigned last because assigning it navigates to the
     * chosen start destination.
     */
    private fun setupTutorialNavigation() {
        viewModel.refreshSession {
            val state = viewModel.getAppState().currentState()
            val navController = navController()
            val innerGraph = NavGraphProvider.innerGraph(navController)
            when (state.tutorialState) {
                TutorialState.DEFAULT -> {
                    innerGraph.setStartDestination(R.id.navPermissions)
                }
                TutorialState.FINISHED -> {
                    if (state.isSignedIn) {
                        viewModel.handleIntent(intent)
                    } else {
                        innerGraph.setStartDestination(R.id.navWelcome)
                    }
                }
                else -> Unit
            }
            navController.graph = innerGraph
        }
    }

    /**
     * Both views are looked up as nullable, so a layout without them is simply skipped.
     */
    private fun hideProgress() {
        findViewById<ProgressBar?>(R.id.progressBar)?.gone()
        findViewById<ImageView?>(R.id.progressBackground)?.gone()
    }
}
