/*
 * Supplies the screen name under which push-notification analytics events are recorded.
 */
package com.mitanix.swp.device

import tracking.ListViewSource

class PushAnalyticsSource : ListViewSource {
    override val screenName = "Push_Notification"
}
