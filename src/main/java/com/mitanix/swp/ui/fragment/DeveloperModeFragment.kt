/*
 * Shows the developer-mode screen with a collapsing toolbar and links view model events to the UI.
 * Toolbar setup is split in two: onViewCreatedToolbar runs in onViewCreated and onResumeToolbar
 * runs in onResume. A selected environment asks the hosting AppActivity to restart. A Firebase id
 * warning event opens a message dialog whose OK and Cancel buttons send true or false back to the
 * view model.
 */
package com.mitanix.swp.ui.fragment

import android.os.Bundle
import android.view.View

import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.view.createMessageDialog
import com.mitanix.swp.ui.viewmodel.DeveloperModeViewModel

import dialog.DialogView

import eu.sharry.swp.port7.R

import org.koin.core.parameter.parametersOf

import org.koin.androidx.viewmodel.ext.android.viewModel

import tracking.ListViewSource

import state.DeveloperModeUiState

import app.ui.fragment.CollapsingToolbarHost

import com.mitanix.swp.ui.activity.AppActivity

class DeveloperModeFragment : BaseFragment<DeveloperModeUiState>(R.layout.developer_mode_fragment), CollapsingToolbarHost {

    // The fragment arguments, if present, become the view model's parameters
    override val viewModel: DeveloperModeViewModel by viewModel(
            parameters = { arguments?.let { parametersOf(it) } ?: parametersOf() }
    )

    /**
     * Built once per fragment instance, so screenInfo returns the same tracking source with a
     * fixed screen name every time.
     */
    private val tabInfo = object : ListViewSource {
        override val screenName: String = "DeveloperMode"
    }

    override val screenInfo: ListViewSource get() = tabInfo

    override val titleResId: Int = R.string.menu_title_developer_mode

    override fun onResume() {
        super.onResume()

        // Reapplies the toolbar host setup every time the screen comes back to the foreground.
        onResumeToolbar(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Needs the newly created view, so it runs here after super rather than in onResume.
        onViewCreatedToolbar(this, view)

        // A picked environment restarts the app onto it.
        viewModel.selectedEnvironment.observe(viewLifecycleOwner) { (activity as? AppActivity)?.restartAppIfNeeded() }

        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed and is
        // registered again on the next onViewCreated.
        viewModel
                .firebaseIdWarningEvent
                .observe(viewLifecycleOwner) {
                    // A new dialog is built for each warning event, and the user's answer reaches
                    // the view model before the dialog is dismissed.
                    requireActivity().createMessageDialog(
                            getString(R.string.global_label_warning),
                            getString(R.string.debug_module_firebase_id_warning),
                            false,
                            positiveAction = Triple(
                                    getString(R.string.global_action_ok),
                                    R.drawable.ic_done
                            ) { dialog: DialogView? ->
                                viewModel.onFirebaseIdWarningResult(true)
                                // Dismissal is skipped when the callback receives a null dialog.
                                dialog?.dismiss()
                            },
                            negativeAction = Triple(
                                    getString(R.string.global_action_cancel),
                                    R.drawable.ic_close
                            ) { dialog: DialogView? ->
                                viewModel.onFirebaseIdWarningResult(false)
                                dialog?.dismiss()
                            }
                    ).show()
                }
    }
}
