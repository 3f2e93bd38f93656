/*
 * Shows the privacy policy screen and links it to its view model once the view exists.
 * onViewCreated sets up the offline screen and then observes two values, both tied to the view
 * lifecycle. policyDecided drives the loading state and passes a callback that hides loading and
 * calls refreshPolicy. popupContent opens a confirm dialog only while no dialog is held.
 * onDestroyView dismisses that dialog.
 */
package com.mitanix.feature_auth.ui.view

import android.os.Bundle
import android.view.View
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.view.DialogFactory
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import com.mitanix.feature_auth.ui.viewmodel.PrivacyPolicyViewModel
import kf.ButtonStyles
import kf.Layouts
import kf.Strings
import tracking.ScreenInfo
import mb.OfflineScreenHandler
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.parameter.parametersOf
import pf.PrivacyPolicyBinding
import qb.DialogBuilder

class PrivacyPolicyFragment : BaseFragment<PrivacyPolicyBinding>(Layouts.privacyPolicy), OfflineScreenHandler {

    // The fragment arguments, if any, are handed to the view model as its parameters.
    override val viewModel: PrivacyPolicyViewModel by viewModel(parameters = {
        arguments?.let { parametersOf(it) } ?: emptyParametersHolder()
    })
    override val screenInfo = ScreenInfo.Default
    /**
     * The fragment's current view (null before it is created and after it is destroyed).
     */
    override val screenView: View? get() = view

    /**
     * Holds the popup dialog, and while it is non-null no further popup is created.
     */
    private var dialog: DialogBuilder? = null


    private fun observeViewModel() {
        // The !! throws if a null value is emitted.
        viewModel.policyDecided.observe(viewLifecycleOwner) { decided ->
            showLoading(decided!!) {
                showLoading(false)
                viewModel.refreshPolicy()
            }
        }

        // Each emitted value is split into its first two components, title and description.
        viewModel.popupContent.observe(viewLifecycleOwner) { (title, description) ->
            if (!title.isNullOrBlank() && dialog == null) {
                // The dialog is built on the activity, not the view, so onDestroyView must dismiss
                // it.
                dialog = DialogFactory.createDialog(
                    context = requireActivity(),
                    title = title,
                    desc = description,
                    false,
                    doneAction = Triple(getString(Strings.confirm), ButtonStyles.confirm, {}),
                ).also {
                    it.display()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showOfflineScreen(viewLifecycleOwner, OfflineScreenView.ScreenType.ONLY_OFFLINE_SCREEN, OfflineScreenModuleType.PRIVACY_POLICY)
        observeViewModel()
    }
}
