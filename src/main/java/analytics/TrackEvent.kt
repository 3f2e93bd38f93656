package analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import tracking.ScreenName
import tracking.SignInMethod

/** Logs a sign-in [event] with the sign-in method and the screen it came from. */
fun FirebaseAnalytics.trackEvent(event: AnalyticsEvent, method: SignInMethod, screenName: ScreenName) {
    logEvent(event.categoryName(), Bundle().apply {
        putString(FirebaseAnalytics.Param.METHOD, method.method)
        putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName.screenName)
    })
}
