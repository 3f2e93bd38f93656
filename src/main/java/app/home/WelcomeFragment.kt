package app.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import eu.sharry.swp.port7.R
import org.koin.android.ext.android.inject
import tf.AuthNavigator

/**
 * The welcome screen (navWelcome), where a user who is not signed in lands: continue into the app
 * (its dashboard, 1100) as a guest, or sign in.
 */
class WelcomeFragment : Fragment(R.layout.fragment_welcome) {

    private val authNavigator: AuthNavigator by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.welcomeContinue).setOnClickListener { findNavController().navigate(1100) }
        view.findViewById<View>(R.id.welcomeSignIn).setOnClickListener { authNavigator.openLoginPage() }
    }
}
