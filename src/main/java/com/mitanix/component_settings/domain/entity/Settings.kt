/*
 * Holds the three optional sections of a settings response and flattens them into non-null
 * properties that are computed once, at construction. Each chained ?. yields null when any level
 * is missing, and the elvis operator then supplies a default: false for module flags and true for
 * the general allow flags. These properties sit in the class body, so data-class equals, hashCode
 * and copy use only the three constructor values.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass

/**
 * Wrapper for all possible settings objects
 */
@JsonClass(generateAdapter = true)
data class Settings(val general: SettingsGeneral? = null,
               val app: SettingsApp? = null,
               val modules: SettingsModules? = null
) {

  // Maps an actual API response structure to the internal app usages in compact (flattened) form
  val accessEnabled: Boolean = modules?.access?.enabled ?: false
  val accessGuestInvitation: Boolean = modules?.access?.acsPhotoEnabled ?: false
  val communityEnabled: Boolean = modules?.community?.enabled ?: false
  val forumEnabled: Boolean = modules?.forum?.enabled ?: false
  val eventsEnabled: Boolean = modules?.events?.enabled ?: false
  val newsEnabled: Boolean = modules?.news?.enabled ?: false
  val guestbookEnabled: Boolean = modules?.guestbook?.enabled ?: false
  val accessOpenEnabled: Boolean = modules?.access?.elevatorsPrecallEnabled ?: false
  val galleryEnabled: Boolean = modules?.gallery?.enabled ?: false
  val parkingEnabled = modules?.parking?.enabled ?: false
  val parkingCountWidgetEnabled = modules?.parking?.countWidgetEnabled ?: false
  val parkingGuestInvitation = modules?.parking?.guestInvitation ?: false
  /**
   * Elvis only replaces null, so a missing parking block or a null reservationDaysAhead gives 14,
   * while an explicit 0 stays 0.
   */
  val parkingReservationDaysAhead = modules?.parking?.reservationDaysAhead ?: 14
  val mapEnabled: Boolean = modules?.map?.enabled ?: false
  val whatNowEnabled: Boolean = modules?.whatNow?.enabled ?: false
  val shopEnabled: Boolean = modules?.shop?.enabled ?: false
  val reportsEnabled: Boolean = modules?.reports?.enabled ?: false


  val accessBookingEnabled: String? = app?.minimalAndroidVersion
  val supportEmail: String? = general?.supportEmail

  val supportedVersions: List<Int> = modules?.access?.lockCodes ?: listOf(1, 2)
  val accessAdminEnabled: Boolean = modules?.access?.singleBadgeEnabled ?: false
  val accessAdminEnabledAll: Boolean = modules?.access?.singleBadgePlasticUnknown ?: false
  /**
   * Defaulting to true means a response without a general block turns on all three general allow
   * flags.
   */
  val allowAppPreview: Boolean = general?.allowAppPreview ?: true
  val allowOnlyApprovedDomains: Boolean = general?.allowOnlyApprovedDomains ?: true
  val allowRegistration: Boolean = general?.allowRegistration ?: true
}
