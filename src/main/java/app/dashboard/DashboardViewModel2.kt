/*
 * Builds the content of a configurable dashboard by pairing each configured widget with a
 * repository, asking those repositories to refresh, and turning their current LiveData values into
 * display items. setDashboardWidgets stores the widget list and starts the refreshes, while
 * observeWidgets attaches one shared observer to every repository's loading flag. When a flag
 * turns false and no repository behind a configured widget is still loading, rebuildDashboard
 * runs. It filters the widgets by sign-in state, permissions and settings, loads each widget's
 * items, publishes a position-sorted map through dashboardLiveData and sets loadingLiveData to
 * false.
 */
package app.dashboard

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import cc.ParkingUserReservationRepository
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.PreferenceKey
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.data.repository.AccessRepository
import com.mitanix.component_access.domain.entity.StatusStyle
import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson
import dashboard.widget.DashboardWidget
import dashboard.widget.WidgetContent
import ud.InvitationListRepository
import about.AboutRepository
import content.ContactsRepository
import about.DocumentsRepository
import wb.GalleryListRepository as GalleryRepository
import wb.GuideListRepository as GuidesRepository
import about.OnboardingGuidesRepository
import wb.PlacesRepository
import com.mitanix.component_about.domain.entity.PlaceInfo
import transport2.PublicTransportRepository
import repository.PagedWidgetRepository
import repository.WidgetRepository
import ab.AppStateRepository
import ab.SignInUserRepository
import whatnow.WhatNowRepository
import parking.ParkingDashboardRepository
import cc.ParkingRepository
import forum.ForumListRepository
import restaurant.RestaurantListRepository
import company.CompanyListRepository
import settings.SettingsRepository
import wg.EventListRepository
import poll.PollListRepository
import reservation.MyReservationListRepository
import reservation.ReservationProductListRepository
import metrics.MetricsRepository

/**
 * The caller supplies the LifecycleOwner through observeWidgets and removeObservers. Several
 * constructor parameters share a type, such as five ForumListRepository and two
 * RestaurantListRepository, so the widget each one serves is fixed only by its entry in
 * widgetRepositories.
 */
class DashboardViewModel2(
    private val dashboardType: DashboardType,
    private val signedInUserRepository: SignInUserRepository,
    private val appStateRepository: AppStateRepository,
    private val accessRepository: AccessRepository,
    forumListRepository: ForumListRepository,
    newsListRepository: ForumListRepository,
    postListRepository: ForumListRepository,
    marketListRepository: ForumListRepository,
    offersListRepository: ForumListRepository,
    restaurantListDashboardRepository: RestaurantListRepository,
    lunchMenuListDashboardRepository: RestaurantListRepository,
    companyListRepository: CompanyListRepository,
    private val contentBlockDashboardRepository: ContentBlockRepository,
    settingsRepository: SettingsRepository,
    eventListDashboardRepository: EventListRepository,
    pollListDashboardRepository: PollListRepository,
    myReservationListRepository: MyReservationListRepository,
    parkingUserReservationListRepository: ParkingUserReservationRepository,
    reservationProductListDashboardRepository: ReservationProductListRepository,
    metricsRepository: MetricsRepository,
    onboardingGuidesRepository: OnboardingGuidesRepository,
    guidesRepository: GuidesRepository,
    publicTransportRepository: PublicTransportRepository,
    whatNowDashboardRepository: WhatNowRepository,
    parkingDashboardRepository: ParkingDashboardRepository,
    accessMessageListRepository: AccessMessageRepository,
    myInvitationListRepository: InvitationListRepository,
    documentsRepository: DocumentsRepository,
    galleryRepository: GalleryRepository,
    aboutRepository: AboutRepository,
    contactsRepository: ContactsRepository,
    placesRepository: PlacesRepository,
    parkingRepository: ParkingRepository,
    fakeRepository: FakeRepository,
) {
	// Maps each widget type to its data source, which is used for refreshing, for loading-flag
	// observation and for building items. One repository may back several types: aboutRepository
	// serves three and fakeRepository two. The when in loadWidgetContent has no else branch, so a
	// new type needs a branch there. Without an entry in this map, a type's content comes out null
	// unless its branch builds a fixed item.
	private val widgetRepositories: Map<WidgetTypeJson, WidgetRepository> = mapOf(
		WidgetTypeJson.ACCESS               to accessRepository,
		WidgetTypeJson.COMMUNITY            to forumListRepository,
		WidgetTypeJson.EVENTS               to eventListDashboardRepository,
		WidgetTypeJson.LUNCHMENU            to lunchMenuListDashboardRepository,
		WidgetTypeJson.POLLS                to pollListDashboardRepository,
		WidgetTypeJson.RESERVATIONS_ACTIVE  to myReservationListRepository,
		WidgetTypeJson.RESERVATION_PRODUCTS to reservationProductListDashboardRepository,
		WidgetTypeJson.COMPANIES            to companyListRepository,
		WidgetTypeJson.METRICS              to metricsRepository,
		WidgetTypeJson.ONBOARDING           to onboardingGuidesRepository,
		WidgetTypeJson.TRANSPORTS           to publicTransportRepository,
		WidgetTypeJson.WHAT_NOW             to whatNowDashboardRepository,
		WidgetTypeJson.PARKING_COUNTS       to parkingDashboardRepository,
		WidgetTypeJson.PARKING_USER_RESERVATIONS to parkingUserReservationListRepository,
		WidgetTypeJson.RESTAURANTS          to restaurantListDashboardRepository,
		WidgetTypeJson.ABOUT_DOCUMENTS      to documentsRepository,
		WidgetTypeJson.GALLERY              to galleryRepository,
		WidgetTypeJson.ABOUT_CONTACTS       to contactsRepository,
		WidgetTypeJson.NEIGHBORHOOD_RETAILERS to placesRepository,
		WidgetTypeJson.INVITATIONS          to myInvitationListRepository,
		WidgetTypeJson.PROFILE              to signedInUserRepository,
		WidgetTypeJson.ABOUT_GUIDES         to guidesRepository,
		WidgetTypeJson.NEWS                 to newsListRepository,
		WidgetTypeJson.FORUM                to postListRepository,
		WidgetTypeJson.MARKET               to marketListRepository,
		WidgetTypeJson.SPECIAL_OFFERS       to offersListRepository,
		WidgetTypeJson.ABOUT_BUILDINGS      to aboutRepository,
		WidgetTypeJson.ABOUT_APP            to aboutRepository,
		WidgetTypeJson.PENDING_USER         to fakeRepository,
		WidgetTypeJson.NOT_SIGNED_USER      to fakeRepository,
		WidgetTypeJson.AMENITIES_EMPTY      to aboutRepository,
		WidgetTypeJson.CONTENT_BLOCK        to contentBlockDashboardRepository,

		// Etiquetado para tipo de widget = MESSAGE
		// Usamos los mensajes de acceso como información en dashboard
		WidgetTypeJson.MESSAGE              to accessMessageListRepository,

		// Etiquetado para tipo de widget = LICENSE_PLATE
		WidgetTypeJson.LICENSE_PLATE        to parkingRepository,
	)

	// Its current value is read synchronously in filterVisibleWidgets and nothing here observes
	// it. Visibility therefore reflects whatever value it holds at rebuild time, and a null value
	// hides every settings-gated widget.
	private val settingsLiveData = settingsRepository.observeSettings()

	// Starts true and is set to false only at the end of rebuildDashboard; nothing in this class
	// sets it back to true.
	val loadingLiveData = MutableLiveData(true)
	// Maps each shown widget to its items, in display order; only its value is set here.
	val dashboardLiveData = MediatorLiveData<Map<DashboardWidget, List<WidgetContent>>>()

    // Null until setDashboardWidgets runs. It then holds the full configured list, before
    // visibility filtering, as the same list object the caller passed.
    private var widgets: List<DashboardWidget>? = null

	// The same observer instance is registered on every repository's loading LiveData, so any
	// repository finishing a load can trigger the rebuild check.
	private val loadingObserver = Observer<Boolean> {
		onLoadingChanged(it)
	}

	// Ignores true and null. A single false is not enough, because other repositories may still be
	// loading: with events and polls configured, events finishing first does nothing until polls
	// also reports false. An empty or unset widgets list skips the rebuild here, and the empty
	// case is handled directly in setDashboardWidgets.
	private fun onLoadingChanged(b: Boolean?) {
		// Reconstruye dashboard cuando se haya cargado todo
		if (b == false && noneLoading() && !widgets.isNullOrEmpty()) {
			rebuildDashboard()
		}
	}

	/** Quitamos widgets que no se deben ver con el estado de autenticación, permisos y ajustes actuales; null si no queda ninguno */
	private fun filterVisibleWidgets(widgets: List<DashboardWidget>?): List<DashboardWidget>? {
		// Reads snapshots of app state, user and settings rather than observing them. A missing
		// app state falls back to AuthState.DEFAULT.
		val appState = appStateRepository.observeAppState().value
		val authState = appState?.authState ?: AuthState.DEFAULT
		val user = signedInUserRepository.user().value
		val settings = settingsLiveData.value
		// Each flag needs both the user's permission and the matching setting to be true, and null
		// on either side counts as false.
		val showCommunity = user?.permissions?.hasCommunityAccess() == true && settings?.communityEnabled == true
		val showReportIdea = user?.permissions?.hasParkingAccess() == true && settings?.parkingEnabled == true
		val showGuestbook = user?.permissions?.hasGuestbookAccess() == true && settings?.guestbookEnabled == true
		val showMap = user?.permissions?.hasMapAccess() == true && settings?.mapEnabled == true

		// First drops widgets that require authentication when the user is not signed in, then
		// applies the per-type rules; types not listed in the when stay visible. An empty result
		// becomes null, so callers can use ?: for the case where no widget is visible.
		return widgets
			// Filtro por autenticación requerida
			?.filterNot { it.widgetType.authenticationRequired && !authState.isSignedIn() }
			?.filter {
				when (it.widgetType) {
					// Access is shown when the access setting is on and the building config
					// reports hardware parking, or when parking is enabled on its own.
					WidgetTypeJson.ACCESS -> (settings?.accessEnabled == true && BuildingConfig.app.hasHardwareParking()) || settings?.parkingEnabled == true
					WidgetTypeJson.LICENSE_PLATE -> showReportIdea
					WidgetTypeJson.PARKING_USER_RESERVATIONS -> showReportIdea
					WidgetTypeJson.COMPANIES -> showReportIdea
					WidgetTypeJson.COMMUNITY -> showCommunity
					WidgetTypeJson.EVENTS -> settings?.eventsEnabled == true
					WidgetTypeJson.RESERVATIONS_ACTIVE -> showMap
					WidgetTypeJson.METRICS -> showMap
					WidgetTypeJson.WHAT_NOW -> settings?.whatNowEnabled == true
					WidgetTypeJson.INVITATIONS -> showGuestbook
					// News, forum, market and special-offer widgets need their own setting on top
					// of the community check.
					WidgetTypeJson.NEWS -> settings?.newsEnabled == true && showCommunity
					WidgetTypeJson.FORUM -> settings?.forumEnabled == true && showCommunity
					WidgetTypeJson.MARKET -> settings?.forumEnabled == true && showCommunity
					WidgetTypeJson.SPECIAL_OFFERS -> settings?.shopEnabled == true && showCommunity
					else -> true
				}
			}
			?.takeIf { it.isNotEmpty() }
	}

    private fun noneLoading(): Boolean {
        // Covers every type in the configured list, including widgets filtered out as invisible.
        // Returns true when none of their repositories reports loading true, so a null loading
        // value counts as not loading.
        val widgetTypes = widgets?.map { it.widgetType } ?: emptyList()
        return widgetRepositories
            .filterKeys { widgetTypes.contains(it) }
            .filterValues { it.loading.value == true }
            .isEmpty()
    }

    // Obtiene los datos de cada widget
	private fun loadWidgetContent(widget: DashboardWidget): List<WidgetContent>? {
		// A type missing from the map gives null here, and the nullable casts below then produce
		// null content.
		val widgetRepository = widgetRepositories[widget.widgetType]

        // Paging state is copied onto the widget object itself; a null count is read as 0 and a
        // null hasMore as false.
        if (widgetRepository is PagedWidgetRepository) {
            widget.hasMore = widgetRepository.hasMore.value == true
            widget.count = widgetRepository.count.value ?: 0
        }

		return when (widget.widgetType) {
			// Some types wrap the whole repository value into a single item (access, polls,
			// onboarding, gallery, guides, parking counts, profile, about), while the others
			// create one item per element. A null value gives null, which rebuildDashboard turns
			// into an empty list.
			WidgetTypeJson.ACCESS -> (widgetRepository as AccessRepository?)?.list?.value?.filterNotNull()?.let(WidgetContent::AccessItem)?.let(::listOf)
			// License plate, pending user, not-signed user and amenities-empty always produce one
			// fixed item, regardless of repository data.
			WidgetTypeJson.LICENSE_PLATE -> listOf(WidgetContent.LicensePlateItem())
			WidgetTypeJson.COMMUNITY -> (widgetRepository as ForumListRepository?)?.list?.value?.map { WidgetContent.ForumItem(it, WidgetTypeJson.COMMUNITY, it.id) }
			// An empty restaurant list yields null instead of an item, so the lunch menu widget is
			// dropped when it has nothing to show.
			WidgetTypeJson.LUNCHMENU -> (widgetRepository as RestaurantListRepository?)?.list?.value?.let { if (it.isEmpty()) null else listOf(WidgetContent.LunchMenuItem(it)) }
			WidgetTypeJson.EVENTS -> (widgetRepository as EventListRepository?)?.list?.value?.map(WidgetContent::EventItem)
			WidgetTypeJson.RESERVATIONS_ACTIVE -> (widgetRepository as MyReservationListRepository?)?.list?.value?.map(WidgetContent::ReservationItem)
			WidgetTypeJson.COMPANIES -> (widgetRepository as CompanyListRepository?)?.list?.value?.map(WidgetContent::CompanyItem)
			WidgetTypeJson.POLLS -> (widgetRepository as PollListRepository?)?.list?.value?.let(WidgetContent::PollItem)?.let(::listOf)
			WidgetTypeJson.RESERVATION_PRODUCTS -> (widgetRepository as ReservationProductListRepository?)?.list?.value?.map(WidgetContent::ReservationProductItem)
			WidgetTypeJson.METRICS -> (widgetRepository as MetricsRepository?)?.list?.value?.map(WidgetContent::MetricsItem)
			WidgetTypeJson.ONBOARDING -> (widgetRepository as OnboardingGuidesRepository?)?.list?.value?.let(WidgetContent::OnboardingItem)?.let(::listOf)
			WidgetTypeJson.TRANSPORTS -> (widgetRepository as PublicTransportRepository?)?.list?.value?.map(WidgetContent::PublicTransportItem)
			WidgetTypeJson.WHAT_NOW -> (widgetRepository as WhatNowRepository?)?.list?.value?.map(WidgetContent::WhatNowItem)
			WidgetTypeJson.PARKING_COUNTS -> (widgetRepository as ParkingDashboardRepository?)?.parkingCounts?.value?.let(WidgetContent::ParkingItem)?.let(::listOf)
			WidgetTypeJson.PARKING_USER_RESERVATIONS -> (widgetRepository as ParkingUserReservationRepository?)?.list?.value?.map(WidgetContent::ParkingReservationItem)
			WidgetTypeJson.RESTAURANTS -> (widgetRepository as RestaurantListRepository?)?.list?.value?.map(WidgetContent::CanteenItem)
			WidgetTypeJson.ABOUT_DOCUMENTS -> (widgetRepository as DocumentsRepository?)?.list?.value?.map(WidgetContent::DocumentItem)
			WidgetTypeJson.GALLERY -> (widgetRepository as GalleryRepository?)?.list?.value?.let(WidgetContent::GalleryItem)?.let(::listOf)
			WidgetTypeJson.ABOUT_CONTACTS -> (widgetRepository as ContactsRepository?)?.list?.value?.map(WidgetContent::ContactItem)
			// Each place is reduced to its id and description before being wrapped.
			WidgetTypeJson.NEIGHBORHOOD_RETAILERS -> (widgetRepository as PlacesRepository?)?.list?.value?.map { WidgetContent.PlaceItem(PlaceInfo(it.id, it.description)) }
			WidgetTypeJson.INVITATIONS -> (widgetRepository as InvitationListRepository?)?.list?.value?.map(WidgetContent::InvitationItem)
			WidgetTypeJson.PROFILE -> (widgetRepository as SignInUserRepository?)?.user()?.value?.let(WidgetContent::ProfileItem)?.let(::listOf)
			WidgetTypeJson.ABOUT_GUIDES -> (widgetRepository as GuidesRepository?)?.list?.value?.let(WidgetContent::GuideItem)?.let(::listOf)
			WidgetTypeJson.NEWS -> (widgetRepository as ForumListRepository?)?.list?.value?.map(WidgetContent::NewsItem)
			WidgetTypeJson.FORUM -> (widgetRepository as ForumListRepository?)?.list?.value?.map(WidgetContent::ForumListItem)
			WidgetTypeJson.MARKET -> (widgetRepository as ForumListRepository?)?.list?.value?.map(WidgetContent::MarketItem)
			WidgetTypeJson.SPECIAL_OFFERS -> (widgetRepository as ForumListRepository?)?.list?.value?.map(WidgetContent::SpecialOffersItem)
			WidgetTypeJson.ABOUT_BUILDINGS -> (widgetRepository as AboutRepository?)?.aboutInfo?.value?.let(WidgetContent::AboutBuildingItem)?.let(::listOf)
			WidgetTypeJson.ABOUT_APP -> (widgetRepository as AboutRepository?)?.aboutInfo?.value?.let(WidgetContent::AboutAppItem)?.let(::listOf)
			WidgetTypeJson.PENDING_USER -> listOf(WidgetContent.PendingUserItem())
			WidgetTypeJson.NOT_SIGNED_USER -> listOf(WidgetContent.NotSignedUserItem())
			WidgetTypeJson.AMENITIES_EMPTY -> listOf(WidgetContent.AmenitiesEmptyItem())
			// Keeps only blocks whose trimmed key equals this widget's trimmed key; two null keys
			// also match, because null?.trim() is null on both sides.
			WidgetTypeJson.CONTENT_BLOCK -> (widgetRepository as ContentBlockRepository?)?.list?.value
				?.filter { it.key?.trim() == widget.key?.trim() }
				?.map(WidgetContent::ContentBlockItem)
			// Solo se muestran los mensajes de aviso e información
			WidgetTypeJson.MESSAGE -> (widgetRepository as AccessMessageRepository?)?.list?.value?.mapNotNull {
				// Messages of any other style are dropped, and a null list yields an empty list
				// rather than null.
				if (listOf(StatusStyle.Warning, StatusStyle.Info).contains(it.style)) WidgetContent.MessageItem(it) else null
			} ?: emptyList()
		}
	}

	// Vuelve a construir el mapa que se devuelve al observador en LiveData
	private fun rebuildDashboard() {
		// Si hay bloques de contenido los añadimos al listado de widgets
		val contentBlockKeys = contentBlockDashboardRepository.list.value
			?.mapNotNull { it.key?.trim() }
            ?.distinct()

        // Filtramos y creamos la lista de widgets a dibujar
        val visibleWidgets = (filterVisibleWidgets(widgets) ?: emptyList())
			.filterNot { it.widgetType == WidgetTypeJson.CONTENT_BLOCK }
			.toMutableList()
			.also { widgets ->
				widgets.addAll(contentBlockKeys?.map { key -> DashboardWidget(WidgetTypeJson.CONTENT_BLOCK, WidgetLayoutJson.HORIZONTAL, -10 - contentBlockKeys.indexOf(key), key = key) } ?: emptyList())
			}

        // Crea nuestro objeto con el contenido de cada widget
        val dashboardContent = visibleWidgets
			.map { it to (loadWidgetContent(it) ?: emptyList()) }
			.filter {
				// By this point, configured content-block widgets have been replaced by one widget
				// per distinct trimmed key, positioned -10, -11 and so on in key order. For
				// example, keys "a ", " a" and "b" give "a" at -10 and "b" at -11. Widgets with no
				// items are then removed, except the five listed types, which are kept even with
				// an empty list.
				it.second.isNotEmpty() ||
				listOf(
					WidgetTypeJson.INVITATIONS,
					WidgetTypeJson.RESERVATIONS_ACTIVE,
					WidgetTypeJson.PARKING_USER_RESERVATIONS,
					WidgetTypeJson.FORUM,
					WidgetTypeJson.POLLS
				).contains(it.first.widgetType)
			}
			.toMap()
			.toMutableMap()

		// Only on the main dashboard, the first access widget in the map receives the card status
		// code. The value is written onto the widget key object, so the published map carries it.
		dashboardContent.entries.firstOrNull { it.key.widgetType == WidgetTypeJson.ACCESS && dashboardType == DashboardType.MAINBOARD }?.key?.status = accessRepository.getCardStatusCode()

		if (dashboardContent.isEmpty() && dashboardType == DashboardType.AMENITIES) {
			// On the amenities dashboard, an empty result is replaced by a single placeholder at
			// the lowest possible position.
			dashboardContent[DashboardWidget(WidgetTypeJson.AMENITIES_EMPTY, WidgetLayoutJson.VERTICAL_FULL, Integer.MIN_VALUE)] = emptyList()
		}

		// The comparator sorts by descending position, and toMap keeps that order because Kotlin's
		// toMap builds a LinkedHashMap. For example, positions 5, -10 and -11 come out in that
		// order.
		dashboardLiveData.value = dashboardContent.toList().sortedWith(WidgetOrderComparator()).toMap()
        // Set after the dashboard value, so loading turns false only once the content is
        // published.
        loadingLiveData.value = false
    }

    // Removes every observer that owner holds on each repository's loading LiveData, not only
    // loadingObserver. Shared repositories are visited once per map entry.
    fun removeObservers(owner: LifecycleOwner) {
		widgetRepositories.values.forEach { it.loading.removeObservers(owner) }
	}

	// Rebuilds after setDashboardWidgets depend on the observer attached here, except when no
	// widget is visible. Once the owner is active, LiveData also delivers each flag's current
	// value, so a flag that is already false can trigger the check. Exceptions are caught and
	// printed.
	fun observeWidgets(owner: LifecycleOwner) {
		try {
			widgetRepositories.values.forEach { (it.loading).observe(owner, loadingObserver) }
		}
		catch (e: Exception) {
			println(e)
		}
	}

	// Cada widget es responsible de cargar su contenido así que solo lo llamamos. El cambio en el estado de loading de alguno de los Repository al finalizar la carga es lo que realmente desencadena la creación del grid a través del mapa dashboardLiveData. Ver onLoadingChanged
	fun setDashboardWidgets(dashboardWidgets: MutableList<DashboardWidget>) {
		// Agregamos widget de menu de hoy si corresponde
		val isAlwaysEnabled = appStateRepository.isPreferenceSet(PreferenceKey.LUNCH_MENUS_ALWAYS_VISIBLE_ENABLED)
		// Reads a stored preference; when it is set and no lunch menu widget is configured, one is
		// inserted into the caller's list.
		if (isAlwaysEnabled && dashboardWidgets.none { it.widgetType == WidgetTypeJson.LUNCHMENU }) {
			// minOf caps the index at the list size: with five widgets the lunch menu goes third
			// (index 2), and with one widget it goes last.
			dashboardWidgets.add(minOf(2, dashboardWidgets.size), DashboardWidget(WidgetTypeJson.LUNCHMENU, WidgetLayoutJson.HORIZONTAL))
		}

		// Must be stored before any refresh, so that noneLoading and onLoadingChanged see this
		// list when loading flags change.
		this.widgets = dashboardWidgets

		// Only visible widgets get refreshed, once per widget, so a repository backing two visible
		// widgets is refreshed twice. When nothing is visible there is no loading change to wait
		// for, so the dashboard is rebuilt at once.
		filterVisibleWidgets(dashboardWidgets)
			?.forEach { widgetRepositories[it.widgetType]?.refresh() }
			?: rebuildDashboard()
	}

	class WidgetOrderComparator : Comparator<Pair<DashboardWidget, List<WidgetContent>>> {
		/**
		 * The arguments are reversed, so a higher position sorts first. Equal positions keep their
		 * order, because sortedWith is stable.
		 */
		override fun compare(o1: Pair<DashboardWidget, List<WidgetContent>>, o2: Pair<DashboardWidget, List<WidgetContent>>) = o2.first.position.compareTo(o1.first.position)
	}
}
