package com.mitanix.base.domain

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import com.mitanix.base.domain.entity.BrandPlus
import com.mitanix.baseapp.domain.entity.DashboardType
import eu.sharry.swp.port7.R
import org.koin.core.context.GlobalContext

/**
 * The build configuration of the building this app is made for: which parts of the app it has.
 * The version comes from the installed package.
 */
object BuildingConfig {

    /** The building's own images, shipped with the app. */
    enum class BuildingImageType(val drawableRes: Int) {
        DASHBOARD(R.drawable.building_dashboard),
        BUILDING_LOGO_ABOUT(R.drawable.building_logo_about),
        GALLERY(R.drawable.building_gallery),
        PROPERTY_OWNER_LOGO(R.drawable.building_owner_logo),
    }

    /** The address of one of the building's images (an android.resource: URI any image loader takes). */
    fun buildingImageUrl(type: BuildingImageType): String =
        "android.resource://${context.packageName}/${type.drawableRes}"

    class Features(
        val isDashboardEnabled: Boolean,
        val isProfileEnabled: Boolean,
    )

    val features = Features(isDashboardEnabled = true, isProfileEnabled = true)

    /** The access-control vendor of this building's cards, as the access API names it. */
    const val primaryCardProvider = "hid"

    /** Card formats of this building's provider start with this name. */
    val providerPrefix: String? = primaryCardProvider

    /** Name under which the building's card provider is registered with Koin. */
    fun qualifier() = "primaryCardProvider"

    /** This building uses the alternative gallery artwork. */
    const val isAlternativeBuilding = false

    /** The access (cards, doors) part of the app is built in. */
    const val isAccessFeatureEnabled = true

    /** The app is built under the building owner's own brand ("default" is the plain app). */
    const val isBranded = false
    const val brandType = "default"
    val brandPlus = BrandPlus(DashboardType.MAINBOARD)

    /** The sign-in screen shows the single-sign-on provider's logo. */
    const val isSsoLogoEnabled = false

    /** When true, the dashboard does not check the user (accepted terms, assigned site). */
    const val isUserCheckDisabled = false

    /** The building's website (none for this building). */
    val websiteUrl: String? = null

    fun useCircleAvatars() = true

    fun useAltBadge() = false

    private val context: Context get() = GlobalContext.get().get()

    val appName: String get() = buildingName

    val buildingName: String
        get() = context.applicationInfo.loadLabel(context.packageManager).toString()

    val versionName: String
        get() = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

    fun versionCode(): Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))

    fun hasAccess() = isAccessFeatureEnabled

    /** Doors are opened over Bluetooth (the readers need BLE scanning). */
    fun isBleEnabled() = isAccessFeatureEnabled

    fun hasWallet() = false

    fun isBottomSheetEnabled() = true

    fun isGuestInviteEnabled() = true

    /** The card's issuance state decides which access card shows (false: it is always shown). */
    fun isCardStateIgnored() = false

    fun isCardSyncEnabled() = isAccessFeatureEnabled

    /** What the app itself is built with. */
    object app {
        /** The car park's gates open with the access card (the app's parking card and widget). */
        fun hasHardwareParking() = isAccessFeatureEnabled
    }

    /** When this build was installed (ms since the epoch). */
    val buildTime: Long get() = context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime
}
