/*
 * Two card dialogs. Each is backed by a Koin view model that is added as an observer of the
 * fragment's lifecycle. VirtualCardDialogFragment builds its view model from its arguments bundle,
 * lists role names one per line, follows the signed-in user's name and disables revoke while a
 * revoke is under way. SettingsCardDialogFragment shows a location line from its view model and
 * asks for fine location, passing the answer back to the view model.
 */
package com.mitanix.component_access.ui.view.fragment

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDialogFragment
import com.mitanix.component_access.ui.viewmodel.SettingsCardDialogViewModel
import com.mitanix.component_access.ui.viewmodel.VirtualCardDialogViewModel
import eu.sharry.swp.port7.R
import extensions.visibleIf
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * A generated card's dialog (60, its provider in "cardProvider"): the card's user and the doors of
 * their roles; the card is activated on the phone or revoked from it.
 */
class VirtualCardDialogFragment : AppCompatDialogFragment() {
    /**
     * requireArguments throws if the dialog has no arguments bundle; this happens on the first
     * read of viewModel, in onViewCreated.
     */
    private val viewModel by viewModel<VirtualCardDialogViewModel> { parametersOf(requireArguments()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.accdlg_virtual_card, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The lifecycle observed is the fragment's, which outlives its view.
        lifecycle.addObserver(viewModel)
        // Read once, when the view is created: a null list gives empty text, and each role name
        // takes a line.
        view.findViewById<TextView>(R.id.txtRoleNames).text = viewModel.roleNames.orEmpty().joinToString("\n")
        viewModel.signInUser.observe(viewLifecycleOwner) { view.findViewById<TextView>(R.id.txtUserName).text = it?.displayName }
        val activate = view.findViewById<View>(R.id.btnActivateCard).apply { setOnClickListener { viewModel.performCardAccess() } }
        // The activate button's visibility is decided once, when the view is created.
        activate visibleIf viewModel.hasAccessAction()
        val revoke = view.findViewById<View>(R.id.btnRevokeCard).apply { setOnClickListener { viewModel.performAccessRevoke() } }
        // Only an explicit true disables revoke; null and false leave it enabled.
        viewModel.revoking.observe(viewLifecycleOwner) { revoke.isEnabled = it != true }
    }
}

/**
 * The card's settings (305): whether location, which the card's door scan needs, is on, and a
 * request for it; the answer goes to the app's permission results.
 */
class SettingsCardDialogFragment : AppCompatDialogFragment() {
    private val viewModel by viewModel<SettingsCardDialogViewModel>()

    /**
     * The Activity Result API needs registration before the fragment starts, which a field
     * initializer meets. The callback gets the granted flag.
     */
    private val askLocation = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        viewModel.setPermission(Manifest.permission.ACCESS_FINE_LOCATION, it)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.accdlg_settings_card, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        lifecycle.addObserver(viewModel)
        viewModel.messageCount.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.txtLocationState).text = getString(R.string.accdlg_settings_location, it?.name)
        }
        view.findViewById<View>(R.id.btnAllowLocation).apply {
            // The button's visibility is set once and does not follow the permission answer.
            this visibleIf viewModel.isAccessAllowed()
            setOnClickListener { askLocation.launch(Manifest.permission.ACCESS_FINE_LOCATION) }
        }
    }
}
