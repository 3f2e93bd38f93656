package companyanalytics

import tracking.ContextualEvent
import tracking.ListState
import tracking.NamedContent

/** What is logged about companies: the action taken, the content it was taken on and where. */
sealed class CompaniesAction(private val value: String) : ListState {
    data object More : CompaniesAction("MoreTap")

    override fun actionName() = value
}

sealed class CompaniesContent(private val value: String) : NamedContent {
    data object Companies : CompaniesContent("companies")

    override fun categoryName() = value
}

sealed class CompaniesContext(private val value: String) : ContextualEvent {
    data object Dashboard : CompaniesContext("dashboard")

    override val context get() = value
}
