package app.analytics

import ab.AppStateRepository
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.TutorialState
import usecase.UseCase

/**
 * Finishes the tutorial: the app state remembers it (so it is not shown again) and analytics
 * learns whether it was skipped or completed.
 */
class SkipAnalyticsAction(
    private val appStateRepository: AppStateRepository,
    private val analytics: FirebaseAnalytics,
) : UseCase<SkipAnalyticsAction.Input, SkipAnalyticsAction.Result>() {

    data class Input(val isSkipped: Boolean)

    abstract class Result {
        data object Success : Result()
        data class Failure(val throwable: Throwable) : Result()
    }

    override suspend fun run(params: Input): Result = try {
        val state = appStateRepository.currentState()
        appStateRepository.save(state.copy(tutorialState = TutorialState.FINISHED))
        analytics.logEvent(
            if (params.isSkipped) "tutorial_skipped" else "tutorial_completed",
            Bundle().apply { putBoolean("skipped", params.isSkipped) }
        )
        Result.Success
    } catch (e: Exception) {
        Result.Failure(e)
    }
}
