/*
 * Exposes one guide's detail to the screen as LiveData and keeps the custom-link filter in step
 * with it. Each detail the repository emits registers its link with the filter repository and then
 * passes on unchanged. The rendered description is derived from that same mapped stream. Each
 * resume refreshes the repository, which feeds new detail through the chain.
 */
package com.mitanix.feature_about.ui.viewmodel

import ab.CustomLinkFilterRepository
import android.text.Spanned
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import cl.MarkdownRenderer
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import com.mitanix.component_about.domain.entity.GuideDetail
import ef.AnalyticsAction
import ef.AnalyticsCategoryParams
import gf.AboutNavigator
import ua.log
import wb.GuideRepository

/**
 * ViewModel for the guide detail.
 *
 * @param repository Provides guide details.
 * @param markdown Converts Markdown to text.
 * @param customLinkFilterRepository Repository for custom internal links.
 * @param firebaseAnalytics [FirebaseAnalytics] interface.
 * @param navigator [AboutNavigator] implementation.
 */
internal class GuideDetailViewModel(
    private val repository: GuideRepository,
    markdown: MarkdownRenderer,
    private val customLinkFilterRepository: CustomLinkFilterRepository,
    private val firebaseAnalytics: FirebaseAnalytics,
    val navigator: AboutNavigator
) : ViewModel(), LoadingAwareViewModel {

    override val loading: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * The mapping has a side effect: while observed, every emission with a non-null link adds that
     * link to the filter repository. A null detail or link adds nothing and still passes through.
     */
    val guideDetail: LiveData<GuideDetail?> = repository.detail().map {
        it?.link?.let { link ->
            customLinkFilterRepository.addLink(link)
        }

        it
    }

    /**
     * Null when the detail or its description is null; otherwise the Markdown rendered as styled
     * text.
     */
    val guideDescription: LiveData<Spanned?> = guideDetail.map {
        it?.description?.let { description ->
            markdown.render(description)
        }
    }

    val customLinks = customLinkFilterRepository.getList()

    init {
        observeAll(
            repository.guideLinks(),
            customLinkFilterRepository.observeLinks()
        )
    }

    /**
     * Logs that an external link was opened.
     */
    fun openExternalLink() {
        firebaseAnalytics.log(
            action = AnalyticsAction.OpenExternalLink,
            category = AnalyticsCategoryParams.GuideDetail
        )
    }

    override fun onResume(owner: LifecycleOwner) {
        // Runs the interface's own resume handling before asking the repository for fresh data.
        super<LoadingAwareViewModel>.onResume(owner)

        repository.refresh()
    }

}
