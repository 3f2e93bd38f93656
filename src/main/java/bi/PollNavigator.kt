package bi

import fb.CanteenListItem

/**
 * Navigation of polls, surveys and feedback.
 */
interface PollNavigator {
    fun openPollDetail(poll: CanteenListItem)

    fun openSurvey()

    fun openFeedback()
}
