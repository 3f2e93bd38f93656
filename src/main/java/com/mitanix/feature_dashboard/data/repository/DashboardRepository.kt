/*
 * Builds the widget list for one dashboard type and reloads it on the IO dispatcher through
 * AsyncItemLoader. On each load the server dashboard is fetched and mapped, and arrangeWidgets
 * then edits that list in place. It removes or adds access, message, auth and profile widgets
 * based on the sign-in state, the settings, the user's access flag and the access list.
 * getAccessCardPosition combines those same inputs into one placement choice, which arrangeWidgets
 * uses and which is also public. Every change reassigns dashboardWidgets.widgets to a fresh list
 * rather than mutating the existing one.
 */
package com.mitanix.feature_dashboard.data.repository

import app.util.secondsToMillis
import ab.AppStateRepository
import ab.SignInUserRepository
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.component_access.data.repository.AccessRepository
import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson
import com.mitanix.feature_dashboard.data.json.response.GetDashboardResponseJson
import dashboard.widget.DashboardWidget
import dashboard.widget.DashboardWidgets
import api.DashboardApi
import dispatcher.IoDispatcher
import loader.AsyncItemLoader
import settings.SettingsRepository
import network.ApiResultHandler

class DashboardRepository (
    val dashboardType: DashboardType,
    private val dashboardApi: DashboardApi,
    private val signInUserRepository: SignInUserRepository,
    private val appStateRepository: AppStateRepository,
    private val settingsRepository: SettingsRepository,
    private val accessRepository: AccessRepository
) : AsyncItemLoader<DashboardWidgets>(IoDispatcher) {

    /**
     * The value is in milliseconds, so the loader refreshes every 5000 ms.
     */
    override val refreshInterval: Long = 5.secondsToMillis()

    /**
     * Adds an auth widget only when BuildingConfig.hasAccess() is true. A user who isn't signed in
     * gets NOT_SIGNED_USER, which is checked before MANUAL_VERIFICATION_WAITING, so a user who
     * matches both gets only that one. Any other state adds nothing.
     */
    private fun addAuthWidget(dashboardWidgets: DashboardWidgets) {
        val type = if (BuildingConfig.hasAccess()) {
            if (!appStateRepository.currentState().authState.isSignedIn()) {
                WidgetTypeJson.NOT_SIGNED_USER
            } else if (appStateRepository.currentState().authState == AuthState.MANUAL_VERIFICATION_WAITING) {
                WidgetTypeJson.PENDING_USER
            } else null
        } else null

        if (type != null) {
            val widget = DashboardWidget(
                type,
                WidgetLayoutJson.HORIZONTAL,
                Int.MIN_VALUE
            )

            addWidgetIfAbsent(dashboardWidgets, widget)
        }
    }

    /**
     * Duplicates are detected by widgetType alone. If the server list already has a widget of that
     * type, the local one is dropped and the server's version is kept.
     */
    private fun addWidgetIfAbsent(dashboardWidgets: DashboardWidgets, widget: DashboardWidget) {
        val widgetOfType = dashboardWidgets.widgets.firstOrNull {
            it.widgetType == widget.widgetType
        }

        if (widgetOfType == null) {
            val widgets = dashboardWidgets.widgets.toMutableList()
            widgets.add(widget)
            dashboardWidgets.widgets = widgets
        }
    }

    private fun arrangeWidgets(dashboardWidgets: DashboardWidgets) {
        when (dashboardType) {
            DashboardType.MAINBOARD -> {
                // Only the first ACCESS widget the server sent is removed. The code then re-adds
                // ACCESS only when the card belongs inside the dashboard.
                val widgets = dashboardWidgets.widgets.toMutableList()
                val accessWidget = widgets.firstOrNull {
                    it.widgetType == WidgetTypeJson.ACCESS
                }
                if (accessWidget != null) {
                    widgets.remove(accessWidget)
                }
                dashboardWidgets.widgets = widgets

                if (getAccessCardPosition() == AccessCardPosition.IN_DASHBOARD) {
                    val widget = DashboardWidget(
                        WidgetTypeJson.ACCESS,
                        WidgetLayoutJson.HORIZONTAL,
                        Int.MAX_VALUE
                    )
                    addWidgetIfAbsent(dashboardWidgets, widget)
                }

                // MESSAGE is added with Int.MAX_VALUE / 2, which is 1073741823, unless the server
                // already supplied one.
                val widget = DashboardWidget(
                    WidgetTypeJson.MESSAGE,
                    WidgetLayoutJson.HORIZONTAL,
                    Int.MAX_VALUE / 2
                )
                addWidgetIfAbsent(dashboardWidgets, widget)
                addAuthWidget(dashboardWidgets)
            }

            DashboardType.AMENITIES -> {
                // The auth widget is added before the emptiness check. For example, with an empty
                // server list, a signed-out user and hasAccess() true, the list ends up holding
                // only NOT_SIGNED_USER and no AMENITIES_EMPTY.
                addAuthWidget(dashboardWidgets)

                if (dashboardWidgets.widgets.isEmpty()) {
                    val widget = DashboardWidget(
                        WidgetTypeJson.AMENITIES_EMPTY,
                        WidgetLayoutJson.VERTICAL_FULL,
                        Int.MIN_VALUE
                    )
                    // The list is empty at this point, so this call always adds the widget.
                    addWidgetIfAbsent(dashboardWidgets, widget)
                }
            }

            DashboardType.PROFILE -> {
                val widgets = dashboardWidgets.widgets.toMutableList()
                val accessWidget = widgets.firstOrNull {
                    it.widgetType == WidgetTypeJson.ACCESS
                }
                if (accessWidget != null) {
                    widgets.remove(accessWidget)
                }
                dashboardWidgets.widgets = widgets

                var widgetType: WidgetTypeJson? = null
                // Unlike MAINBOARD, ABOVE_DASHBOARD also counts here. When no access card applies,
                // LICENSE_PLATE appears only if the settings are loaded and parking is enabled, so
                // at most one of the two types is added.
                if (getAccessCardPosition() != AccessCardPosition.NONE) {
                    widgetType = WidgetTypeJson.ACCESS
                } else {
                    val settings = settingsRepository.settings
                    if (settings != null && settings.parkingEnabled) {
                        widgetType = WidgetTypeJson.LICENSE_PLATE
                    }
                }
                if (widgetType != null) {
                    val widget = DashboardWidget(
                        widgetType,
                        WidgetLayoutJson.HORIZONTAL,
                        Int.MAX_VALUE
                    )
                    addWidgetIfAbsent(dashboardWidgets, widget)
                }

                // Additional widgets
                val horizontal = WidgetLayoutJson.HORIZONTAL
                var widget = DashboardWidget(
                    WidgetTypeJson.MESSAGE,
                    horizontal,
                    Int.MAX_VALUE / 2
                )
                addWidgetIfAbsent(dashboardWidgets, widget)
                // The divisors give 536870911 for INVITATIONS, 429496729 for RESERVATIONS_ACTIVE
                // and 357913941 for PARKING_USER_RESERVATIONS.
                widget = DashboardWidget(
                    WidgetTypeJson.INVITATIONS,
                    horizontal,
                    Int.MAX_VALUE / 4
                )
                addWidgetIfAbsent(dashboardWidgets, widget)
                widget = DashboardWidget(
                    WidgetTypeJson.RESERVATIONS_ACTIVE,
                    horizontal,
                    Int.MAX_VALUE / 5
                )
                addWidgetIfAbsent(dashboardWidgets, widget)
                widget = DashboardWidget(
                    WidgetTypeJson.PARKING_USER_RESERVATIONS,
                    horizontal,
                    Int.MAX_VALUE / 6
                )
                addWidgetIfAbsent(dashboardWidgets, widget)
            }

            else -> {}
        }
    }

    override fun load(): DashboardWidgets {
        // The list starts empty. If the callback doesn't run or mapDashboard returns null, the
        // arrangement still runs on this empty list, so locally added widgets still appear.
        var dashboardWidgets = DashboardWidgets()

        ApiResultHandler.handle(dashboardApi.load(dashboardType.apiType)) { response: GetDashboardResponseJson ->
            val widgets = mapDashboard(response.dashboard)

            if (widgets != null) {
                dashboardWidgets = widgets
            }
        }

        arrangeWidgets(dashboardWidgets)

        return dashboardWidgets
    }

    /**
     * The checks run in order and the first failing one returns NONE. Missing settings, a disabled
     * access setting, no user and a blocked user all give NONE. A null access list doesn't hide
     * the card; only a list that is known to be empty does.
     */
    fun getAccessCardPosition(): AccessCardPosition {

        val settings = settingsRepository.settings
        if (settings == null || !settings.accessEnabled) {
            return AccessCardPosition.NONE
        }

        val user = signInUserRepository.user().value
        if (user == null || user.accessBlocked) {
            return AccessCardPosition.NONE
        }

        val accessList = accessRepository.list.value
        if (accessList != null && accessList.isEmpty()) {
            return AccessCardPosition.NONE
        }

        // Once all checks pass, BuildingConfig.hasAccess() alone decides between placing the card
        // inside the dashboard and above it.
        if (BuildingConfig.hasAccess()) {
            return AccessCardPosition.IN_DASHBOARD
        } else {
            return AccessCardPosition.ABOVE_DASHBOARD
        }
    }

    enum class AccessCardPosition {
        ABOVE_DASHBOARD, IN_DASHBOARD, NONE
    }

}
