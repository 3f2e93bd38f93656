/*
 * Shows the user's profile and notification settings on two tabs of one screen, switching by
 * showing one section and hiding the other. MyProfileViewModel provides the user's name, e-mail
 * and photo, and handles photo changes and sign-out. NotificationConfigViewModel is attached to
 * the view's lifecycle and provides the notification kinds. Each kind is shown as a switch that
 * reports changes back to that view model. A photo picked through the system content picker is
 * passed to the profile view model as a URI string.
 */
package com.mitanix.feature_profile.ui.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.mitanix.feature_profile.ui.viewmodel.MyProfileViewModel
import com.mitanix.feature_profile.ui.viewmodel.NotificationConfigViewModel
import eu.sharry.swp.port7.R
import imageloading.ImageLoader
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * My profile (902): the user's photo (a new one picked from the device), name and e-mail, and
 * sign-out; the second tab holds the notification settings, each kind on or off.
 */
class MyProfileFragment : Fragment(R.layout.fragment_my_profile) {
    private val viewModel: MyProfileViewModel by viewModel()
    private val notificationViewModel: NotificationConfigViewModel by viewModel()

    /**
     * Registering in a field initializer means the launcher exists before the fragment is created.
     * A cancelled pick returns a null uri and is ignored.
     */
    private val pickPhoto = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { viewModel.updatePhoto(it.toString()) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val profile = view.findViewById<View>(R.id.my_profile_section)
        val notifications = view.findViewById<LinearLayout>(R.id.notification_list)
        view.findViewById<TabLayout>(R.id.my_profile_tabs).apply {
            // The first tab is added before the listener, so the selection it gets on being added
            // does not call onTabSelected. The section visibility therefore starts as the layout
            // sets it.
            addTab(newTab().setText(R.string.my_profile_tab_profile))
            addTab(newTab().setText(R.string.my_profile_tab_notifications))
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    viewModel.setSelectedTab(tab.position)
                    // Only positions 0 and 1 exist, so exactly one section is visible after any
                    // tab change.
                    profile.isVisible = tab.position == 0
                    notifications.isVisible = tab.position == 1
                }
                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        }
        viewLifecycleOwner.lifecycle.addObserver(notificationViewModel)
        viewModel.userLive.observe(viewLifecycleOwner) { user ->
            view.findViewById<TextView>(R.id.my_profile_name).text = listOfNotNull(user?.name, user?.surname).joinToString(" ")
            view.findViewById<TextView>(R.id.my_profile_email).text = user?.email
        }
        viewModel.userImage.observe(viewLifecycleOwner) { ImageLoader.load(view.findViewById<ImageView>(R.id.my_profile_photo), it) }
        // The picker is limited to images by the MIME filter.
        view.findViewById<Button>(R.id.my_profile_change_photo).setOnClickListener { pickPhoto.launch("image/*") }
        view.findViewById<Button>(R.id.my_profile_sign_out).setOnClickListener { viewModel.signOut() }
        notificationViewModel.notificationList.observe(viewLifecycleOwner) { kinds ->
            notifications.removeAllViews()
            kinds.orEmpty().forEach { kind ->
                notifications.addView(SwitchCompat(requireContext()).apply {
                    text = kind.name
                    isChecked = kind.enabled
                    // The listener is attached after isChecked is set, so the initial value does
                    // not call changeStatus. Only the user's toggles do.
                    setOnCheckedChangeListener { _, on -> notificationViewModel.changeStatus(kind, on) }
                })
            }
        }
    }
}
