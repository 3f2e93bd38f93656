package com.mitanix.component_access.ui.view.fragment

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import appcontext.applicationContext
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.ui.view.fragment.BaseDialogFragment
import com.mitanix.baseapp.ui.view.view.createBottomSheet
import com.mitanix.baseapp.ui.view.view.showDeleteDialog
import com.mitanix.component_access.data.repository.AccessMessageRepository.IndicatorState
import com.mitanix.component_access.domain.entity.StatusStyle
import com.mitanix.component_access.ui.viewmodel.WalletCardDialogViewModel
import com.mitanix.library_access.SharryAccess
import com.mitanix.library_access.domain.entity.CardStatusType
import tracking.AnalyticsLogger
import common.Navigator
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
import toast.makeToast
import views.visibilityOff
import views.visibilityOn
import views.visibleOff
import wallet.BadgeState
import wallet.RevokeState
import wallet.WalletAction

class WalletDialogFragment :
    BaseDialogFragment<DialogWalletBinding>(LayoutRes.dialogWallet),
    WalletDialogContract {

    // The fragment arguments are handed to the view model as parameters
    override val viewModel: WalletCardDialogViewModel by viewModel {
        // Without arguments an empty parameter list is passed.
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }
    override val navigator: Navigator = AccessNavigator.Wallet

    private var primaryColorRes: Int = CardTitleIds.walletCardBackground
    private var accentColorRes: Int = CardTitleIds.walletPrimary

    override fun getPrimaryColorRes(): Int = accentColorRes
    override fun getBackgroundResId(): Int = primaryColorRes

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectDependencies(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read once; later user changes do not refresh the header.
        val user = viewModel.getUser().value

        // Null when the badge state is not BadgeData or it carries no card number.
        val cardNumber = (viewModel.getBadgeState().value as? BadgeState.BadgeData)?.let {
            requireContext().getString(StringRes.cardNumber, it.badgeData?.cardNumber ?: return@let null)
        }

        val date = requireContext().getString(StringRes.issuedDate, org.joda.time.format.a_2.g().h(DateTime()))

        showHeader(this, user, cardNumber, date, StringRes.walletHeaderButton) {

            viewModel.onHeaderAction()
        }

        viewModel.loadCardImage { (image, _) ->
            showCardImage(image)
        }
        bindCardInfo()

        // One sheet per view; the visibility observer shows and dismisses this same instance.
        val dialog = createBottomSheetDialog()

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
        getBinding().txtCardId.visibilityOff()
        getBinding().txtCardDescription.visibilityOff()

        // Animates size changes when rows are shown or hidden; the layout must already carry a
        // LayoutTransition.
        getBinding()
            .layoutCardStateContent
            .layoutTransition
            .enableTransitionType(LayoutTransition.CHANGING)

        viewModel.getBadgeState()
            .observe(viewLifecycleOwner) {
                val (backRes, state) = CardTitleIds.walletCardBackground to StatusStyle.Info

                showCardState(state)

                setDialogBackgroundRes(backRes)
                getBinding().cardView.setCardBackgroundColor(requireContext().getColor(backRes))
            }
    }

    private fun showCardState(errorState: StatusStyle) {
        getBinding().imgCardStateArrow.visibleOff()
        // Cleared first because this runs on every badge state emission; otherwise rows would pile
        // up on each update.
        getBinding().layoutCardStateContent.removeAllViews()
        getBinding().imgWireless.setImageDrawable(
            errorState.drawableRes?.let { ContextCompat.getDrawable(requireContext(), it) }
        )
        getBinding().txtCardState.text = when (errorState) {
            StatusStyle.Error -> getString(StringRes.cardStateError)
            StatusStyle.Warning -> getString(StringRes.cardStateWarning)
            else -> getString(StringRes.cardStateDefault)
        }

        val badgeData = (viewModel.getBadgeState().value as? BadgeState.BadgeData)?.badgeData

        // Falls back to the current time when no creation timestamp is present.
        val creationDate = DateTimeUtils.formatDate(
            badgeData?.createdAt?.let { DateTimeUtils.parseDateTime(it) } ?: DateTime.now()
        )

        // Rows are keyed by their display text, so two cards giving the same text collapse into
        // one row; insertion order keeps the creation date row first.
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
                getBinding()
                    .layoutCardStateContent
                    .addView(
                        layoutInflater
                            .inflate(LayoutRes.itemCardState, getBinding().layoutCardStateContent, false)
                            .apply {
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

        // The expanded flag drives both content visibility and the arrow direction.
        viewModel
            .getCardStateExpanded()
            .observe(viewLifecycleOwner) {
                getBinding()
                    .layoutCardStateContent
                    .visibilityOn(it)

                getBinding()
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

        getBinding()
            .layoutCardStateHeader
            .setOnClickListener(::onCardStateHeaderClick)
    }

    private fun createBottomSheetDialog(): BottomSheetDialog {
        // Inflated without a parent, so the root's layout params are dropped and the bottom sheet
        // supplies the container.
        val contentView = layoutInflater.inflate(LayoutRes.bottomSheetWalletMenu, null)

        return createBottomSheet(this, contentView)
            .apply {

                // A button missing from the sheet layout simply gets no listener.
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
        // The menu is closed before the action runs, through the visibility observer.
        viewModel.hideMenu()

        SharryAccess.performAccessWalletAction(viewModel.getDeviceKeys(), WalletAction.ShowWalletCardAction)
    }

    private fun onReportIssueClick(view: View) {
        viewModel.hideMenu()

        // The log message is user info, then the BLE and NFC messages on separate lines, then
        // location status; a missing message is appended as the text "null".
        requireActivity().showLinkDialog(
            title = getString(StringRes.reportIssueSubject),
            text = getString(
                StringRes.reportIssueBody,
                BuildingConfig.getAppVersion(),

            ),
            logMessage = StringBuilder()
                .append(AnalyticsLogger.formatUserInfo(viewModel.getUser().value?.id))
                .append(
                    viewModel
                        .getAccessIndicatorState()
                        .value
                        ?.bleKibanaMessageType
                        ?.message
                )
                .append("\n")
                .append(
                    viewModel
                        .getAccessIndicatorState()
                        .value
                        ?.nfcKibanaMessageType
                        ?.message
                )
                .append(
                    "\nLocation services: ${
                        when (
                            viewModel.getLocationIndicatorState().value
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

        requireActivity().showDeleteDialog(
            getString(StringRes.removeCardTitle),
            null,
            true,
            -111,
            Triple(getString(StringRes.removeCardConfirm), CardIconIds.icDelete, { revokeWalletCard() }),
            Triple(getString(StringRes.removeCardCancel), CardIconIds.icCancel, {})
        ).show()
    }

    private fun revokeWalletCard() {
        viewModel.revokeCard()

        // Falls back to the application context once the fragment has no context.
        makeToast(context ?: applicationContext(), StringRes.cardRevoking, 0).show()

        // Only Done closes the dialog; any other revoke state leaves it open.
        SharryAccess.isWalletCardRevoking().observe(viewLifecycleOwner) {
            if (it is RevokeState.Done) {
                dismiss()
            }
        }
    }
}
