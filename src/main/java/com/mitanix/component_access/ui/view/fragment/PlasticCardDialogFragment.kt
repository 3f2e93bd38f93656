/*
 * Shows the signed-in user's badge as a dialog: a header with the card number and last-updated
 * date, a plastic-card view coloured by card status, a collapsible list with one row for the
 * creation date and one per card, and a bottom sheet with support and report-lost actions.
 * onViewCreated sets up the header and photo first, then the status section, then the bottom
 * sheet. The sheet's visibility follows viewModel.messages. The collapsible list follows
 * viewModel.photoLoading, which a click on the header flips.
 */
package com.mitanix.component_access.ui.view.fragment

import tracking.ListViewSource
import analytics.userInfoText
import android.animation.LayoutTransition
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.ui.view.fragment.BaseDialogFragment
import com.mitanix.baseapp.ui.view.view.await
import com.mitanix.baseapp.ui.view.view.createBottomSheetDialog
import com.mitanix.component_access.domain.entity.StatusStyle
import com.mitanix.component_access.ui.viewmodel.PlasticCardDialogViewModel
import com.mitanix.library_access.domain.entity.CardStatusType
import databinding.PlasticCardDialogBinding
import datetime.toDateTime
import datetime.toDisplayDate
import org.joda.time.DateTime
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.res.CardIconIds
import app.res.CardTitleIds
import resources.LayoutRes
import app.res.StringRes
import app.res.ViewIdRes
import screens.Screens
import sharing.sendEmail
import colors.ColorResolver
import extensions.hide
import extensions.show
import extensions.showIf

class PlasticCardDialogFragment :
    BaseDialogFragment<PlasticCardDialogBinding>(LayoutRes.fragment_plastic_card_dialog), AccessViewModelContract {
    /**
     * Passes the fragment arguments to Koin as the view model's parameters when there are any, and
     * no parameters otherwise.
     */
    override val viewModel by viewModel<PlasticCardDialogViewModel> {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }

    /**
     * Only read through backgroundResId, which the status section uses as its colour in the Info
     * case.
     */
    private var cardColor: Int = CardTitleIds.card_default
    private var textColor: Int = CardTitleIds.card_text
    override fun getTextColor() = textColor
    override val backgroundResId: Int get() = cardColor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        attachHost(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Title is null when there is no badge or no card number. The subtitle date uses
        // updatedAt, then createdAt, then the current time, printed as a medium date.
        showUserSheet(
            host = this,
            user = viewModel.signedInUser.value,
            title = viewModel.badge?.cardNumber?.let { requireContext().getString(StringRes.card_number_title, it) },
            subtitle = requireContext()
                .getString(
                    StringRes.card_updated_at,
                    org.joda.time.format.DateTimeFormat.mediumDate().print(
                        viewModel.badge?.updatedAt?.toDateTime()
                            ?: viewModel.badge?.createdAt.let { if (it != null) it.toDateTime() else DateTime() }
                    )
                ),
            defaultImageRes = StringRes.card_user_sheet_label,
            onAction = { viewModel.startObserving() }
        )

        // Only the first component of the loaded result is shown. The second is ignored.
        viewModel.loadUserPhoto { (image, _) -> showImage(image) }

        bindCardStatus()
        // One sheet per view. The observer dismisses it when the view lifecycle is destroyed, so
        // it is not left showing after the view is gone.
        val bottomSheetDialog = createBottomSheet()
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                bottomSheetDialog.dismiss()
            }
        })
        // true shows the sheet and false dismisses it. Repeated values just repeat the call.
        viewModel.messages.observe(viewLifecycleOwner) { isShow ->
            if (isShow) {
                bottomSheetDialog.show()
            } else {
                bottomSheetDialog.dismiss()
            }
        }
    }

    private fun bindCardStatus() {
        binding.txtCardId.hide()
        binding.txtCardDescription.hide()
        // Assumes the layout declares a LayoutTransition on this container. CHANGING animates its
        // size as rows are shown or hidden.
        binding.layoutCardStateContent.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        // All cards inactive (or none at all) is an error; an inactive card or a pending new card is a warning
        val (bgColorRes, statusStyle) = when {
            // all() is true on an empty list, so a badge whose card list is empty is an Error. A
            // null badge or null card list skips this branch and the next one.
            viewModel.badge?.cards?.all { it.state == CardStatusType.inactive } == true ->
                CardTitleIds.card_error to StatusStyle.Error

            // Example: cards [inactive, active] give all() false and any() true, so Warning.
            viewModel.badge?.cards?.any { it.state == CardStatusType.inactive } == true ->
                CardTitleIds.card_warning to StatusStyle.Warning

            // hasNewCard is only considered when no card is inactive.
            viewModel.hasNewCard -> CardTitleIds.card_warning to StatusStyle.Warning
            else -> backgroundResId to StatusStyle.Info
        }

        bindErrorState(statusStyle)
        setDialogBackgroundRes(bgColorRes)
        // The same colour resource drives both the dialog background and the card view.
        binding.cardPlastic.setCardBackgroundColor(requireContext().getColor(bgColorRes))
    }

    private fun bindErrorState(errorState: StatusStyle) {
        binding.imgCardStateArrow.show()
        // Clears earlier rows so that binding again does not duplicate them.
        binding.layoutCardStateContent.removeAllViews()
        // A style with no semaphore clears the wireless image.
        binding.imgWireless.setImageDrawable(
            errorState.semaphore?.let {
                ContextCompat.getDrawable(
                    requireContext(),
                    it
                )
            }
        )

        // Info and any other style show the active text.
        binding.txtCardState.text = when (errorState) {
            StatusStyle.Error -> getString(StringRes.card_state_inactive)
            StatusStyle.Warning -> getString(StringRes.card_state_warning)
            else -> getString(StringRes.card_state_active)
        }

        // With no badge or creation time, today's date is shown.
        val createdDate = (viewModel.badge?.createdAt?.toDateTime() ?: DateTime.now()).toDisplayDate()

        // Rows are built as text-to-icon pairs and turned into a map keyed by text. Cards with
        // identical row text collapse into one row with the last icon, and the first-seen order is
        // kept.
        val rowList = buildList {
            add(getString(StringRes.card_created_at, createdDate) to CardIconIds.ic_calendar)
            addAll(
                viewModel.badge?.cards?.map { card ->
                    val cardToken = getString(StringRes.card_number_destination, card.cardNumber, card.destinationId)
                    val icon = when {
                        // A null destination list skips this check. An empty list marks every card
                        // invalid. Example: a card with destination 5 against destinations [3]
                        // gets the invalid icon even when it is active.
                        viewModel.destinations?.any { card.destinationId == it } == false -> CardIconIds.ic_card_invalid
                        card.state != CardStatusType.active -> CardIconIds.ic_card_invalid
                        else -> CardIconIds.ic_card_valid
                    }
                    cardToken to icon
                } ?: emptyList()
            )
        }.toMap()

        rowList.forEach { (text, iconRes) ->
            binding.layoutCardStateContent.addView(
                layoutInflater.inflate(
                    LayoutRes.item_card_state,
                    binding.layoutCardStateContent,
                    false
                ).apply {
                    findViewById<TextView>(ViewIdRes.txt_card_state_row).apply {
                        this.text = text
                        // Both the text and the icon tint come from getTextColor(), resolved
                        // through ColorResolver.
                        setTextColor(ColorResolver.resolve(context, getTextColor()))
                        TextViewCompat.setCompoundDrawableTintList(
                            this,
                            ColorStateList.valueOf(ColorResolver.resolve(context, getTextColor()))
                        )
                        setCompoundDrawablesWithIntrinsicBounds(
                            ContextCompat.getDrawable(
                                requireContext(),
                                iconRes
                            ), null, null, null
                        )
                    }
                }
            )
        }

        // photoLoading acts as the expanded flag here. true shows the rows with an up arrow, and
        // false hides them with a down arrow.
        viewModel.photoLoading.observe(viewLifecycleOwner) {
            binding.layoutCardStateContent.apply {
                showIf(it)
            }
            binding.imgCardStateArrow.apply {
                setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        if (it) CardIconIds.ic_arrow_up else CardIconIds.ic_arrow_down
                    )
                )
            }
        }
        binding.layoutCardStateHeader.apply {
            setOnClickListener {
                // Requires photoLoading to hold a value before the first click, because the !!
                // throws on null.
                viewModel.photoLoading.value = !viewModel.photoLoading.value!!
            }
        }
    }

    private fun createBottomSheet(): BottomSheetDialog {
        // Inflated without a parent, because createBottomSheetDialog supplies the container.
        val bottomSheetView = layoutInflater.inflate(LayoutRes.bottom_sheet_plastic_card, null)
        val bottomSheetDialog = this@PlasticCardDialogFragment.createBottomSheetDialog(bottomSheetView)
        // If the option view is not found, no listener is attached. The email body includes the
        // app version, and the user id is passed to userInfoText.
        bottomSheetDialog.findViewById<TextView>(ViewIdRes.option_contact_support)?.setOnClickListener {
            viewModel.onDestroy()
            sendEmail(
                requireActivity(),
                getString(StringRes.support_email_subject),
                getString(
                    StringRes.support_email_body,
                    BuildingConfig.versionName
                ),
                userInfoText(viewModel.signedInUser.value?.id)
            )
        }
        bottomSheetDialog.findViewById<TextView>(ViewIdRes.option_report_lost)?.setOnClickListener {
            viewModel.onDestroy()
            // Asks for confirmation first. Confirming calls markCardAsLost and dismisses this
            // dialog from its callback. Cancelling does nothing.
            requireActivity().await(
                getString(StringRes.report_lost_message),
                null,
                true,
                -111,
                Triple(
                    getString(StringRes.report_lost_confirm),
                    CardIconIds.ic_dialog_confirm,
                    { viewModel.markCardAsLost { dismiss() } }
                ),
                Triple(
                    getString(StringRes.report_lost_cancel),
                    CardIconIds.ic_dialog_cancel,
                    {}
                )
            ).show()
        }
        return bottomSheetDialog
    }

    /**
     * Identifies this screen as Screens.PlasticCard.
     */
    override val screenInfo: ListViewSource = Screens.PlasticCard
}
