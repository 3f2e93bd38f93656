package com.mitanix.feature_auth.ui.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.mitanix.feature_auth.ui.viewmodel.SignUpSuccessViewModel
import eu.sharry.swp.port7.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Where a sign-up, continuing anonymously or an SSO sign-in lead (402, AuthNavigator.openWelcome): continue opens the app. */
class SignUpSuccessFragment : Fragment(R.layout.fragment_sign_up_success) {

    private val viewModel: SignUpSuccessViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        view.findViewById<View>(R.id.signUpSuccessContinue).setOnClickListener { viewModel.onContinue() }
    }
}
