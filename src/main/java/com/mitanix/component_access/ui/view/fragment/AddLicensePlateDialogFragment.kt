/*
 * Dialog for creating a license plate, or editing the item the view model already holds as
 * selected. onViewCreated wires the buttons, prefills edit mode, forces capitals and reacts to
 * focus. The Add button runs validateLicensePlate and hands the text to the view model only when
 * validation passes, with dismiss as the completion lambda. Errors reach the input layout from two
 * sources: local validation in onAddClicked and the resource ids the view model emits through
 * licensePlateText.
 */
package com.mitanix.component_access.ui.view.fragment

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.ui.view.fragment.BaseDialogFragment
import com.mitanix.component_access.ui.viewmodel.AddLicensePlateViewModel
import coroutines.launchAsync
import databinding.AddLicensePlateBinding
import tracking.ScreenInfo
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import res.LayoutRes
import app.res.StringRes
import res.StyleRes
import screens.Screens
import support.reportIssue

class AddLicensePlateDialogFragment : BaseDialogFragment<AddLicensePlateBinding>(LayoutRes.addLicensePlate) {
    /**
     * The fragment's arguments bundle becomes the Koin parameter when present; with no arguments,
     * the parameter list is empty.
     */
    override val viewModel: AddLicensePlateViewModel by viewModel {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }

    override val screenInfo: ScreenInfo = Screens.AddLicensePlate

    private var themeRes = StyleRes.addLicensePlateDialogTheme

    override val dialogTheme: Int
        get() = themeRes

    /**
     * Collapses the app bar and scrolls the content to its end.
     */
    private fun collapseAndScrollToTop() {
        binding.appBarLayout.setExpanded(false)
        binding.contentLayout.smoothScrollTo(Integer.MAX_VALUE, Integer.MAX_VALUE)
    }

    private fun onCloseClicked() {
        dismiss()
    }

    private fun onAddClicked() {
        val licensePlateValue = binding.licensePlateEditText.text.toString()
        // The validator's message wins over the required message, so an empty field gets the
        // too-short message: "" matches the character pattern, then fails on length 0 < 5.
        if (licensePlateValue.isBlank() || validateLicensePlate(licensePlateValue) != null) {
            binding.licensePlateInputLayout.error = validateLicensePlate(licensePlateValue)
                ?: getString(StringRes.licensePlateRequired)
            return
        }
        // With a selected item, the text goes to editLicensePlate. The run branch creates a plate
        // with the checkbox state whenever the let yields null. Both calls pass a lambda that
        // dismisses the dialog.
        viewModel.selectedLicensePlateItem?.let {
            viewModel.editLicensePlate(licensePlateValue) {
                dismiss()
            }
        } ?: run {
            viewModel.createLicensePlate(licensePlateValue, binding.licensePlateCheckBox.isChecked) {
                dismiss()
            }
        }
    }

    private fun onCancelClicked() {
        dismiss()
    }

    private fun onReportIssueClicked() {
        launchAsync {
            requireActivity().reportIssue(
                title = getString(StringRes.reportIssueTitle),
                message = getString(StringRes.reportIssueMessage, BuildingConfig.versionName)
            )
        }
    }

    private fun onPlateFocusChanged(hasFocus: Boolean) {
        // Only gaining focus acts, and the collapse and scroll run 300 ms later on the content
        // layout's queue.
        if (hasFocus) {
            binding.contentLayout.postDelayed(
                {
                    collapseAndScrollToTop()
                },
                300
            )
        }
    }

    /**
     * Validates given license plate instance.
     *
     * @param licensePlate the instance to validate
     *
     * @return a validation error message, i.e. String instance, if validation has failed,
     * otherwise null
     */
    private fun validateLicensePlate(licensePlate: String): String? {
        // Accepts only uppercase A-Z, digits, hyphen and space, and matches the empty string
        // because of the *.
        val nonAllowedCharacterRegex = "[A-Z0-9\\- ]*".toRegex()
        if (!nonAllowedCharacterRegex.matches(licensePlate)) {
            return getString(StringRes.licensePlateInvalidCharacters)
        }
        // Checks run in the order characters, minimum, maximum, whitespace, and the first
        // failure's message is returned. For example, "ab123" fails on characters, "AB12" is too
        // short, 14 characters is too long, and " AB12" (length 5) fails on whitespace.
        val minimumCharacter = 5
        if (licensePlate.length < minimumCharacter) {
            return getString(StringRes.licensePlateTooShort)
        }
        val maximumCharacter = 13
        if (licensePlate.length > maximumCharacter) {
            return getString(StringRes.licensePlateTooLong)
        }
        // Trimming shortens the string only when it starts or ends with whitespace, so inner
        // spaces as in "AB 123" pass.
        if (licensePlate.trim().length < licensePlate.length) {
            return getString(StringRes.licensePlateWhitespace)
        }
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener { onCloseClicked() }

        // In edit mode, the title switches, the field gets the stored plate, and saveEnabled is
        // posted with the item's isDefault flag.
        viewModel.selectedLicensePlateItem?.let {
            binding.txtAddLicensePlateTitle.setText(StringRes.editLicensePlateTitle)
            binding.licensePlateEditText.setText(it.licensePlate)
            viewModel.saveEnabled.postValue(it.isDefault)
        }

        binding.btnAddLicensePlate.setOnClickListener {
            onAddClicked()
        }

        binding.btnCancelDialog.setOnClickListener { onCancelClicked() }

        binding.btnReportIssue.setOnClickListener { onReportIssueClicked() }

        // Update error label
        viewModel.licensePlateText.observe(viewLifecycleOwner) {
            // A null resource id clears the error label.
            binding.licensePlateInputLayout.error = it?.let { resId -> getString(resId) }
        }

        // Convert text to caps
        binding.licensePlateEditText.filters = listOf<InputFilter>(InputFilter.AllCaps()).toTypedArray()

        // Scroll the content once the field gains focus
        binding.licensePlateEditText.setOnFocusChangeListener { _, hasFocus ->
            onPlateFocusChanged(hasFocus = hasFocus)
        }
    }
}
