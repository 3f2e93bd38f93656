/*
 * The view is inflated from a layout, and onViewCreated builds a DashboardAdapter whose callbacks
 * send taps to intents, navigators or the view model. The view model's widget contents feed the
 * adapter's list. Its one-off events open screens, settings or permission requests. The fragment's
 * arguments decide the dashboard type and may carry a notification request, which is handled once
 * and then removed. Each resume pushes two events that the adapter receives.
 */
package app.dashboard.ui

import accesscard.pager.DashboardAdapter
import access.card.issuance.SingleLiveEvent
import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.feature_dashboard.ui.viewmodel.DashboardViewModel
import com.mitanix.feature_dashboard.ui.viewmodel.MainboardViewModel
import com.mitanix.feature_dashboard.ui.viewmodel.ProfileMainboardViewModel
import eu.sharry.swp.port7.R
import gf.AboutNavigator
import og.DashboardNavigator
import dashboard.widget.WidgetContent
import ej.FeedNavigator
import fb.CanteenListItem
import mh.MetricsNavigator
import org.koin.android.ext.android.get
import wi.ReservationNavigator
import yg.EventNavigator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import viewutils.Browser
import com.mitanix.baseapp.ui.activity.BaseActivity
import messaging.MessageBus
import re.DeleteReservationUseCase
import resources.StringIds

/**
 * A dashboard (the mainboard, the amenities, my profile, the about tab, as the "dashboardType" argument says): its widgets,
 * as the dashboard's view model builds them, one row each in a list. The amenities of a building
 * with no widgets show their empty state (a widget of its own). Taps go to the navigator.
 */
class MainboardFragment : Fragment() {

    /**
     * The argument is read again on each access. A bundle without a DashboardType under
     * "dashboardType" makes the cast throw.
     */
    private val dashboardType: DashboardType
        get() = requireArguments().getSerializable("dashboardType") as DashboardType

    /**
     * Koin passes the whole arguments bundle to the view model's definition.
     */
    private val viewModel: MainboardViewModel by viewModel { parametersOf(requireArguments()) }
    // The mainboard's user checks on resume, and the profile tab's view model.
    private val dashboardViewModel: DashboardViewModel by viewModel()
    /**
     * The Koin viewModel delegates are lazy, so these two view models are created only for the
     * dashboard type that uses them (see the when in onViewCreated).
     */
    private val profileViewModel: ProfileMainboardViewModel by viewModel()
    private val navigator: DashboardNavigator by inject()
    private val aboutNavigator: AboutNavigator by inject()

    /**
     * Kept in the fragment, not in the adapter, so widget scroll positions last for as long as the
     * fragment instance, even when the view is rebuilt.
     */
    private val widgetScrollStates = mutableMapOf<String, Parcelable>()
    private val updateTimesEvent = SingleLiveEvent<Boolean>()
    private val sendAnalyticsEvent = SingleLiveEvent<Boolean>()

    // The access messages' permission actions: each answer goes to the app's permission state.
    private val requestPermissions = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { answers ->
        answers.forEach { (permission, granted) -> viewModel.savePermissionState(permission, granted) }
    }

    /**
     * The latest photo callback is stored here before launching the camera. A cancelled capture
     * gives a null photo, and the callback is not invoked.
     */
    private var takenPhotoCallback: ((Any) -> Unit)? = null
    /**
     * registerForActivityResult has to run before the fragment is created, which this property
     * initializer ensures, like requestPermissions above.
     */
    private val takePhoto = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { photo ->
        photo?.let { takenPhotoCallback?.invoke(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dashui_fragment_mainboard, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter gets the lifecycle owner through a callback, so it reads the view lifecycle
        // that is current when it needs one.
        val adapter = DashboardAdapter(
            lifecycleOwnerCallback = { viewLifecycleOwnerLiveData.value },
            widgetScrollStates = widgetScrollStates,
            dashboardType = dashboardType,
            onCanteenTakeOrPickPhoto = { callback ->
                takenPhotoCallback = callback
                takePhoto.launch(null)
            },
            onShowGalleryCallback = viewModel::openImageViewer,
            onShowBuildingGalleryCallback = viewModel::openImageViewer,
            onNavigateToBuilding = aboutNavigator::openMap,
            updateTimesEvent = updateTimesEvent,
            onEmailClicked = { open(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$it"))) },
            onSendFeedbackClicked = { open(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$it"))) },
            onCallClicked = { open(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$it"))) },
            onBrowseClicked = { Browser.openUrl(requireContext(), it) },
            onSelectItem = ::openItem,
            onGeneratedCardClicked = viewModel::navigateCardEdit,
            onWalletCardClicked = viewModel::navigateCardDetails,
            onPlasticCardClicked = viewModel::navigateWithExtras,
            onIssueCardClicked = viewModel::openCardProvider,
            onParkingCardClicked = navigator::openParkingOverview,
            onAddLicensePlateClicked = { navigator.openLicensePlateForm(null, true) },
            onSwitchActiveBadgeClicked = navigator::openAccessControl,
            sendAnalyticsEvent = sendAnalyticsEvent
        )
        view.findViewById<RecyclerView>(R.id.dashboardList).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // The view model observes the view's lifecycle, not the fragment's, so it follows each
        // rebuilt view.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        when (dashboardType) {
            DashboardType.MAINBOARD -> viewLifecycleOwner.lifecycle.addObserver(dashboardViewModel)
            DashboardType.PROFILE -> viewLifecycleOwner.lifecycle.addObserver(profileViewModel)
            else -> Unit
        }
        // The loaded widgets go to the widget repository, which builds their contents.
        viewModel.widgetItemsLiveData.observe(viewLifecycleOwner) {}
        // A null contents value gives submitList(null), which empties the list.
        viewModel.widgetContentsLiveData.observe(viewLifecycleOwner) { contents ->
            adapter.submitList(contents?.map { (widget, items) -> widget to items })
        }
        // The access messages' actions: sign in, choose a licence plate, the NFC settings, allow the
        // door readers' Bluetooth scan, allow location, the parking bookings.
        viewModel.accessCardEventLiveData.observe(viewLifecycleOwner) { navigator.openLoginPage() }
        viewModel.accessCardListEventLiveData.observe(viewLifecycleOwner) { navigator.openLicensePlates() }
        viewModel.accessExtrasEventLiveData.observe(viewLifecycleOwner) { open(Intent(Settings.ACTION_NFC_SETTINGS)) }
        viewModel.accessDoorEventLiveData.observe(viewLifecycleOwner) {
            // Both Bluetooth permissions are requested together, and each answer is saved through
            // requestPermissions' callback.
            requestPermissions.launch(arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT))
        }
        viewModel.accessMessageEventLiveData.observe(viewLifecycleOwner) {
            requestPermissions.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
        }
        viewModel.accessCardRefreshEventLiveData.observe(viewLifecycleOwner) { navigator.openParkingReservations() }
        // Runs after every observer is registered, so effects of the extras happen with the view
        // already wired.
        onNotificationExtras(requireArguments())
    }

    /**
     * A notification's dashboard link asks, once: "openMenu" opens the app's menu, "cancelReservationId"
     * deletes that reservation (a reservation notification's delete action).
     */
    private fun onNotificationExtras(arguments: Bundle) {
        // The host activity must be a BaseActivity, or the cast throws.
        if (arguments.getBoolean("openMenu")) (requireActivity() as BaseActivity).expandBottomSheet()
        // getLong returns 0 for a missing key, so 0 means that no cancellation was asked for; a
        // reservation with id 0 could not be cancelled this way.
        arguments.getLong("cancelReservationId").takeIf { it != 0L }?.let { id ->
            get<DeleteReservationUseCase>().execute(DeleteReservationUseCase.Params(id)) { result ->
                when (result) {
                    is DeleteReservationUseCase.Result.Success -> Unit
                    is DeleteReservationUseCase.Result.Failure -> MessageBus.showMessage(StringIds.genericError)
                    is DeleteReservationUseCase.Result.Error -> result.exception.message?.let { MessageBus.showText(it) }
                }
            }
        }
        // The arguments bundle outlives the view, so removing both keys stops a rebuilt view, for
        // example after returning from the back stack, from opening the menu or deleting the
        // reservation again.
        arguments.remove("openMenu")
        arguments.remove("cancelReservationId")
    }

    /**
     * Each resume sets both events to true, which the adapter uses to update widget times and to
     * send analytics.
     */
    override fun onResume() {
        super.onResume()
        updateTimesEvent.value = true
        sendAnalyticsEvent.value = true
    }

    /** Opens a tapped row's item on its own screen. */
    private fun openItem(row: CanteenListItem) {
        // The item's type decides the target. A ReservationProductItem is re-wrapped around its
        // value, keeping the selected position. Item types not listed do nothing.
        when (val item = row.item) {
            is WidgetContent.EventItem -> get<EventNavigator>().openEventDetail(row)
            is WidgetContent.ForumItem -> get<FeedNavigator>().openForumItem(row)
            is WidgetContent.MetricsItem -> get<MetricsNavigator>().openMetrics(row)
            is WidgetContent.InvitationItem -> navigator.openInvitation(row, false)
            is WidgetContent.ParkingReservationItem -> navigator.openParkingDetail(row)
            is WidgetContent.ReservationProductItem -> get<ReservationNavigator>().openReservationProduct(CanteenListItem(item.value, row.selectedPosition))
            is WidgetContent.ContentBlockItem -> navigator.openContentBlockDetail(dashboardType, row)
            else -> Unit
        }
    }

    /**
     * Only ActivityNotFoundException is caught, so a device with no dialer or mail app just
     * ignores the tap, and any other failure still propagates.
     */
    private fun open(intent: Intent) {
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No app on the device handles it.
        }
    }
}
