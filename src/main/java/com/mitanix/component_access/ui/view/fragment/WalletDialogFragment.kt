/*
 * Shows the user's wallet access card as a dialog: a header with the user, card number and today's
 * date, the user photo, and an expandable card-state section coloured by whether the badge's cards
 * are active. The view model supplies the badge state, the signed-in user, the photo and two
 * LiveData flags. The card-state list is rebuilt on every badge-state emission, and the expansion
 * flag controls whether the list shows and which arrow is drawn. A separate bottom-sheet menu
 * follows the view model's menu-visibility flag and offers activating the wallet card, reporting
 * an issue with diagnostic text, or removing the card after a confirmation. Removal asks the view
 * model to act and then dismisses this fragment once the shared revoke state reports done.
 */
package com.mitanix.component_access.ui.view.fragment

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import appcontext.applicationContext
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.ui.view.fragment.BaseDialogFragment
import com.mitanix.baseapp.ui.view.view.createBottomSheetDialog
import com.mitanix.baseapp.ui.view.view.await
import com.mitanix.component_access.data.repository.AccessMessageRepository.IndicatorState
import com.mitanix.component_access.domain.entity.StatusStyle
import com.mitanix.component_access.ui.viewmodel.WalletCardDialogViewModel
import com.mitanix.library_access.SharryAccess
import com.mitanix.library_access.domain.entity.CardStatusType
import tracking.AnalyticsLogger
import eg.Navigator
import databinding.DialogWalletBinding
import dates.DateTimeUtils
import navigation.AccessNavigator
import org.joda.time.DateTime
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.res.CardIconIds
import app.res.CardTitleIds
import resources.LayoutRes
import app.res.StringRes
import app.res.ViewIdRes
import support.showLinkDialog
import toast.ToastHelper
import extensions.visibilityOff
import extensions.visibilityOn
import extensions.visibleOff
import access.card.issuance.IssuanceStep as BadgeState
import access.RevokeState
import access.card.issuance.WalletCardAction as WalletAction
import analytics.userInfoText
import screens.Screens
import tracking.ListViewSource

class WalletDialogFragment :
    BaseDialogFragment<DialogWalletBinding>(LayoutRes.dialogWallet),
    WalletDialogContract {

    // The fragment arguments are handed to the view model as parameters
    override val viewModel: WalletCardDialogViewModel by viewModel {
        // When the fragment has no arguments, the view model is built with empty parameters.
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }
    override val navigator: Navigator = AccessNavigator.Wallet
    override val screenInfo: ListViewSource = Screens.WalletCard

    private var primaryColorRes: Int = CardTitleIds.walletCardBackground
    private var accentColorRes: Int = CardTitleIds.walletPrimary

    /**
     * Returns the accent resource, while backgroundResId below returns primaryColorRes, and
     * neither field is reassigned in this class.
     */
    override fun getPrimaryColorRes(): Int = accentColorRes
    override val backgroundResId: Int get() = primaryColorRes

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so injection happens before any view is created.
        injectDependencies(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val user = viewModel.signInUser.value

        // Yields null unless the current state is BadgeData with a non-null card number, because
        // return@let null exits the let. It is read once here, so later badge emissions do not
        // update the header.
        val cardNumber = (viewModel.walletCardState2.value as? BadgeState.BadgeData)?.let {
            requireContext().getString(StringRes.cardNumber, it.badgeDataJson.cardNumber ?: return@let null)
        }

        // The date is today's date in medium format, not a date taken from the badge.
        val date = requireContext().getString(StringRes.issuedDate, org.joda.time.format.DateTimeFormat.mediumDate().print(DateTime()))

        showHeader(this, user, cardNumber, date, StringRes.walletHeaderButton) {

            viewModel.onHeaderAction()
        }

        // Only the first component of the photo result is used.
        viewModel.loadUserPhoto { (image, _) ->
            showCardImage(image)
        }
        bindCardInfo()

        // One menu sheet per view; the observer below dismisses it when the view lifecycle is
        // destroyed, so it does not outlive the view.
        val dialog = createBottomSheetDialog()
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                dialog.dismiss()
            }
        })

        // True shows the menu sheet and false dismisses it, so the view model's flag alone decides
        // whether the menu is open.
        viewModel.getMenuVisibility()
            .observe(viewLifecycleOwner) {
                if (it) {
                    dialog.show()
                } else {
                    dialog.dismiss()
                }
            }
    }

    private fun bindCardInfo() {
        binding.txtCardId.visibilityOff()
        binding.txtCardDescription.visibilityOff()

        // Animates layout changes inside the card-state list, such as expanding and collapsing it.
        binding
            .layoutCardStateContent
            .layoutTransition
            .enableTransitionType(LayoutTransition.CHANGING)

        viewModel.walletCardState2
            .observe(viewLifecycleOwner) { badgeState ->
                // All cards inactive is an error and an inactive card a warning, as on the plastic
                // card's dialog.
                val cards = (badgeState as? BadgeState.BadgeData)?.badgeDataJson?.cards
                // The first matching branch wins. For example, cards [inactive, active] fail all
                // but match any, giving Warning. An empty list gives Error, because all is true on
                // an empty list. A state that is not BadgeData gives null cards and falls to Info.
                val (backRes, state) = when {
                    cards?.all { it.state == CardStatusType.inactive } == true -> CardTitleIds.card_error to StatusStyle.Error
                    cards?.any { it.state == CardStatusType.inactive } == true -> CardTitleIds.card_warning to StatusStyle.Warning
                    else -> CardTitleIds.walletCardBackground to StatusStyle.Info
                }

                showCardState(state)

                // The dialog background and the card view both take the same colour resource.
                setDialogBackgroundRes(backRes)
                binding.cardView.setCardBackgroundColor(requireContext().getColor(backRes))
            }
    }

    /**
     * Clears and rebuilds the whole list on each call, so rows never accumulate across emissions.
     */
    private fun showCardState(errorState: StatusStyle) {
        binding.imgCardStateArrow.visibleOff()
        binding.layoutCardStateContent.removeAllViews()
        // A style with no semaphore clears the image.
        binding.imgWireless.setImageDrawable(
            errorState.semaphore?.let { ContextCompat.getDrawable(requireContext(), it) }
        )
        binding.txtCardState.text = when (errorState) {
            StatusStyle.Error -> getString(StringRes.cardStateError)
            StatusStyle.Warning -> getString(StringRes.cardStateWarning)
            else -> getString(StringRes.cardStateDefault)
        }

        // Inside the badge observer this is the value just emitted.
        val badgeData = (viewModel.walletCardState2.value as? BadgeState.BadgeData)?.badgeDataJson

        // A badge without createdAt shows the current time instead.
        val creationDate = DateTimeUtils.formatDate(
            badgeData?.createdAt?.let { DateTimeUtils.parseDateTime(it) } ?: DateTime.now()
        )

        // The insertion-ordered map puts the created-at row first, followed by the cards in order.
        // Rows are keyed by their text, so two cards with identical text collapse into one row.
        mutableMapOf(
            getString(StringRes.cardCreatedAt, creationDate) to CardIconIds.icCalendar,

        )
            .apply {
                putAll(
                    (badgeData?.cards ?: return@apply).map {
                        getString(StringRes.cardNumberDestination, it.cardNumber, it.destinationId) to
                                when (it.state) {
                                    CardStatusType.active -> CardIconIds.icCardActive
                                    else -> CardIconIds.icCardInactive
                                }
                    }
                )
            }
            .forEach {
                binding
                    .layoutCardStateContent
                    .addView(
                        layoutInflater
                            .inflate(LayoutRes.itemCardState, binding.layoutCardStateContent, false)
                            .apply {
                                // Each row shows its text with the state icon drawn at the start.
                                findViewById<TextView>(ViewIdRes.txtCardStateItem)
                                    .apply {
                                        text = it.key
                                        setCompoundDrawablesWithIntrinsicBounds(
                                            ContextCompat.getDrawable(
                                                requireContext(),
                                                it.value
                                            ),
                                            null,
                                            null,
                                            null
                                        )
                                    }
                            }
                    )
            }

        // This method runs on every badge emission, so old observers are removed first; otherwise
        // each emission would add another observer to the same flag.
        viewModel.getCardStateExpanded().removeObservers(viewLifecycleOwner)
        viewModel
            .getCardStateExpanded()
            .observe(viewLifecycleOwner) {
                binding
                    .layoutCardStateContent
                    .visibilityOn(it)

                binding
                    .imgCardStateArrow
                    .setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            if (it) {
                                CardIconIds.icArrowUp
                            } else {
                                CardIconIds.icArrowDown
                            }
                        )
                    )
            }

        // Tapping the header flips the expansion flag, and the observer above then updates the
        // list and the arrow.
        binding
            .layoutCardStateHeader
            .setOnClickListener(::onCardStateHeaderClick)
    }

    private fun createBottomSheetDialog(): BottomSheetDialog {
        val contentView = layoutInflater.inflate(LayoutRes.bottomSheetWalletMenu, null)

        // Calls the createBottomSheetDialog extension with the inflated content, not this member.
        // Buttons missing from the layout are skipped by the safe calls.
        return this.createBottomSheetDialog(contentView)
            .apply {

                findViewById<TextView>(ViewIdRes.btnActivateWallet)
                    ?.setOnClickListener(::onActivateWalletClick)
                findViewById<TextView>(ViewIdRes.btnReportIssue)
                    ?.setOnClickListener(::onReportIssueClick)
                findViewById<TextView>(ViewIdRes.btnRemoveCard)
                    ?.setOnClickListener(::onRemoveCardClick)
            }
    }

    private fun onCardStateHeaderClick(view: View) {
        viewModel
            .getCardStateExpanded()
            .value = viewModel.getCardStateExpanded().value!!.not()
    }

    private fun onActivateWalletClick(view: View) {
        // Each menu action first hides the menu through the view model.
        viewModel.hideMenu()

        SharryAccess.performAccessWalletAction(viewModel.accessCardProvider, WalletAction.ShowWalletCardAction)
    }

    private fun onReportIssueClick(view: View) {
        viewModel.hideMenu()

        // The log text joins the user info, the BLE message, a newline, the NFC message and a
        // location-services line. A missing message is appended as the text null.
        requireActivity().showLinkDialog(
            title = getString(StringRes.reportIssueSubject),
            text = getString(
                StringRes.reportIssueBody,
                BuildingConfig.versionName,

            ),
            logMessage = StringBuilder()
                .append(userInfoText(viewModel.signInUser.value?.id))
                .append(
                    viewModel
                        .accessBadges
                        .value
                        ?.bleKibanaMessageType
                        ?.message
                )
                .append("\n")
                .append(
                    viewModel
                        .accessBadges
                        .value
                        ?.nfcKibanaMessageType
                        ?.message
                )
                .append(
                    "\nLocation services: ${
                        when (
                            viewModel.accessMessageRepository.locationState.value
                        ) {
                            IndicatorState.ON -> "set correctly"

                            IndicatorState.NOT_SUPPORTED -> "BLE is not supported or used"

                            else -> "not set correctly"
                        }
                    }"
                )
                .toString()
        )
    }

    private fun onRemoveCardClick(view: View) {
        viewModel.hideMenu()

        // Confirming runs revokeWalletCard; cancelling runs an empty action.
        requireActivity().await(
            getString(StringRes.removeCardTitle),
            null,
            true,
            -111,
            Triple(getString(StringRes.removeCardConfirm), CardIconIds.icDelete, { revokeWalletCard() }),
            Triple(getString(StringRes.removeCardCancel), CardIconIds.icCancel, {})
        ).show()
    }

    private fun revokeWalletCard() {
        viewModel.performWalletAccess()

        // Falls back to the application context when the fragment is detached.
        ToastHelper.makeText(context ?: applicationContext(), StringRes.cardRevoking, 0).show()

        // Only a Done revoke state dismisses the dialog; other states are ignored.
        SharryAccess.isWalletCardRevoking().observe(viewLifecycleOwner) {
            if (it is RevokeState.Done) {
                dismiss()
            }
        }
    }
}
