/*
 * Collects a facility report. The description, picked photos and location go to
 * CreateReportViewModel, which is attached to the view's lifecycle. Views are updated from its
 * LiveData: the error text, the photo count, the chosen location's name and whether the submit
 * button is enabled. The location button and the submit button hand off to the view model.
 */
package com.mitanix.feature_report.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.doOnTextChanged
import androidx.fragment.app.Fragment
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel.Companion.viewModelWithArguments
import com.mitanix.feature_report.ui.viewmodel.CreateReportViewModel
import eu.sharry.swp.port7.R

/** The facility report (406): a description, photos picked on the device and a location; sent, it opens the success screen. */
class CreateReportFragment : Fragment() {
    private val viewModel: CreateReportViewModel by viewModelWithArguments()
    /**
     * The picker is registered at construction so it is ready before the fragment starts. A
     * cancelled pick gives a null uri and is ignored.
     */
    private val pickPhoto = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { viewModel.onPhotoSelected(it.toString()) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_create_report, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        fun text(id: Int) = view.findViewById<TextView>(id)
        view.findViewById<EditText>(R.id.reportDescription).doOnTextChanged { text, start, before, count ->
            viewModel.onDescriptionChanged(text ?: "", start, before, count)
        }
        // The result is a string resource id. A null result clears the error text.
        viewModel.submitResult.observe(viewLifecycleOwner) { text(R.id.reportError).text = it?.let(::getString) }
        // The count comes from the current photo list, for example 3 photos give report_photos
        // formatted with 3.
        viewModel.photos.observe(viewLifecycleOwner) { text(R.id.reportPhotos).text = getString(R.string.report_photos, it.size) }
        viewModel.reportLocationRepository.selected.observe(viewLifecycleOwner) { text(R.id.reportLocationName).text = it?.name }
        val submit = view.findViewById<View>(R.id.reportSubmit)
        // The button is enabled only when both LiveData values are true. Each observer reads the
        // other's current value, so whichever emits last decides. If either is still unset, the
        // button stays disabled.
        viewModel.submitEnabled.observe(viewLifecycleOwner) { submit.isEnabled = it == true && viewModel.canSubmit.value == true }
        viewModel.canSubmit.observe(viewLifecycleOwner) { submit.isEnabled = it == true && viewModel.submitEnabled.value == true }
        submit.setOnClickListener { viewModel.submit() }
        view.findViewById<View>(R.id.reportAddPhoto).setOnClickListener { pickPhoto.launch("image/*") }
        view.findViewById<View>(R.id.reportLocation).setOnClickListener { viewModel.onAddLocationClicked() }
    }
}
