/*
 * Shows another user's profile from ProfileViewModel. The view model is created with this
 * fragment's arguments, and its userLive fills the name, e-mail and company button. A separate
 * LiveData decides whether the e-mail is shown. The company button is hidden when the user has no
 * company, and a tap asks the view model to open it.
 */
package com.mitanix.feature_profile.ui.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.mitanix.feature_profile.ui.viewmodel.ProfileViewModel
import eu.sharry.swp.port7.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** A user's profile (906, openProfileJson): name, e-mail (when there is one) and the company, which opens its page. */
class ProfileFragment : Fragment(R.layout.fragment_profile) {
    /**
     * The view model receives the whole arguments bundle. A fragment without arguments throws when
     * the view model is first created.
     */
    private val viewModel: ProfileViewModel by viewModel { parametersOf(requireArguments()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val company = view.findViewById<Button>(R.id.profile_company)
        viewModel.userLive.observe(viewLifecycleOwner) { user ->
            view.findViewById<TextView>(R.id.profile_name).text = listOfNotNull(user.name, user.surname).joinToString(" ")
            view.findViewById<TextView>(R.id.profile_email).text = user.email
            company.text = user.company?.title
            company.isVisible = user.company != null
        }
        // Only the e-mail view's visibility changes here. Its text is still set by the userLive
        // observer.
        viewModel.validUserLive.observe(viewLifecycleOwner) { view.findViewById<View>(R.id.profile_email).isVisible = it }
        company.setOnClickListener { viewModel.openCompany() }
    }
}
