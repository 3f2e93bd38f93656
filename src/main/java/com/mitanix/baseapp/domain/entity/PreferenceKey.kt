package com.mitanix.baseapp.domain.entity

/** On/off preferences kept with the app state. */
enum class PreferenceKey {
    BLE_MOBILE_ACCESS_ENABLED,
    LUNCH_MENUS_ALWAYS_VISIBLE_ENABLED,
    CLOSED_USER_NOT_APPROVED_WARNING,
    CLOSED_LICENSE_PLATE_WARNING,
    CLOSED_ACTIVE_LICENSE_PLATE_WARNING,
    CLOSED_NFC_PAYMENT_WARNING,
}
