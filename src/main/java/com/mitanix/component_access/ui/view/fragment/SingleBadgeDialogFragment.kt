/*
 * Shows a dialog where the user picks a virtual or a plastic access card and confirms the choice
 * through the view model's updateCard. A choice in the radio group is written into
 * selectedCardType. In the other direction, the observed badgeState checks the matching button.
 * Two further observed values decide which of the two choices are visible.
 */
package com.mitanix.component_access.ui.view.fragment

import accessscreens.AccessScreens
import android.view.View
import android.widget.RadioGroup
import com.mitanix.baseapp.ui.view.fragment.BaseDialogFragment
import com.mitanix.component_access.data.repository.AccessRepository
import com.mitanix.component_access.ui.viewmodel.SingleBadgeViewModel
import com.mitanix.library_access.domain.entity.CardStatusType
import databinding.SingleBadgeBinding
import extensions.visibleIf
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import resources.Layouts
import tracking.ListViewSource

class SingleBadgeDialogFragment :
    BaseDialogFragment<SingleBadgeBinding>(Layouts.DIALOG_SINGLE_BADGE) {

    /**
     * The fragment's arguments Bundle is passed as the only Koin parameter, or no parameters are
     * passed when arguments is null.
     */
    override val viewModel by viewModel<SingleBadgeViewModel> {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }
    override val screenInfo: ListViewSource = AccessScreens.SingleBadge

    /**
     * Only the two known button ids change selectedCardType; any other id, such as -1 when the
     * group is cleared, leaves it as it was.
     */
    private val checkedChangeListener = RadioGroup.OnCheckedChangeListener { _, checked ->
        when (checked) {
            binding.radioButtonVirtual.id -> viewModel.selectedCardType.value = AccessRepository.Companion.AccessCardType.ACCESS
            binding.radioButtonPlastic.id -> viewModel.selectedCardType.value = AccessRepository.Companion.AccessCardType.PLASTIC
        }
    }

    // Checks the button without notifying the listener, so the view model is not updated back
    private fun checkRadioButton(radioButtonId: Int) {
        with(binding.radioGroup) {
            setOnCheckedChangeListener(null)
            check(radioButtonId)
            setOnCheckedChangeListener(checkedChangeListener)
        }
    }

    private fun setupListeners() {
        with(binding) {
            toolbar.setNavigationOnClickListener { dismiss() }
            btnBack.setOnClickListener { dismiss() }
            // dismiss is handed to updateCard as a callback, so the dialog stays open until the
            // view model calls it.
            btnConfirm.setOnClickListener { viewModel.updateCard { dismiss() } }
            radioGroup.setOnCheckedChangeListener(checkedChangeListener)
        }
    }

    private fun observeState() {
        viewModel.badgeState.observe(viewLifecycleOwner) { cardType ->
            when (cardType) {
                // Status active selects the virtual card and inactive selects plastic; any other
                // status keeps the current selection.
                CardStatusType.active -> checkRadioButton(binding.radioButtonVirtual.id)
                CardStatusType.inactive -> checkRadioButton(binding.radioButtonPlastic.id)
                else -> Unit
            }
        }
        // The virtual choice is shown only for a list with at least one item; null or empty hides
        // it.
        viewModel.virtualBadges.observe(viewLifecycleOwner) { list ->
            binding.radioButtonVirtual visibleIf !list.isNullOrEmpty()
        }
        // Before the settings are loaded the flag is null, which hides the plastic choice.
        viewModel.settingsFlag.observe(viewLifecycleOwner) { flag ->
            binding.radioButtonPlastic visibleIf (flag == true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        observeState()
    }
}
