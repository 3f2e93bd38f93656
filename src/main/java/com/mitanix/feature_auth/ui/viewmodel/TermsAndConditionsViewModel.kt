/*
 * Presents the terms and conditions. The terms from the repository are mapped into a spanned
 * title, rendered content and optional popup text, while the accepted flag drives whether the
 * buttons show and are enabled. Loading comes from the repository's loading state and the decide
 * use case's isRunning, both passed to observeAll in init, after which the terms are fetched.
 * decide reports the outcome through MessageBus or the navigator.
 */
package com.mitanix.feature_auth.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import formatting.Markdown
import messaging.MessageBus
import tf.AuthNavigator
import cl.MarkdownRenderer
import terms.TermsAndConditionsRepository
import usecase.DecideUpdateTermsAndConditionsUseCase

class TermsAndConditionsViewModel(
    private val showActionButtons: Boolean?,
    private val showPopup: Boolean?,
    private val authNavigator: AuthNavigator,
    private val termsAndConditionsRepository: TermsAndConditionsRepository,
    private val decideUpdateTermsAndConditionsUseCase: DecideUpdateTermsAndConditionsUseCase,
    private val markdown: MarkdownRenderer
) : ViewModel(), LoadingAwareViewModel {

    override val loading: MutableLiveData<Boolean> = MutableLiveData(false)

    private val termsData = termsAndConditionsRepository.observeTerms()

    /**
     * Yields null when the response or its title is null; otherwise the title is turned into
     * spanned text.
     */
    val title = termsData.map { response -> response?.title?.let { Markdown.toSpanned(it) } }
    val htmlContent = termsData.map { it?.content?.let { markdown.render(it) } }

    /**
     * This emits the inverse of the accepted flag: the buttons show until the terms are accepted. A null accepted value throws.
     */
    val showButtons = termsAndConditionsRepository.observeAccepted().map { !it!! }

    /**
     * Enabled only while the terms are not yet accepted and showActionButtons is true; a null
     * showActionButtons counts as false.
     */
    val buttonsEnabled = termsAndConditionsRepository.observeAccepted().map { accepted ->
        accepted.not() and (showActionButtons ?: false)
    }

    // Popup title and text are only exposed when the popup is requested.
    val popupData = termsData.map {
        // A null showPopup counts as false, giving a pair of nulls.
        if (showPopup ?: false)
            it?.popupTitle to it?.popupText
        else
            Pair(null, null)
    }

    fun decide() {
        // The decision sent is always true; an error result shows its message, and success hands
        // control to the navigator.
        decideUpdateTermsAndConditionsUseCase.execute(DecideUpdateTermsAndConditionsUseCase.Params(true)) { result ->
            when (result) {
                is DecideUpdateTermsAndConditionsUseCase.Result.Error -> MessageBus.showMessage(result.message)
                is DecideUpdateTermsAndConditionsUseCase.Result.Success -> authNavigator.onTermsDecided()
            }
        }
    }

    /**
     * Only asks the repository to refresh; acceptance itself reaches this class through
     * observeAccepted.
     */
    fun onAccept() {
        termsAndConditionsRepository.refresh()
    }

    init {
        observeAll(termsAndConditionsRepository.observeLoading())
        observeAll(decideUpdateTermsAndConditionsUseCase.isRunning)

        // Runs after the observeAll registrations above.
        termsAndConditionsRepository.refresh()
    }
}
