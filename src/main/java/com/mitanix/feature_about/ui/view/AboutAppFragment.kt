/*
 * Shows the About screen. It fills a collapsing header with version and build time, and binds the
 * developer name and logo from the view model. It wires taps to the website, a feedback email, the
 * open-source licence list and an HTML info dialog. onViewCreated runs the setup only after
 * BaseFragment has created the binding. Screen tracking is tied to the view through bindLifecycle,
 * and its state is restored in onViewStateRestored.
 */
package com.mitanix.feature_about.ui.view

import android.animation.LayoutTransition
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.card.MaterialCardView
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.view.DialogFactory
import com.mitanix.feature_about.ui.viewmodel.AboutAppViewModel
import analytics.AnalyticsCategoryParams
import aboutresources.AboutIcons
import aboutresources.AboutLayouts
import aboutresources.AboutMessage
import aboutresources.AboutRaw
import aboutresources.R
import aboutbinding.FragmentAboutAppBinding
import viewutils.Browser
import viewutils.ImageLoader
import screenlifecycle.ScreenLifecycle
import commonutils.CoroutineScopes
import commonutils.DateTimeUtils
import emailutils.EmailIntents
import util.FontLoader
import tracking.AnalyticsLogger
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AboutAppFragment : BaseFragment<FragmentAboutAppBinding>(AboutLayouts.aboutApp),
    ScreenLifecycle {

    private val screen = AnalyticsCategoryParams.Screen.ABOUT_APP

    /**
     * The screen reports no item list, so this is always null.
     */
    override val items: List<Nothing>? = null

    override val screenInfo: AnalyticsCategoryParams.Screen
        get() = screen

    // Fragment arguments are handed to the view model as injection parameters
    private val viewModelLazy: Lazy<AboutAppViewModel> = viewModel(parameters = {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    })

    /**
     * The view model is resolved lazily on first access, so arguments must be set before then.
     */
    override val viewModel: AboutAppViewModel
        get() = viewModelLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FontLoader.applyTo(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tracking is bound before any listeners are set, so it is already attached when the user
        // taps something.
        bindLifecycle(this, view)

        setupHeader()
        setupClickListeners()

        bindDeveloperData()

    }

    private fun setupHeader() {

        // A single space keeps the collapsing toolbar from showing any title text.
        view
            ?.findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar)
            ?.title = " "

        val expandableLayout = binding.containerLayout

        // CHANGING animates size changes of children inside the container.
        val transition = LayoutTransition().apply {
            enableTransitionType(LayoutTransition.CHANGING)
        }

        expandableLayout.layoutTransition = transition
        // For example, versionFormat receives the version name and the build time that
        // DateTimeUtils formats.
        binding.versionText.text = getString(
            AboutMessage.versionFormat,
            BuildingConfig.versionName,
            DateTimeUtils.format(BuildingConfig.buildTime)
        )
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        restoreState(this, savedInstanceState)
    }

    private fun setupClickListeners() {

        binding.imgSharryLogo.setOnClickListener {
           openWebsite()
        }

        binding.btnSendFeedback.setOnClickListener {
            sendFeedback()
        }

        view?.findViewById<MaterialCardView>(R.id.cardLicenses)?.setOnClickListener {
            openLicenses()
        }

        view?.findViewById<MaterialCardView>(R.id.cardAppInfo)?.setOnClickListener {
            showAppInfoDialog()
        }
    }

    private fun openWebsite() {
        Browser.openUrl(
            binding.imgSharryLogo.context,
            BuildingConfig.websiteUrl
        )
    }

    private fun sendFeedback() {
        // The event is logged before the email check, so it is recorded even when no support
        // address is known.
        viewModel.logAboutEvent()

        // Prepare email
        val to = viewModel.settings.value?.supportEmail ?: return

        CoroutineScopes.launch {
            val context = binding.btnSendFeedback.context
            val subject = getString(AboutMessage.feedbackSubject, BuildingConfig.appName)
            val user = viewModel.signedInUser.value
            // The signed-in user's email passes through sanitize before it goes into the email; it
            // may be null when no user is signed in.
            val uid = AnalyticsLogger.sanitize(user?.email)
            EmailIntents.send(
                context,
                to,
                subject,
                uid
            )
        }
    }

    private fun openLicenses() {
        val title = getString(AboutMessage.licensesTitle)
        // The title is a static setting of the licence activity, so it must be set before the
        // activity starts.
        OssLicensesMenuActivity.setActivityTitle(title)

        startActivity(
            Intent(requireContext(), OssLicensesMenuActivity::class.java)
        )
    }

    private fun showAppInfoDialog() {

        // The whole raw resource is read into memory as UTF-8 and shown as HTML.
        val text = resources
            .openRawResource(AboutRaw.licenses)
            .readBytes()
            .toString(Charsets.UTF_8)

        DialogFactory.createDialog(
            context = requireActivity(),
            title = context?.getString(AboutMessage.infoDialogTitle),
            message = text,
            isMessageHtml = true,
            neutralAction = Triple(
                getString(AboutMessage.infoDialogAction),
                AboutIcons.info
            ) { it?.dismiss() }
        ).show()
    }

    private fun bindDeveloperData() {

        // The observer uses viewLifecycleOwner, so label updates stop when the view is destroyed.
        viewModel.generalLabel.observe(viewLifecycleOwner) { name ->
            binding.developerText.text = getString(
                AboutMessage.developerFormat,
                name
            )
        }

        // The logo is loaded once at view creation; later changes to ownerLogo are not picked up.
        ImageLoader.load(
            binding.imgDeveloperLogo,
            viewModel.ownerLogo
        )
    }

}
