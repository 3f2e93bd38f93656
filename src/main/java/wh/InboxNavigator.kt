package wh

/**
 * Navigation to messages and notices.
 */
interface InboxNavigator {
    fun openInbox()

    fun openMessages()

    fun openNotifications()

    fun openNotices()

    fun openAlerts()

    fun openPopupNotice()
}
