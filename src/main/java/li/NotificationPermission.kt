package li

/** A kind of push notification the user can switch on or off. */
data class NotificationPermission(val uuid: String?, val name: String?, val enabled: Boolean)
