package screens

import tracking.ScreenInfo

/** The card-issuing dialog and its tip pages, as analytics names them. */
enum class ScreenInfos(override val screenName: String) : ScreenInfo {
    IssueCardDialog("issue_card_dialog"),
    IssueCardCompleted("issue_card_completed"),
    TipStart("issue_card_tip_start"),
    TipDefault("issue_card_tip_default"),
    TipShared("issue_card_tip_shared"),
    TipActivity("issue_card_tip_activity"),
    TipAlternate("issue_card_tip_alternate");

    /** The screen class analytics reports (the screen's name). */
    fun screenClass(): String = screenName
}
