package com.mitanix.feature_auth.ui.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.mitanix.feature_auth.ui.viewmodel.TermsAndConditionsViewModel
import eu.sharry.swp.port7.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The terms and conditions (308): their title and text and, while the user has not accepted them,
 * accept (the decision, then home) and decline (back, so the dashboard's check asks again).
 */
class TermsAndConditionsFragment : Fragment(R.layout.fragment_terms) {
    private val viewModel: TermsAndConditionsViewModel by viewModel { parametersOf(arguments ?: Bundle()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val accept = view.findViewById<Button>(R.id.terms_accept)
        val decline = view.findViewById<Button>(R.id.terms_decline)
        viewModel.title.observe(viewLifecycleOwner) { view.findViewById<TextView>(R.id.terms_title).text = it }
        viewModel.htmlContent.observe(viewLifecycleOwner) { view.findViewById<TextView>(R.id.terms_text).text = it }
        viewModel.showButtons.observe(viewLifecycleOwner) { accept.isVisible = it; decline.isVisible = it }
        viewModel.buttonsEnabled.observe(viewLifecycleOwner) { accept.isEnabled = it; decline.isEnabled = it }
        accept.setOnClickListener { viewModel.decide() }
        decline.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
    }
}
