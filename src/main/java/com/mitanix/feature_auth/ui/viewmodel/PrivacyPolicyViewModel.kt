/*
 * Shows a privacy policy fetched through the repository and records the user's acceptance of it.
 * The repository's policy LiveData is mapped into HTML-formatted text, rendered markdown and popup
 * text, and its decided flag into the flags the screen reads. Construction starts a refresh.
 * acceptPolicy then runs one of two use cases, which navigates on success or posts the error to
 * MessageBus on failure.
 */
package com.mitanix.feature_auth.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import messaging.MessageBus
import cl.MarkdownRenderer
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import of.PrivacyPolicyRepository
import oa.HtmlFormatter
import rf.DecidePrivacyPolicyUseCase
import rf.DecideUpdatePrivacyPolicyUseCase
import tf.AuthNavigator

class PrivacyPolicyViewModel(
    private val userEmail: String?,
    private val privacyPolicyRepository: PrivacyPolicyRepository,
    private val showActionButtons: Boolean?,
    private val showPopup: Boolean?,
    private val authNavigator: AuthNavigator,
    private val decidePrivacyPolicyUseCase: DecidePrivacyPolicyUseCase,
    private val decideUpdatePrivacyPolicyUseCase: DecideUpdatePrivacyPolicyUseCase,
    private val markdown: MarkdownRenderer
) : ViewModel(), LoadingAwareViewModel {

    override val loading = MutableLiveData<Boolean>(false)

    /**
     * Stays null while no policy has loaded or the loaded policy has no html.
     */
    val spannedPolicy = privacyPolicyRepository.policy.map {
        it?.html?.let { html ->
            HtmlFormatter.fromHtml(html)
        }
    }

    val renderedPolicy = privacyPolicyRepository.policy.map {
        it?.markdown?.let { md ->
            markdown.render(md)
        }
    }

    /**
     * Throws if the repository emits a null decided value.
     */
    val policyDecided = privacyPolicyRepository.decided.map { it!! }
    /**
     * True only when the policy is not yet decided and showActionButtons is exactly true; a null
     * flag counts as false, so decided=false with showActionButtons=null gives false.
     */
    val needsDecision = privacyPolicyRepository.decided.map { !it!! and (showActionButtons == true) }
    val popupContent = privacyPolicyRepository.policy.map {
        // When showPopup is null or false the pair is (null, null), even if the policy carries
        // popup text.
        if (showPopup == true) it?.popupTitle to it?.popupMessage else null to null
    }

    init {
        // Hands the repository error stream and both use cases' running flags to observeAll.
        observeAll(
            privacyPolicyRepository.errors,
            decidePrivacyPolicyUseCase.isRunning,
            decideUpdatePrivacyPolicyUseCase.isRunning
        )

        privacyPolicyRepository.refresh()
    }

    private fun submitPolicyDecision() {
        // The assertion holds because acceptPolicy calls this only when userEmail is non-null.
        val email = userEmail!!
        decidePrivacyPolicyUseCase.execute(
            DecidePrivacyPolicyUseCase.Params(
                accepted = true,
                email = email,
                policyVersion = privacyPolicyRepository.policyVersion(),
                policyTimestamp = privacyPolicyRepository.policyTimestamp()
            )
        ) {
            when (it) {
                is DecidePrivacyPolicyUseCase.Result.Failure -> {
                    MessageBus.showMessage(it.error())
                }
                is DecidePrivacyPolicyUseCase.Result.Success -> {
                    authNavigator.navigateToNextStep(email)
                }
            }
        }
    }

    private fun submitPolicyUpdateDecision() {
        decideUpdatePrivacyPolicyUseCase.execute(
            DecideUpdatePrivacyPolicyUseCase.Params(accepted = true)
        ) {
            when (it) {
                is DecideUpdatePrivacyPolicyUseCase.Result.Failure -> {
                    MessageBus.showMessage(it.error())
                }
                is DecideUpdatePrivacyPolicyUseCase.Result.Success -> {
                    authNavigator.navigateAfterUpdate()
                }
            }
        }
    }

    fun acceptPolicy() {
        // A known email selects first-time acceptance, which sends the policy version and
        // timestamp; a null email selects the update flow, which sends only accepted = true.
        if (userEmail != null) {
            submitPolicyDecision()
        } else {
            submitPolicyUpdateDecision()
        }
    }

    fun refreshPolicy() {
        privacyPolicyRepository.refresh()
    }
}
