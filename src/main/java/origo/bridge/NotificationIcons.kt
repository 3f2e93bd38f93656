package origo.bridge

import eu.sharry.swp.port7.R

/** Icons of the scan notification. */
object NotificationIcons {
    val actionIcon: Int = R.drawable.ic_open_door
}
