/*
 * Shows a non-cancelable dialog that plays the card issuance sequence: a looping arrow animation,
 * paged tips driven by a segmented progress bar, then a card entry animation that ends in an
 * issued state. Control runs from onViewCreated, which reveals the tips after six seconds, through
 * CardStepListener, whose onFinished posts PermissionCheckRunnable. That runnable may open a
 * settings request or Bluetooth permission request, and every path it continues on ends in
 * runCardEntryAnimation. The view model supplies the provider, the flags and the failure messages
 * that dismiss the dialog early.
 */
package com.mitanix.component_access.ui.view.fragment

import android.Manifest
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.Transformation
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.mitanix.baseapp.ui.view.fragment.BaseDialogFragment
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.ui.viewmodel.AccessCardViewModel
import com.mitanix.component_access.ui.viewmodel.IssueCardDialogViewModel
import com.mitanix.library_access.domain.entity.CardProvider
import databinding.IssueCardDialogBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import accesscard.ui.AccessCardViewCompose as AccessCardComposable
import com.mitanix.component_access.data.repository.AccessMessageRepository.Companion.isPermissionGranted
import app.res.AttrRes
import app.res.CardIconIds
import app.res.DimenRes
import res.LayoutRes
import app.res.StringRes
import extensions.chargingMode
import extensions.hide
import extensions.invisible
import extensions.isTaggedPermissionGranted
import extensions.requestSettings
import extensions.show
import pager.PageAdapter
import jp.wasabeef.blurry.Blurry
import pt.tornelas.segmentedprogressbar.SegmentedProgressBarListener
import theme.AppTheme
import tracking.ScreenEvent
import tracking.logScreenEvent
import access.card.issuance.UnlockState
import screens.ScreenInfos
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The dialog becomes cancelable only when the card entry animation finishes, and it closes itself
 * six seconds later.
 */
class IssueCardDialogFragment : BaseDialogFragment<IssueCardDialogBinding>(LayoutRes.issueCardDialog) {

    // Each page: image, analytics screen and tip text
    private val pageEntries by lazy {
        // Computed once, on first use, from the view model's provider. Salto gets three pages,
        // Brivo two, Gallagher and STID four, and every other provider four. Only the first
        // element of each triple reaches the pager adapter; onPage reads the second and third by
        // page index.
        when (viewModel.accessCardProvider) {
            CardProvider.salto -> listOf(
                Triple(CardIconIds.alternateTipImage, ScreenInfos.TipAlternate, StringRes.tipAlternate),
                Triple(CardIconIds.tipImage, ScreenInfos.TipShared, StringRes.tipShared),
                Triple(CardIconIds.tipImage, ScreenInfos.TipActivity, StringRes.tipActivity),
            )
            CardProvider.brivo -> listOf(
                Triple(CardIconIds.alternateTipImage, ScreenInfos.TipAlternate, StringRes.tipAlternate),
                Triple(CardIconIds.alternateTipImage, ScreenInfos.TipActivity, StringRes.tipActivity),
            )
            CardProvider.gallagher, CardProvider.stid -> listOf(
                Triple(CardIconIds.tipImage, ScreenInfos.TipStart, StringRes.tipStart),
                Triple(CardIconIds.tipImage, ScreenInfos.TipShared, StringRes.tipShared),
                Triple(CardIconIds.tipImage, ScreenInfos.TipActivity, StringRes.tipActivity),
                Triple(CardIconIds.alternateTipImage, ScreenInfos.TipAlternate, StringRes.tipAlternate),
            )
            else -> listOf(
                Triple(CardIconIds.tipImage, ScreenInfos.TipStart, StringRes.tipStart),
                Triple(CardIconIds.tipImage, ScreenInfos.TipDefault, StringRes.tipDefault),
                Triple(CardIconIds.tipImage, ScreenInfos.TipShared, StringRes.tipShared),
                Triple(
                    CardIconIds.tipImage,
                    ScreenInfos.TipActivity,
                    if (viewModel.isAccessCardEnabled) StringRes.tipActivity else StringRes.tipActivityMinorsDisabled
                ),
            )
        }
    }

    /**
     * When the fragment has arguments, the whole Bundle is passed to Koin as the single parameter;
     * otherwise no parameters are passed.
     */
    override val viewModel: IssueCardDialogViewModel by viewModel(
        parameters = { arguments?.let { parametersOf(it) } ?: parametersOf() }
    )

    override val screenInfo = ScreenInfos.IssueCardDialog

    /**
     * Registered at construction, as the Activity Result API requires, so it can be launched later
     * from CardStepListener.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), ::onPermissionResult)

    /**
     * One listener instance is shared by the progress bar and every permission callback, so they
     * all continue the same flow.
     */
    private val stepListener: CardStepListener = CardStepListener(this)

    /**
     * Back presses and outside touches are ignored until the card has been issued.
     */
    init { isCancelable = false }

    /**
     * Only the BLUETOOTH_CONNECT grant is recorded. The card animation runs whether or not the
     * grant was given, so a denial does not stall the dialog.
     */
    private fun onPermissionResult(result: Map<String, Boolean>) {
        viewModel.setPermission(
            Manifest.permission.BLUETOOTH_CONNECT,
            result.isPermissionGranted(Manifest.permission.BLUETOOTH_CONNECT)
        )
        runCardEntryAnimation(binding.accessCardView)
    }

    /**
     * The toolbar's back icon closes the dialog at any stage, even while it is not cancelable.
     */
    private fun onNavigationClick(view: View) { dismiss() }

    /**
     * Posting waits until the view has been laid out, so its layout params exist before the margin
     * animation changes them.
     */
    private fun scheduleDownloadCardAnimation(imageView: ImageView) {
        imageView.post { startDownloadCardAnimation(imageView) }
    }

    // Moves the arrow down and up again in an endless loop
    private fun startDownloadCardAnimation(imageView: ImageView) {
        // The two animations restart each other through their listeners, so the loop runs until
        // CardAnimationListener clears the arrow's animation.
        val firstAnimation = ImageSlideInAnimation(imageView)
        val secondAnimation = ImageSlideOutAnimation(imageView)
        firstAnimation.duration = 1200L
        firstAnimation.fillAfter = true
        firstAnimation.setAnimationListener(FirstAnimationListener(imageView, secondAnimation))
        secondAnimation.duration = 1200L
        secondAnimation.fillAfter = true
        secondAnimation.setAnimationListener(SecondAnimationListener(imageView, firstAnimation))
        imageView.startAnimation(firstAnimation)
    }

    /**
     * Applies the transformation by changing the top margin rather than a matrix, so the arrow's
     * layout position actually moves.
     */
    private class ImageSlideInAnimation(private val imageView: ImageView) : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            val params = imageView.layoutParams as ConstraintLayout.LayoutParams
            // The margin grows linearly from zero to the offset dimension. For example, with an
            // offset of 24 px and interpolatedTime 0.5, the margin is 12 px.
            params.topMargin = (imageView.context.resources.getDimension(DimenRes.downloadCardArrowOffset) * interpolatedTime).toInt()
            imageView.layoutParams = params
        }
    }

    /**
     * Mirrors ImageSlideInAnimation and moves the margin back from the full offset to zero.
     */
    private class ImageSlideOutAnimation(private val imageView: ImageView) : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            val params = imageView.layoutParams as ConstraintLayout.LayoutParams
            // With a 24 px offset, interpolatedTime 0.25 gives a margin of 18 px, and 1.0 returns
            // it to 0.
            params.topMargin = (imageView.context.resources.getDimension(DimenRes.downloadCardArrowOffset) * (1 - interpolatedTime)).toInt()
            imageView.layoutParams = params
        }
    }

    /**
     * Holds the already-built second animation, so each cycle reuses the same two objects instead
     * of allocating new ones.
     */
    private class FirstAnimationListener(
        private val imageView: ImageView,
        private val secondAnimation: ImageSlideOutAnimation,
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {
            // Posting with zero delay starts the next animation on a later pass of the message
            // queue, after this end callback has returned.
            imageView.postDelayed({ imageView.startAnimation(secondAnimation) }, 0)
        }

        override fun onAnimationRepeat(animation: Animation?) {}
    }

    private class SecondAnimationListener(
        private val imageView: ImageView,
        private val firstAnimation: ImageSlideInAnimation,
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {
            imageView.postDelayed({ imageView.startAnimation(firstAnimation) }, 0)
        }

        override fun onAnimationRepeat(animation: Animation?) {}
    }

    /**
     * Reached from the permission result or directly from requestBluetoothOrShowCard. It makes the
     * Compose card visible before the three-second entry animation starts.
     */
    private fun runCardEntryAnimation(view: ComposeView) {
        view.show()
        AnimationUtils.loadAnimation(view.context, AttrRes.cardEntry).apply {
            duration = 3000
            setAnimationListener(CardAnimationListener(view))
        }.also(view::startAnimation)
    }

    /**
     * An inner class, so it can reach binding and the fragment's dismiss and string methods
     * directly.
     */
    private inner class CardAnimationListener(
        private val view: ComposeView
    ) : Animation.AnimationListener {
        /**
         * Clearing the arrow's animation stops the slide loop, because neither listener fires
         * again to restart its partner.
         */
        override fun onAnimationStart(animation: Animation?) {
            binding.imgDownloadCardArrow.apply {
                this.animation = null
                clearAnimation()
            }
        }

        /**
         * Switches the dialog into its completed state: tip, progress and activity views become
         * invisible while still keeping their layout space.
         */
        override fun onAnimationEnd(animation: Animation?) {
            listOf(
                binding.txtTipHeader,
                binding.segmentedProgressBar,
                binding.layoutViewPager,
                binding.layoutBleNfcActivity
            ).forEach(View::invisible)
            binding.txtTitle.text = getString(StringRes.cardIssued)
            binding.toolbar.navigationIcon =
                ContextCompat.getDrawable(requireContext(), CardIconIds.completedNavigationIcon)
            binding.imgDownloadCard.setImageResource(CardIconIds.downloadedCard)
            binding.imgDownloadCardArrow.hide()
            binding.imgDownloadCardCheck.show()
            // From here the user may close the dialog themselves before the automatic dismissal.
            isCancelable = true
            // The state-loss variant allows the dismiss to run even if state has already been
            // saved after six seconds in the background.
            view.postDelayed({
                dismissAllowingStateLoss()
            }, 6_000)
        }

        override fun onAnimationRepeat(animation: Animation?) {}
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analytics.logScreenEvent(
            ScreenEvent.SCREEN_VIEW,
            screenInfo,
            bundleOf(FirebaseAnalytics.Param.SCREEN_CLASS to screenInfo.screenClass())
        )
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)
        scheduleDownloadCardAnimation(binding.imgDownloadCardArrow)
        // Swiping is disabled, so the pages advance only as the segmented progress bar drives
        // them.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.adapter = PageAdapter().apply {
            submitList(pageEntries.map { it.first })
        }
        // After six seconds the download images are resized and the tips appear. The isAdded check
        // skips this if the dialog has already been removed by then.
        binding.mainContent.postDelayed({
            if (isAdded) {
                binding.imgDownloadCard.run {
                    layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                        height = context!!.resources.getDimension(DimenRes.downloadCardHeight).toInt()
                    }
                }
                binding.imgDownloadCardArrow.run {
                    layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                        height = this@IssueCardDialogFragment.context!!.resources
                            .getDimension(DimenRes.downloadCardArrowHeight).toInt()
                    }
                }
                binding.layoutViewPager.show()
                binding.txtTipHeader.show()
                binding.segmentedProgressBar.show()
                // The bar is bound to the pager only now, so page callbacks, and with them the
                // permission flow, start after this delay.
                binding.segmentedProgressBar.setViewPager(binding.viewPager)
                binding.segmentedProgressBar.setListener(stepListener)
            }
        }, 6000)
        binding.accessCardView.setContent {
            AppTheme {
                Box(modifier = Modifier.height(260.dp)) {
                    // Resolved with the same fragment arguments as the dialog's own view model.
                    val accessCardViewModel: AccessCardViewModel by viewModel(
                        parameters = { arguments?.let { parametersOf(it) } ?: parametersOf() }
                    )
                    // The second argument is passed as true, and both callbacks are left empty, so
                    // the card's actions do nothing here.
                    AccessCardComposable(accessCardViewModel, true, {}, {})
                }
            }
        }
        // Both issuing and unlock failures close the dialog (observed while the view lives).
        viewModel.userMessage.observe(viewLifecycleOwner) {
            // States other than these two failures leave the dialog open.
            if (it is UnlockState.IssuingCardFailed) {
                dismiss()
            } else if (it is UnlockState.UnlockFailed) {
                dismiss()
            }
        }
    }

    /**
     * A nested class that holds the fragment explicitly. This lets it reach private members such
     * as pageEntries, permissionLauncher and runCardEntryAnimation.
     */
    private class CardStepListener(
        private val fragment: IssueCardDialogFragment
    ) : SegmentedProgressBarListener {
        /**
         * Fires once the bar has passed the last segment. It logs completion, then waits 1.2
         * seconds before the permission checks begin.
         */
        override fun onFinished() {
            fragment.analytics.logScreenEvent(
                ScreenEvent.SCREEN_VIEW,
                ScreenInfos.IssueCardCompleted,
                bundleOf(
                    FirebaseAnalytics.Param.SCREEN_CLASS to ScreenInfos.IssueCardCompleted.screenClass()
                )
            )
            fragment.binding.accessCardView.postDelayed(
                PermissionCheckRunnable(
                    fragment,
                    this,
                    fragment.binding.accessCardView
                ), 1200
            )
        }

        /**
         * Called on every page change. The title text and the logged screen both come from the
         * triple at the current index.
         */
        override fun onPage(previous: Int, current: Int) {
            // If the fragment is detached, context is null and the title is set to null.
            fragment.binding.txtTitle.text = fragment.context?.getString(fragment.pageEntries[current].third)
            fragment.analytics.logScreenEvent(
                ScreenEvent.SCREEN_VIEW,
                fragment.pageEntries[current].second,
                bundleOf(
                    FirebaseAnalytics.Param.SCREEN_CLASS to fragment.pageEntries[current].second.screenClass()
                )
            )
            // For the last page only, for example index 1 when Brivo has two pages. The activity
            // icons are shown over a blurred pager.
            if (fragment.pageEntries.size - 1 == current) {
                listOf(
                    fragment.binding.imgActivityFirst,
                    fragment.binding.imgActivitySecond,
                    fragment.binding.imgActivityThird,
                    fragment.binding.imgActivityFourth,
                ).forEach { it.chargingMode(fragment.viewModel.isAccessCardEnabled) }
                // These two icons are always shown in charging mode, whatever the access card flag
                // says.
                listOf(
                    fragment.binding.imgActivityFixedFirst,
                    fragment.binding.imgActivityFixedSecond,
                ).forEach { it.chargingMode(true) }
                fragment.binding.layoutBleNfcActivity.show()
                // Renders a blurred copy of the pager onto the pager layout. The else branch
                // removes it when another page is shown.
                Blurry.with(fragment.binding.layoutViewPager.context)
                    .radius(30).sampling(5)
                    .onto(fragment.binding.layoutViewPager)
            } else {
                fragment.binding.layoutBleNfcActivity.hide()
                Blurry.delete(fragment.binding.layoutViewPager)
            }
        }

        /**
         * The final step before the card animation. A registered plate requires the Bluetooth scan
         * and connect request first, whose result then runs the animation through
         * onPermissionResult.
         */
        fun requestBluetoothOrShowCard(view: ComposeView) {
            if (fragment.viewModel.isPlateRegistered) {
                fragment.permissionLauncher.launch(
                    arrayOf(
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_CONNECT
                    )
                )
            } else {
                fragment.runCardEntryAnimation(view)
            }
        }
    }

    // Asks for missing location permissions through the settings dialog before showing the card
    private class PermissionCheckRunnable(
        private val fragment: IssueCardDialogFragment,
        private val step: CardStepListener,
        private val view: ComposeView
    ) : Runnable {
        /**
         * The branches are checked in order, and the first match wins. A registered plate with
         * isCardInserted false skips all location checks.
         */
        override fun run() {
            val isBluetoothScan = fragment.viewModel.isPlateRegistered
            val isUltralow = fragment.viewModel.isCardInserted

            when {
                isBluetoothScan && !isUltralow -> step.requestBluetoothOrShowCard(view)
                // Needs access to be allowed and background location missing. The lock service is
                // started before the settings request opens.
                fragment.viewModel.isAccessAllowed() && !isTaggedPermissionGranted(
                    view.context,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                ) -> {
                    fragment.viewModel.startLockService()
                    // The settings result is observed only when requestSettings returns non-null;
                    // with null, this branch does not go on to the card step.
                    fragment.requestSettings("settingsCardDialog")
                        ?.observe(fragment.viewLifecycleOwner, BackgroundLocationCallback(step, view)::onSettingsResult)
                }
                // Applies only when both coarse and fine location are missing; having either one
                // skips this branch.
                isUltralow && !isTaggedPermissionGranted(
                    view.context,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) && !isTaggedPermissionGranted(
                    view.context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) -> {
                    fragment.viewModel.startLockService()
                    fragment.requestSettings("settingsCardDialog")
                        ?.observe(fragment.viewLifecycleOwner, LocationCallback(step, view)::onLocationSettingsResult)
                }
                else -> step.requestBluetoothOrShowCard(view)
            }
        }
    }

    /**
     * The emitted value is ignored, so any settings result moves on to the Bluetooth or card step.
     */
    private class BackgroundLocationCallback(
        private val step: CardStepListener,
        private val view: ComposeView
    ) {
        fun onSettingsResult(value: String) { step.requestBluetoothOrShowCard(view) }
    }

    /**
     * Same as BackgroundLocationCallback, but used for the coarse and fine location branch.
     */
    private class LocationCallback(
        private val step: CardStepListener,
        private val view: ComposeView
    ) {
        fun onLocationSettingsResult(value: String) { step.requestBluetoothOrShowCard(view) }
    }

}
