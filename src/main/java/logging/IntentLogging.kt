package logging

import android.content.Intent
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics

/** Logs how the app was opened: the intent's action and the host of its link (if any). */
fun logIntent(analytics: FirebaseAnalytics, intent: Intent?) {
    intent ?: return
    analytics.logEvent(
        FirebaseAnalytics.Event.APP_OPEN,
        bundleOf("intent_action" to intent.action, "link_host" to intent.data?.host)
    )
}
