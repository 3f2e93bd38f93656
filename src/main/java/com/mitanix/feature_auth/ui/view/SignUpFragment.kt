package com.mitanix.feature_auth.ui.view

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doOnTextChanged
import androidx.fragment.app.Fragment
import com.mitanix.feature_auth.ui.viewmodel.SignUpViewModel
import eu.sharry.swp.port7.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Sign-up (401): the full name and a message for the building's staff; the button is enabled once
 * the form is edited, and a refused form shows the view model's error.
 */
class SignUpFragment : Fragment(R.layout.fragment_sign_up) {

    private val viewModel: SignUpViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val name = view.findViewById<EditText>(R.id.signUpName)
        val message = view.findViewById<EditText>(R.id.signUpMessage)
        val button = view.findViewById<View>(R.id.signUpButton)
        val error = view.findViewById<TextView>(R.id.signUpError)
        listOf(name, message).forEach { it.doOnTextChanged { text, start, before, count -> viewModel.onTextChanged(text ?: "", start, before, count) } }
        viewModel.buttonEnabled.observe(viewLifecycleOwner) { button.isEnabled = it }
        viewModel.errorMessage.observe(viewLifecycleOwner) { error.text = it?.let { e -> getString(e.text) } }
        button.setOnClickListener { viewModel.signUp(name.text.toString(), message.text.toString()) }
    }
}
