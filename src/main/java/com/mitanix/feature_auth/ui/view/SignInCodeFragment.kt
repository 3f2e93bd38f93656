package com.mitanix.feature_auth.ui.view

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.mitanix.feature_auth.ui.viewmodel.SignInViewModel
import eu.sharry.swp.port7.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The code step of e-mail sign-in (destination 301, opened with "userEmail"): the code the backend
 * sent to the e-mail is entered and the sign-in view model signs in with it.
 */
class SignInCodeFragment : Fragment(R.layout.fragment_sign_in_code) {

    private val viewModel: SignInViewModel by viewModel { parametersOf(arguments) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.email.value = requireArguments().getString("userEmail")
        val code = view.findViewById<EditText>(R.id.signInCodeInput)
        view.findViewById<View>(R.id.signInCodeButton).setOnClickListener {
            viewModel.signInWithCode(code.text.toString().trim())
        }
    }
}
