/*
 * Runs the sign-in screen: it collects an email address, checks it once typing pauses, and hands
 * the continue action to SignInViewModel along with two callbacks, one for a web-view dialog
 * result and one for opening an SSO link. onViewCreated wires the whole screen in order: error and
 * event observers, clickable link spans, button and keyboard listeners, the debounced email
 * watcher, the optional SSO logo, and a managed-configuration prefill. The handler and
 * pendingRunnable fields are shared by the text watcher so that only the latest pending check
 * survives. The collapsing toolbar offset also drives the SSO logo's fade.
 */
package com.mitanix.feature_auth.ui.view

import android.content.Context
import android.content.RestrictionsManager
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import browser.openLink
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel.Companion.viewModelWithArguments
import com.mitanix.feature_auth.R
import com.mitanix.feature_auth.databinding.FragmentSignInBinding
import com.mitanix.feature_auth.ui.viewmodel.SignInViewModel
import insets.applyInsets
import insets.setupSystemBars
import kotlin.math.abs
import app.util.isValidEmail
import app.util.secondsToMillis
import app.ui.fragment.CollapsingToolbarHost
import tracking.ScreenInfo
import views.hideKeyboard
import views.makeVisible
import views.setVisible

class SignInFragment : BaseFragment<FragmentSignInBinding>(R.layout.fragment_sign_in), CollapsingToolbarHost {
    override val isCollapsingEnabled: Boolean get() = enabled
    private val configType = ScreenInfo.Screen.SIGN_IN

    override fun onToolbarOffsetChanged(
        fragment: Fragment,
        appBarLayout: AppBarLayout,
        verticalOffset: Int
    ) {
        onOffsetChanged(this, appBarLayout, verticalOffset)
        // The logo fade only happens when the view model reports SSO as available, and only after
        // the shared offset handling has run.
        if (viewModel.isSsoAvailable) {
            this.view?.findViewById<ImageView>(R.id.sso_logo)?.let { ssoLogo ->
                val totalScroll = 100
                val scrolled = abs(verticalOffset)
                // The logo fades linearly over the first 100 px of collapse. An offset of -30
                // gives alpha 0.7, and -96 gives 0.04, which hides it. Past -100 the alpha goes
                // negative and the logo stays hidden.
                val alpha = (totalScroll - scrolled) / totalScroll.toFloat()
                ssoLogo.alpha = alpha
                setVisible(ssoLogo, alpha > 0.05f)
            }
        }
    }

    override val screenInfo: ScreenInfo.Screen get() {
        return configType
    }

    override val viewModel: SignInViewModel by viewModelWithArguments()

    private var enabled = false

    /**
     * Computed once when the fragment is constructed. There is no title for CUSTOM or SIMPLE
     * dashboards or for the "custom" brand type. Otherwise the branded title is used only when the
     * app is branded and the SSO logo is off.
     */
    private val bannerResId: Int? =
        if (!listOf(
                DashboardType.CUSTOM,
                DashboardType.SIMPLE
            ).contains(BuildingConfig.brandPlus.dashboardType) && BuildingConfig.brandType != "custom"
        ) {
            if (BuildingConfig.isBranded && !BuildingConfig.isSsoLogoEnabled) {
                R.string.sign_in_title_branded
            } else {
                R.string.sign_in_title
            }
        } else {
            null
        }

    override val titleResId: Int? get() = bannerResId

    private var handler: Handler? = null
    private var pendingRunnable: Runnable? = null

    /**
     * Registers a listener for the "webViewDialog" fragment result. The `!!` throws if the
     * returned bundle has no "ssoUuidResult" string.
     */
    private val openWebViewDialog: () -> Unit = {
        setFragmentResultListener("webViewDialog") { _, bundle ->
            viewModel.signInWithSsoUuid(bundle.getString("ssoUuidResult")!!)
        }
    }

    /**
     * The mode parameter is appended with "&" exactly as given, onto whatever link the view model
     * supplies.
     */
    private val openSsoLink: (String) -> Unit = { ssoLink ->
        openLink(requireContext(), "$ssoLink&mode=modal")
    }

    /**
     * Lazy, so requireActivity is first called when prefillEmail reads it during onViewCreated,
     * when the fragment is attached.
     */
    private val appRestrictions: Bundle by lazy {
        val restrictionsManager =
            requireActivity().getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager
        restrictionsManager.applicationRestrictions
    }

    override fun onResume() {
        super.onResume()
        onResumeToolbar(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onViewCreatedToolbar(this, view)

        // A null message clears the field error; otherwise it is treated as a string resource id.
        viewModel.errorMessage.observe(viewLifecycleOwner) { errorMessage ->
            view.findViewById<TextInputLayout>(R.id.email_input_layout)
                .error = errorMessage?.let { getString(it) }
        }

        // Any emission from eventTrigger repeats the same continue action as the button, with the
        // same callbacks.
        viewModel.eventTrigger.observe(viewLifecycleOwner) {
            viewModel.onContinueClicked(openWebViewDialog, openSsoLink)
        }

        setupSystemBars(this)
        applyInsets(view)

        setupLinkSpans()
        bindClickListeners()
        setupEmailWatcher()

        if (BuildingConfig.isSsoLogoEnabled) {
            loadLogo()
        }

        // Runs after the watcher is installed. The prefill goes through the view model rather than
        // setText, so this call itself does not post a debounced check.
        prefillEmail()
    }

    private fun bindClickListeners() {
        view?.findViewById<MaterialButton>(R.id.continue_button)?.setOnClickListener {
            viewModel.onContinueClicked(openWebViewDialog, openSsoLink)
        }

        view?.findViewById<TextInputEditText>(R.id.email_edit_text)?.apply {
            setOnClickListener { collapseAndScrollDown() }
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // Focusing the field schedules the collapse 300 ms later on the scroll view.
                    // If the scroll view is absent, nothing is scheduled.
                    view?.findViewById<NestedScrollView>(R.id.scroll_view)?.postDelayed(
                        { collapseAndScrollDown() },
                        300
                    )
                }
            }
            // Only the keyboard's send action submits and hides the keyboard. Returning true
            // consumes it, and other actions return false so default handling continues.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    viewModel.onContinueClicked(openWebViewDialog, openSsoLink)
                    hideKeyboard(requireActivity())
                    true
                } else {
                    false
                }
            }
        }
    }

    private fun collapseAndScrollDown() {
        view?.findViewById<AppBarLayout>(R.id.app_bar)?.setExpanded(false)
        // Targeting the maximum coordinates sends the scroll to its farthest reachable position,
        // below the expanded input.
        view?.findViewById<NestedScrollView>(R.id.scroll_view)?.smoothScrollTo(Int.MAX_VALUE, Int.MAX_VALUE)
    }

    private fun loadLogo() {
        view?.findViewById<ImageView>(R.id.sso_logo)?.let { ssoLogo ->
            makeVisible(ssoLogo)
            Glide.with(this).asDrawable().load(R.drawable.sso_logo).into(ssoLogo)
        }
    }

    private fun setupEmailWatcher() {
        // The no-argument Handler binds to the looper of the calling thread, which is the main
        // thread inside onViewCreated.
        handler = Handler()

        // Debounce typing: the email is only checked once input has paused for a second
        view?.findViewById<TextInputEditText>(R.id.email_edit_text)?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Each edit cancels the previously posted check. Typing "abc" quickly therefore leaves
            // only the check posted after the final keystroke.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                pendingRunnable?.let { runnable ->
                    handler?.removeCallbacks(runnable)
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // The field is flagged valid while typing; onEmailSettled resets it to false after
                // the one-second pause.
                viewModel.emailFieldValid.postValue(true)
                pendingRunnable = Runnable { onEmailSettled() }
                handler?.postDelayed(pendingRunnable!!, 1.secondsToMillis())
            }
        })
    }


    private fun setupLinkSpans() {
        val registration = getString(R.string.forgot_password)
        val orPhrase = getString(R.string.sign_up)
        // The span covering the forgot_password text opens the forgot-password flow. Underlines
        // are removed and the link colour is applied.
        val forgotPasswordSpan = object : ClickableSpan() {
            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.isUnderlineText = false
                view?.context?.let { textPaint.color = it.getColor(R.color.link_color) }
                textPaint.color = requireContext().getColor(R.color.link_color)
            }

            override fun onClick(widget: View) {
                viewModel.openForgotPassword()
            }
        }

        val singUpSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                view?.context?.let { ds.color = it.getColor(R.color.link_color) }
            }

            override fun onClick(widget: View) {
                viewModel.openSignUp()
            }
        }

        // Each phrase must occur in the formatted sign_in_links text. indexOf picks the first
        // match, and a missing phrase would give -1, making setSpan throw.
        view?.findViewById<TextView>(R.id.links_text)?.let { textView ->
            val span = SpannableString(getString(R.string.sign_in_links, registration, orPhrase))
            span.setSpan(
                forgotPasswordSpan,
                span.toString().indexOf(registration),
                span.toString().indexOf(registration) + registration.length,
                0
            )
            span.setSpan(
                singUpSpan,
                span.toString().indexOf(orPhrase),
                span.toString().indexOf(orPhrase) + orPhrase.length,
                0
            )

            textView.text = span
            // Without LinkMovementMethod, taps would not reach the ClickableSpan onClick handlers.
            textView.movementMethod = LinkMovementMethod.getInstance()
            textView.highlightColor = requireContext().getColor(R.color.link_color)
        }
    }

    private fun onEmailSettled() {
        // A null email or an invalid address skips the company lookup, but the valid flag is still
        // reset afterwards.
        if (viewModel.email.value?.let(::isValidEmail) == true) {
            viewModel.checkCompany()
        }
        viewModel.emailFieldValid.postValue(false)
    }

    // A managed configuration may supply the email address; it is then filled in and locked
    private fun prefillEmail() {
        // The managed "EmailAddress" value must be present and pass isValidEmail; a null value
        // becomes "" before validation.
        if (appRestrictions.containsKey("EmailAddress") && isValidEmail(appRestrictions.getString(
                "EmailAddress"
            ).orEmpty())
        ) {
            view?.findViewById<TextInputEditText>(R.id.email_edit_text)?.apply {
                viewModel.onEmailTextChanged(appRestrictions.getString("EmailAddress")!!, 0, 0, 0)
                // Disabling the field keeps the user from editing the managed address.
                isEnabled = false
            }
        }
    }
}
