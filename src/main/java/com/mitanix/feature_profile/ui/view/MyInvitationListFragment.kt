/*
 * Lists the user's invitations by inflating one row per invitation into a LinearLayout. The whole
 * list is rebuilt whenever the repository emits. The repository is the one the view model exposes.
 * It reloads with refresh(true) whenever refreshEvent fires, and viewModel.refresh() starts the
 * first load.
 */
package com.mitanix.feature_profile.ui.view

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.mitanix.feature_profile.ui.viewmodel.MyInvitationListViewModel
import eu.sharry.swp.port7.R
import fb.ListItem
import org.koin.androidx.viewmodel.ext.android.viewModel
import pi.InvitationAdapter
import ud.InvitationListRepository

/**
 * The user's invitations (the invitations widget's list): one row each, with view, resend and
 * delete working on that row. The list reloads when the view model asks for it.
 */
class MyInvitationListFragment : Fragment(R.layout.fragment_invitations) {
    private val viewModel: MyInvitationListViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<LinearLayout>(R.id.invitation_list)
        val repository: InvitationListRepository = viewModel.repository
        // Every refresh event reloads through the repository with the true flag, regardless of the
        // event's value.
        viewModel.refreshEvent.observe(viewLifecycleOwner) { repository.refresh(true) }
        repository.list.observe(viewLifecycleOwner) { invitations ->
            list.removeAllViews()
            invitations.orEmpty().forEach { invitation ->
                val row = layoutInflater.inflate(R.layout.item_invitation, list, false)
                // Name and e-mail share the row on separate lines. A missing one is dropped rather
                // than shown as a blank line.
                row.findViewById<TextView>(R.id.invitation_guest).text = listOfNotNull(invitation.name, invitation.email).joinToString("\n")
                // Each button first sets the view model's selected item to this row's invitation
                // and then calls its action, so the action runs with this row selected.
                fun on(id: Int, action: () -> Unit) = row.findViewById<View>(id).setOnClickListener {
                    viewModel.selectedItem = ListItem(InvitationAdapter.Entry.InvitationEntry(invitation))
                    action()
                }
                on(R.id.invitation_view, viewModel::viewInvitation)
                on(R.id.invitation_resend, viewModel::resendInvitation)
                on(R.id.invitation_delete, viewModel::deleteInvitation)
                list.addView(row)
            }
        }
        viewModel.refresh()
    }
}
