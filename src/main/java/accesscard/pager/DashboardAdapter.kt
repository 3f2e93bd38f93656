/*
 * Builds the dashboard's RecyclerView content. Each list item pairs a DashboardWidget with its
 * content list, and the widget's type picks the view holder that inflates and renders it.
 * getItemViewType turns that type into its enum ordinal, onCreateViewHolder maps the number back,
 * and onBindViewHolder gives the holder its data plus widgetBinder for header and empty-state
 * taps. Taps inside widgets return through one shared DashboardListener object, which logs
 * Firebase Analytics events for some actions and then calls a host callback or asks the injected
 * DashboardNavigator to open a screen. One RecycledViewPool and one scroll-state map go to every
 * holder that takes them.
 */
package accesscard.pager

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.view.view.BaseListAdapter
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.component_what_now.domain.entity.WhatNow
import com.mitanix.library_access.domain.entity.CardProvider
import canteen.CanteenDetail
import app.dashboard.widget.AboutGuidesViewHolder
import app.dashboard.widget.AccessWidgetViewHolder
import app.dashboard.widget.CardsHolder
import app.dashboard.widget.GalleryViewHolder
import app.dashboard.widget.GalleryWidgetHolder
import app.dashboard.widget.LunchMenuHolder
import app.dashboard.widget.MapsButtonViewHolder
import app.dashboard.widget.OnboardingViewHolder
import app.dashboard.widget.PollsViewHolder
import app.dashboard.widget.PromoCardViewHolder
import app.dashboard.widget.PublicTransportViewHolder
import app.dashboard.widget.BaseWidgetViewHolder
import app.dashboard.widget.EmptyViewHolder
import app.dashboard.widget.UserProfileViewHolder
import app.dashboard.widget.WidgetSectionViewHolder
import dashboard.widget.DashboardWidget
import dashboard.widget.WidgetContent
import dashboardanalytics.DashboardEventParams
import dashboardanalytics.ScreenEventParams
import analytics.SelectContentEvent
import analytics.TrackableAction
import analytics.logContentEvent
import analytics.logScreenEvent
import analytics.AnalyticsEvent
import analytics.AnalyticsAction
import analytics.EventContext
import contactanalytics.ScreenClass
import forumanalytics.ForumAction
import forumanalytics.ForumContent
import forumanalytics.ForumContext
import eventsanalytics.EventsAction
import eventsanalytics.EventsContent
import eventsanalytics.EventsContext
import reservationanalytics.ReservationsAction
import reservationanalytics.ReservationsContent
import reservationanalytics.ReservationsContext
import companyanalytics.CompaniesAction
import companyanalytics.CompaniesContent
import companyanalytics.CompaniesContext
import restaurantanalytics.RestaurantsAction
import restaurantanalytics.RestaurantsContent
import restaurantanalytics.RestaurantsContext
import og.DashboardNavigator
import settings.SettingsRepository
import fb.CanteenListItem
import resources.R
import com.mitanix.swp.SwpApplication as BaseApplication
import access.card.issuance.SingleLiveEvent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Each item is a Pair of the widget and its content list. The function-typed constructor
 * parameters are host hooks that the listener and widgetBinder forward to. The two SingleLiveEvent
 * values and the scroll-state map are passed unchanged into the holders, so they are owned by the
 * caller, not the adapter.
 */
class DashboardAdapter(
    private val lifecycleOwnerCallback: () -> LifecycleOwner?,
    private val widgetScrollStates: MutableMap<String, Parcelable>,
    private val dashboardType: DashboardType,
    private val onCanteenTakeOrPickPhoto: ((Any) -> Unit) -> Unit,
    private val onShowGalleryCallback: (Image, List<Image>?) -> Unit,
    private val onShowBuildingGalleryCallback: (Image, List<Image>?) -> Unit,
    private val onNavigateToBuilding: () -> Unit,
    private val updateTimesEvent: SingleLiveEvent<Boolean>,
    private val onEmailClicked: (String) -> Unit,
    private val onSendFeedbackClicked: (String) -> Unit,
    private val onCallClicked: (String) -> Unit,
    private val onBrowseClicked: (String) -> Unit,
    private val onSelectItem: (CanteenListItem) -> Unit,
    private val onGeneratedCardClicked: (CardProvider, FragmentNavigator.Extras?) -> Unit,
    private val onWalletCardClicked: (CardProvider, FragmentNavigator.Extras?) -> Unit,
    private val onPlasticCardClicked: (FragmentNavigator.Extras?) -> Unit,
    private val onIssueCardClicked: (CardProvider) -> Unit,
    private val onParkingCardClicked: () -> Unit,
    private val onAddLicensePlateClicked: () -> Unit,
    private val onSwitchActiveBadgeClicked: () -> Unit,
    private val sendAnalyticsEvent: SingleLiveEvent<Boolean>
) : BaseListAdapter<Pair<DashboardWidget, List<*>>, BaseWidgetViewHolder>(ItemDiffCallback), KoinComponent {

    /**
     * values() returns constants in declaration order, so index n of this list is the constant
     * whose ordinal is n. This lets onCreateViewHolder turn the ordinal from getItemViewType back
     * into a type. The list is built once, when the object is first accessed, instead of on every
     * call.
     */
    private object WidgetTypes {
        val widgetTypes = WidgetTypeJson.values().toList()
    }

    /**
     * Koin's inject() is lazy, so these three dependencies are resolved on first use rather than
     * when the adapter is built.
     */
    private val firebaseAnalytics: FirebaseAnalytics by inject()
    private val presenter: DashboardNavigator by inject()
    private val settingsRepository: SettingsRepository by inject()

    /**
     * The single listener handed to every holder that takes one. Holders call its methods, and
     * each override either forwards to a constructor callback or calls the presenter, in some
     * cases after logging an analytics event.
     */
    private val listener = object : DashboardListener() {

        override fun onWalletCardClick(accessCardProvider: CardProvider, extras: FragmentNavigator.Extras?) {
            onWalletCardClicked(accessCardProvider, extras)
        }

        // Requires whatNow.item to be a WidgetContent.WhatNowItem; any other item type makes the
        // cast throw. For each of the three handled values, the matching tap event is logged
        // first, and then the invite page, a new report or building navigation is opened.
        override fun onWhatNowClick(whatNow: CanteenListItem) {
            with(presenter) {
                when ((whatNow.item as WidgetContent.WhatNowItem).value) {
                    WhatNow.INVITE -> {
                        // sendActionEvent is the adapter's own private method, resolved from the
                        // outer scope even inside with(presenter).
                        sendActionEvent(DashboardEventParams.InviteFamilyAndFriendsTap)
                        openInvitePage()
                    }
                    WhatNow.FACILITY_REPORT -> {
                        sendActionEvent(DashboardEventParams.WhatNowFacilitiesTap)
                        startNewReport()
                    }
                    WhatNow.NAVIGATION -> {
                        sendActionEvent(DashboardEventParams.WhatNowNavigationTap)
                        onNavigateToBuilding()
                    }
                }
            }
        }

        // Logs a LinkTap screen event whose "action" extra is LinkTap, then passes the address to
        // the host unchanged.
        override fun onEmailClick(email: String) {
            firebaseAnalytics.logScreenEvent(
                ScreenEventParams.LinkTap,
                dashboardType.analyticsScreen,
                bundleOf(
                    Pair(
                        "action",
                        AnalyticsAction.LinkTap.value
                    )
                )
            )
            onEmailClicked(email)
        }

        // Same event shape as onEmailClick, but the "action" extra is AccessHelpCall.
        // onAccessCardsClick uses the same action and differs only by its added "context" extra.
        override fun onPhoneClick(phone: String) {
            firebaseAnalytics.logScreenEvent(
                ScreenEventParams.LinkTap,
                dashboardType.analyticsScreen,
                bundleOf(
                    Pair(
                        "action",
                        AnalyticsAction.AccessHelpCall.value
                    )
                )
            )
            onCallClicked(phone)
        }

        override fun onShowGallery(
            widgetContent: Class<*>,
            selectedImage: Image,
            galleryImages: List<Image>?
        ) {
            // Only galleries opened from a canteen item log the select-content event (screen_class
            // Photo). Every other content class skips logging, but the gallery still opens below.
            if (widgetContent == WidgetContent.CanteenItem::class.java) {
                firebaseAnalytics.logScreenEvent(
                    SelectContentEvent,
                    dashboardType.analyticsScreen,
                    bundleOf(
                        Pair(
                            "screen_class",
                            ScreenClass.Photo.value
                        )
                    )
                )
            }
            onShowGalleryCallback(selectedImage, galleryImages)
        }

        override fun onNeighborhoodCommunityClick() {
            with(presenter) { openNeighborhoodCommunity() }
        }

        // Unlike onShowGallery, this ignores widgetContent and logs nothing; it only forwards the
        // images to the building-gallery callback.
        override fun onShowBuildingGallery(
            widgetContent: Class<*>,
            selectedImage: Image,
            galleryImages: List<Image>?
        ) {
            onShowBuildingGalleryCallback(selectedImage, galleryImages)
        }

        override fun onPlasticCardClick(extras: FragmentNavigator.Extras?) {
            onPlasticCardClicked(extras)
        }

        // Logs the DashboardCommunitySend link event before choosing the recipient, so the event
        // is recorded even when the fallback address is used.
        override fun onSendFeedbackClick() {
            with(firebaseAnalytics) {
                logScreenEvent(
                    ScreenEventParams.LinkTap,
                    dashboardType.analyticsScreen,
                    bundleOf(
                        Pair(
                            "action",
                            AnalyticsAction.DashboardCommunitySend.value
                        )
                    )
                )
            }
            // Falls back to the bundled address when no settings are loaded
            onSendFeedbackClicked(
                settingsRepository.settings?.supportEmail
                    ?: BaseApplication.instance.getString(R.string.support_email)
            )
        }

        override fun onSwitchActiveBadgeClick() {
            onSwitchActiveBadgeClicked()
        }

        // The id is not read here. The callback runs right away on the calling thread, before this
        // method returns.
        override fun onActionRequested(id: Int, callback: () -> Unit) {
            callback()
        }

        override fun onExtrasSubmitted(extras: FragmentNavigator.Extras) {
            with(presenter) { openAboutBuilding(extras) }
        }

        // The extras argument is not used; the presenter's about-app screen opens without it.
        override fun onAccessExtrasChanged(extras: FragmentNavigator.Extras) {
            with(presenter) { openAboutApp() }
        }

        override fun onExtrasConfirmed(extras: FragmentNavigator.Extras) {
            with(presenter) { openUserProfile(extras) }
        }

        override fun onTimesUpdated() {
            with(presenter) { openLoginPage() }
        }

        override fun onGuideClick(guide: CanteenListItem) {
            with(presenter) {
                openGuideDetail(guide)
            }
        }

        // The bundle carries two extras, "action" and "context", so this tap can be told apart
        // from the phone-call tap that shares the same action value.
        override fun onAccessCardsClick(extras: FragmentNavigator.Extras) {
            firebaseAnalytics.logScreenEvent(
                ScreenEventParams.LinkTap,
                dashboardType.analyticsScreen,
                bundleOf(
                    Pair(
                        "action",
                        AnalyticsAction.AccessHelpCall.value
                    ),
                    Pair(
                        "context",
                        EventContext.DashboardContext.context
                    )
                )
            )
            with(presenter) { useAccessCardsScreen(extras) }
        }

        override fun onRetailerClick(retailer: CanteenListItem) {
            with(presenter) { openRetailer(retailer) }
        }

        override fun onLicensePlateClick(extras: FragmentNavigator.Extras) {
            with(presenter) { useLicensePlateScreen(extras) }
        }

        override fun onCanteenDetailClick(selectedItem: CanteenListItem) {
            with(presenter) {
                openCanteenItemDetail(selectedItem)
            }
        }

        override fun onDocumentClick(documentUrl: String) {
            with(firebaseAnalytics) {
                logScreenEvent(
                    ScreenEventParams.LinkTap,
                    dashboardType.analyticsScreen,
                    bundleOf(
                        Pair(
                            "action",
                            AnalyticsAction.DashboardRulesOpen.value
                        )
                    )
                )
            }
            onBrowseClicked(documentUrl)
        }

        override fun onLicencePlateGalleryClick(extras: FragmentNavigator.Extras?) {
            with(presenter) {
                openLicencePlateGallery(extras)
            }
        }

        override fun onParkingCardClick() {
            onParkingCardClicked()
        }

        override fun onIssueCardClick(accessCardProvider: CardProvider) {
            onIssueCardClicked(accessCardProvider)
        }

        // onItemSelected and onItemClick both end in the same onSelectItem host callback, so the
        // host cannot tell which one fired.
        override fun onItemSelected(selectedItem: CanteenListItem) {
            onSelectItem(selectedItem)
        }

        override fun onItemClick(selectedItem: CanteenListItem) {
            onSelectItem(selectedItem)
        }

        override fun onCanteenClick(canteen: CanteenListItem) {
            with(presenter) {
                openCanteenSelection(canteen)
            }
        }

        // Passes the adapter's current timestamp along with the company. It is 0 until the host
        // assigns the public timestamp property.
        override fun onCompanyClick(company: CanteenListItem) {
            with(presenter) {
                openCompanyPage(company, timestamp)
            }
        }

        // The holder's result callback is handed to the host unchanged; the host decides when and
        // with what value to call it.
        override fun onTakeCanteenPhoto(takenPhotoUriCallback: (Any) -> Unit) {
            onCanteenTakeOrPickPhoto(takenPhotoUriCallback)
        }

        // Requires selectedItem.item to be a WidgetContent.ContentBlockItem, otherwise the cast
        // throws. Only its value's id is sent, together with this adapter's dashboardType.
        override fun onContentBlockClick(selectedItem: CanteenListItem) {
            with(presenter) {
                openContentBlock(
                    dashboardType,
                    (selectedItem.item as WidgetContent.ContentBlockItem).value.id
                )
            }
        }

        override fun onWebUrlClick(webUrl: String) {
            with(presenter) { openWebPage(webUrl) }
        }

        override fun onAddLicensePlateClick() {
            onAddLicensePlateClicked()
        }

        override fun onGeneratedCardClick(accessCardProvider: CardProvider, extras: FragmentNavigator.Extras?) {
            onGeneratedCardClicked(
                accessCardProvider,
                extras
            )
        }

    }

    // Handles the "more" and empty-state actions raised from inside a widget
    private val widgetBinder: Function1<HeaderClickEvent, Unit> = { (widgetType, payload, isEmpty) ->
        when (widgetType) {
            // The four forum-like types share one branch. The inner when maps each to a list type
            // and an analytics content value, e.g. MARKET gives MARKET and ForumContent.Market.
            // FORUM lands in the inner else because the outer branch admits nothing else. Here the
            // list opens before the event is logged, whereas the other logging branches log first.
            WidgetTypeJson.NEWS, WidgetTypeJson.MARKET, WidgetTypeJson.SPECIAL_OFFERS, WidgetTypeJson.FORUM -> {
                val (listType, content) = when (widgetType) {
                    WidgetTypeJson.NEWS -> ForumListType.NEWS to ForumContent.News
                    WidgetTypeJson.MARKET -> ForumListType.MARKET to ForumContent.Market
                    WidgetTypeJson.SPECIAL_OFFERS -> ForumListType.SPECIAL_OFFER to ForumContent.SpecialOffers
                    else -> ForumListType.POST to ForumContent.Forum
                }
                with(presenter) { openForumList(listType) }
                firebaseAnalytics.logContentEvent(
                    AnalyticsEvent.SubmitSucceeded,
                    null,
                    ForumAction.More,
                    content,
                    ForumContext.Dashboard,
                    dashboardType.analyticsScreen
                )
            }
            WidgetTypeJson.EVENTS -> {
                firebaseAnalytics.logContentEvent(
                    AnalyticsEvent.SubmitSucceeded,
                    null,
                    EventsAction.More,
                    EventsContent.Events,
                    EventsContext.Dashboard,
                    dashboardType.analyticsScreen
                )
                with(presenter) { openEvents() }
            }
            WidgetTypeJson.COMMUNITY -> with(
                presenter
            ) { useAppCommunity() }
            WidgetTypeJson.LUNCHMENU -> {
                // A non-Long or null payload gives canteen id 0. For example, payload 42L opens
                // canteen selection for a CanteenDetail with id 42 and selectedPosition 0.
                val canteenId = (payload as? Long) ?: 0L
                with(presenter) {
                    openCanteenSelection(
                        CanteenListItem(
                            WidgetContent.CanteenItem(CanteenDetail(canteenId, "")),
                            selectedPosition = 0
                        )
                    )
                }
            }
            // isEmpty picks the analytics action: true logs EmptyTap (the empty-state button),
            // false logs MoreActive. Either way the active reservations screen opens.
            WidgetTypeJson.RESERVATIONS_ACTIVE -> {
                firebaseAnalytics.logContentEvent(
                    AnalyticsEvent.SubmitSucceeded,
                    null,
                    if (isEmpty) ReservationsAction.EmptyTap else ReservationsAction.MoreActive,
                    ReservationsContent.Active,
                    ReservationsContext.Dashboard,
                    dashboardType.analyticsScreen
                )
                with(presenter) { openActiveReservations() }
            }
            // Same pattern as active reservations, but with MoreProducts and the products screen.
            WidgetTypeJson.RESERVATION_PRODUCTS -> {
                firebaseAnalytics.logContentEvent(
                    AnalyticsEvent.SubmitSucceeded,
                    null,
                    if (isEmpty) ReservationsAction.EmptyTap else ReservationsAction.MoreProducts,
                    ReservationsContent.Products,
                    ReservationsContext.Dashboard,
                    dashboardType.analyticsScreen
                )
                with(presenter) { openReservationProducts() }
            }
            WidgetTypeJson.COMPANIES -> {
                firebaseAnalytics.logContentEvent(
                    AnalyticsEvent.SubmitSucceeded,
                    null,
                    CompaniesAction.More,
                    CompaniesContent.Companies,
                    CompaniesContext.Dashboard,
                    dashboardType.analyticsScreen
                )
                with(presenter) { openCompanies() }
            }
            WidgetTypeJson.POLLS -> with(presenter) { openPolls() }
            WidgetTypeJson.INVITATIONS -> with(presenter) { openInvitations() }
            WidgetTypeJson.PARKING_USER_RESERVATIONS -> with(presenter) { openParkingReservations() }
            // ONBOARDING and ABOUT_GUIDES both open the same guides screen.
            WidgetTypeJson.ONBOARDING -> with(presenter) { openGuides() }
            WidgetTypeJson.ABOUT_GUIDES -> with(presenter) { openGuides() }
            WidgetTypeJson.NEIGHBORHOOD_RETAILERS -> with(presenter) { openNeighborhoodRetailers() }
            WidgetTypeJson.RESTAURANTS -> {
                firebaseAnalytics.logContentEvent(
                    AnalyticsEvent.SubmitSucceeded,
                    null,
                    RestaurantsAction.More,
                    RestaurantsContent.Restaurants,
                    RestaurantsContext.Dashboard,
                    dashboardType.analyticsScreen
                )
                with(presenter) { openRestaurants() }
            }
            WidgetTypeJson.AMENITIES_EMPTY -> {
                onNavigateToBuilding()
            }
            // Requires the payload to be a String category key; any other payload type makes the
            // cast throw.
            WidgetTypeJson.CONTENT_BLOCK -> with(presenter) {
                openDashboardCategory(dashboardType, payload as String)
            }
            else -> Unit
        }
    }

    /**
     * Inflating against the parent gives the view the parent's layout params. attachToRoot is
     * false because RecyclerView attaches item views itself.
     */
    private val inflateLayout: (ViewGroup, Int) -> View = { parent, layoutResId ->
        LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
    }

    /**
     * Read only by onCompanyClick; the host sets it before company taps are meant to carry a real
     * time.
     */
    var timestamp: Long = 0L

    /**
     * One pool for the whole adapter, passed to the holders that host nested lists, so their inner
     * lists can reuse each other's recycled views.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()

    /**
     * Logs a LinkTap screen event for this dashboard with the action's value under the "action"
     * key. The What-now taps use it.
     */
    private fun sendActionEvent(action: TrackableAction) {
        firebaseAnalytics.logScreenEvent(
            ScreenEventParams.LinkTap,
            dashboardType.analyticsScreen,
            bundleOf(Pair("action", action.value))
        )
    }

    /**
     * Returns the widget type's enum ordinal, which onCreateViewHolder decodes through
     * WidgetTypes.widgetTypes. For example, a type with ordinal 5 maps back to widgetTypes[5], the
     * same constant.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).first.widgetType.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseWidgetViewHolder {
        // Types without their own branch fall to the generic WidgetSectionViewHolder.
        // AMENITIES_EMPTY, PENDING_USER and MESSAGE holders get no listener, so they cannot raise
        // listener events.
        return when (WidgetTypes.widgetTypes[viewType]) {
            WidgetTypeJson.LUNCHMENU -> LunchMenuHolder(
                inflateLayout(parent, R.layout.item_lunchmenu),
                dashboardType,
                lifecycleOwnerCallback,
                listener,
                recycledViewPool,
                widgetScrollStates,
                sendAnalyticsEvent
            )
            WidgetTypeJson.ONBOARDING -> OnboardingViewHolder(
                item = inflateLayout(parent, R.layout.item_onboarding),
                lifecycleOwnerCallback = lifecycleOwnerCallback,
                onActionClickListener = listener,
                outerRecycledViewPool = recycledViewPool,
                widgetScrollStates = widgetScrollStates,
                sendAnalyticsEvent = sendAnalyticsEvent
            )
            // Reuses the onboarding layout but with its own holder class.
            WidgetTypeJson.ABOUT_GUIDES -> AboutGuidesViewHolder(
                root = inflateLayout(parent, R.layout.item_onboarding),
                lifecycleOwner = lifecycleOwnerCallback,
                listener = listener,
                recycledViewPool = recycledViewPool,
                widgetScrollStates = widgetScrollStates,
                sendAnalyticsEvent = sendAnalyticsEvent
            )
            // The provider lambda casts the owner to Any, so the owner callback must return a
            // non-null value whenever the holder calls it.
            WidgetTypeJson.TRANSPORTS -> PublicTransportViewHolder(
                item = inflateLayout(parent, R.layout.item_transport),
                lifecycleOwnerProvider = { lifecycleOwnerCallback() as Any },
                updateTimesEvent = updateTimesEvent
            )
            WidgetTypeJson.GALLERY -> GalleryViewHolder(
                inflateLayout(parent, R.layout.item_gallery_image),
                listener
            )
            WidgetTypeJson.PROFILE -> UserProfileViewHolder(
                inflateLayout(parent, R.layout.item_user_profile),
                listener
            )
            WidgetTypeJson.LICENSE_PLATE -> CardsHolder(
                inflateLayout(parent, R.layout.item_cards),
                listener
            )
            WidgetTypeJson.NOT_SIGNED_USER -> GalleryWidgetHolder(
                inflateLayout(parent, R.layout.item_not_signed_user_dashboard),
                listener
            )
            WidgetTypeJson.AMENITIES_EMPTY -> MapsButtonViewHolder(
                inflateLayout(
                    parent,
                    R.layout.item_open_maps_empty_horizontal
                )
            )
            WidgetTypeJson.PENDING_USER -> EmptyViewHolder(
                inflateLayout(parent, R.layout.item_pending_user)
            )
            WidgetTypeJson.POLLS -> PollsViewHolder(
                inflateLayout(parent, R.layout.item_polls),
                lifecycleOwnerCallback,
                listener,
                recycledViewPool,
                widgetScrollStates,
                sendAnalyticsEvent
            )
            WidgetTypeJson.ACCESS -> AccessWidgetViewHolder(
                root = inflateLayout(parent, R.layout.item_access_card),
                lifecycleOwner = lifecycleOwnerCallback,
                listener = listener,
                widgetScrollStates = widgetScrollStates,
                dashboardType = dashboardType,
                sendAnalyticsEvent = sendAnalyticsEvent
            )
            WidgetTypeJson.MESSAGE -> PromoCardViewHolder(
                inflateLayout(parent, R.layout.item_promotional_message)
            )
            else -> WidgetSectionViewHolder(
                item = inflateLayout(parent, R.layout.item_widget_section),
                onActionClickListener = listener,
                outerRecycledViewPool = recycledViewPool,
                widgetScrollStates = widgetScrollStates,
                dashboardType = dashboardType,
                lifecycleOwnerCallback = { lifecycleOwnerCallback()!! },
                sendAnalyticsEvent = sendAnalyticsEvent
            )
        }
    }

    /**
     * The base class runs first, then the holder's own recycle() releases whatever that holder set
     * up during bind.
     */
    override fun onViewRecycled(holder: BaseWidgetViewHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    /**
     * Calls the base class before binding. widgetBinder is passed on each bind, so header and
     * empty-state taps from any holder reach the same handler.
     */
    override fun onBindViewHolder(holder: BaseWidgetViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val (widget, items) = getItem(position)
        holder.bind(widget, items, widgetBinder)
    }

    /**
     * areItemsTheSame uses full Pair equality (the widget and its list). DiffUtil only asks
     * areContentsTheSame for pairs that already passed, so that check compares the types of two
     * equal widgets and returns true. As a result, any change to a widget or its list shows as a
     * removal plus an insertion rather than an in-place change.
     */
    object ItemDiffCallback : DiffUtil.ItemCallback<Pair<DashboardWidget, List<*>>>() {

        override fun areItemsTheSame(
            oldItem: Pair<DashboardWidget, List<*>>,
            newItem: Pair<DashboardWidget, List<*>>
        ): Boolean = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: Pair<DashboardWidget, List<*>>,
            newItem: Pair<DashboardWidget, List<*>>
        ): Boolean = oldItem.first.widgetType == newItem.first.widgetType
    }

    /**
     * Every method is an open no-op, so a subclass overrides only the events it handles. The
     * adapter's single implementation is the one passed to holders.
     */
    abstract class DashboardListener {
        /**
         * A card page asks to act for its position; the adapter runs the action.
         */
        open fun onActionRequested(id: Int, callback: () -> Unit) {}
        /**
         * Extras are nullable here and for the other card callbacks, so a card can be opened
         * without a shared-element transition.
         */
        open fun onWalletCardClick(accessCardProvider: CardProvider, extras: FragmentNavigator.Extras?) {}
        open fun onWhatNowClick(whatNow: CanteenListItem) {}
        open fun onLicencePlateGalleryClick(extras: FragmentNavigator.Extras?) {}
        open fun onLicensePlateClick(extras: FragmentNavigator.Extras) {}
        open fun onAddLicensePlateClick() {}
        open fun onCanteenClick(canteen: CanteenListItem) {}
        /**
         * The holder supplies the callback that should receive the photo result; the listener only
         * routes it outward.
         */
        open fun onTakeCanteenPhoto(takenPhotoUriCallback: (Any) -> Unit) {}
        open fun onWebUrlClick(webUrl: String) {}
        open fun onCompanyClick(company: CanteenListItem) {}
        open fun onPhoneClick(phone: String) {}
        open fun onEmailClick(email: String) {}
        open fun onContentBlockClick(selectedItem: CanteenListItem) {}
        open fun onDocumentClick(documentUrl: String) {}
        open fun onGeneratedCardClick(accessCardProvider: CardProvider, extras: FragmentNavigator.Extras?) {}
        open fun onGuideClick(guide: CanteenListItem) {}
        open fun onIssueCardClick(accessCardProvider: CardProvider) {}
        open fun onItemSelected(selectedItem: CanteenListItem) {}
        open fun onItemClick(selectedItem: CanteenListItem) {}
        open fun onAccessCardsClick(extras: FragmentNavigator.Extras) {}
        open fun onCanteenDetailClick(selectedItem: CanteenListItem) {}
        open fun onParkingCardClick() {}
        open fun onPlasticCardClick(extras: FragmentNavigator.Extras?) {}
        open fun onRetailerClick(retailer: CanteenListItem) {}
        open fun onSendFeedbackClick() {}
        /**
         * Takes the same arguments as onShowGallery, so a holder can pass its content class
         * whichever gallery it opens.
         */
        open fun onShowBuildingGallery(
            widgetContent: Class<*>,
            selectedImage: Image,
            galleryImages: List<Image>?
        ) {}

        open fun onShowGallery(
            widgetContent: Class<*>,
            selectedImage: Image,
            galleryImages: List<Image>?
        ) {}

        open fun onNeighborhoodCommunityClick() {}
        open fun onSwitchActiveBadgeClick() {}
        /**
         * The adapter's override opens the about-building screen with these extras.
         */
        open fun onExtrasSubmitted(extras: FragmentNavigator.Extras) {}
        /**
         * The adapter's override opens the user profile with these extras.
         */
        open fun onExtrasConfirmed(extras: FragmentNavigator.Extras) {}
        /** The about-app card's primary action. */
        open fun onAccessExtrasChanged(extras: FragmentNavigator.Extras) {}
        /**
         * The adapter's override opens the login page; no times are passed with the call.
         */
        open fun onTimesUpdated() {}
    }

}
