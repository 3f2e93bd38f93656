/*
 * Backs the screen listing the user's own invitations. The view sets selectedItem, then an action
 * method reads it to delete, resend, view or edit that invitation. Delete and resend run through
 * use cases whose callbacks turn results into navigation or MessageBus messages. View and edit log
 * a click event before navigating. Delete, view and edit call refresh as soon as they start,
 * without waiting for any callback, while resend refreshes only when an item is selected.
 */
package com.mitanix.feature_profile.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import messaging.MessageBus
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import ei.CommonMessages
import ei.show
import fb.ListItem
import fi.ItemType
import fi.ListAction
import fi.ListType
import fi.ViewSourceType
import access.card.issuance.SingleLiveEvent
import oa.isCurrent
import oi.ProfileNavigator
import pi.InvitationAdapter
import sb.ItemListHooks
import sb.ViewLifecycleHooks
import tracking.ListState
import tracking.ListViewSource
import ua.logListEvent
import ud.InvitationListRepository
import ud.InvitationRepository
import wd.DeleteInvitationUseCase
import wd.ResendInvitationUseCase

class MyInvitationListViewModel(
    private val invitationRepository: InvitationRepository,
    private val navigator: ProfileNavigator,
    private val listRepository: InvitationListRepository,
    private val deleteInvitationUseCase: DeleteInvitationUseCase,
    private val resendInvitationUseCase: ResendInvitationUseCase,
    private val firebaseAnalytics: FirebaseAnalytics
) : ViewModel(), LoadingAwareViewModel,
    ItemListHooks<InvitationAdapter.Entry.InvitationEntry>,
    ViewLifecycleHooks {

    /**
     * Every action reads this at call time. When it is null, delete still runs with id 0, and the
     * other actions skip their work.
     */
    override var selectedItem: ListItem<InvitationAdapter.Entry.InvitationEntry>? = null
    override val loading = MutableLiveData(false)
    override val refreshEvent = SingleLiveEvent<Unit>()
    override val screen = ListAction.View
    override val listType = ListType.Invitation
    override val viewSource: ListViewSource = ViewSourceType.Invitation
    /**
     * Only this class can replace the list state; other code can only read it.
     */
    override var listState: ListState? = null
        private set
    /**
     * Repository and analytics are handed to the hook interfaces as getters over the constructor
     * parameters.
     */
    override val repository: InvitationListRepository
        get() = listRepository
    override val analytics: FirebaseAnalytics
        get() = firebaseAnalytics

    init {
        // Both use cases' running flags are passed to observeAll once, at construction.
        observeAll(resendInvitationUseCase.isRunning, deleteInvitationUseCase.isRunning)
    }

    fun goBack() {
        navigator.navigateBack()
    }

    fun deleteInvitation() {
        // A missing id is sent as 0. An Error result shows its throwable message only when that
        // message is non-null; otherwise nothing is shown.
        deleteInvitationUseCase.execute(DeleteInvitationUseCase.Params(selectedItem?.item?.invitation?.id?: 0)) {
            when (it) {
                is DeleteInvitationUseCase.Result.Success -> onFinish()
                is DeleteInvitationUseCase.Result.GenericFailure -> MessageBus.show(CommonMessages.GenericError)
                is DeleteInvitationUseCase.Result.Error -> it.throwable.message?.let { message -> MessageBus.showText(message) }
            }
        }
        // This runs right after the delete is started, not after its callback.
        refresh()
    }

    fun viewInvitation() {
        selectedItem?.item?.invitation?.id?.let {
            analytics.logListEvent(
                itemId = it.toString(),
                action = ListAction.Click,
                listType = listType,
                itemType = ItemType.Default,
                viewSource = viewSource
            )
            // The !! reads selectedItem again, so it relies on selectedItem being unchanged since
            // the chain above found an id.
            navigator.openInvitation(selectedItem!!, false) }
        refresh()
    }

    fun resendInvitation() {
        selectedItem?.item?.invitation?.let {
            // The repository's current invitation is cleared and replaced with this one before the
            // resend starts.
            invitationRepository.clear()
            invitationRepository.setCurrent(it)

            // A missing id is sent as 0. Success opens the visitors screen, and failures are
            // reported the same way as in deleteInvitation.
            resendInvitationUseCase.execute(ResendInvitationUseCase.Params(it.id?: 0)) {
                when (it) {
                    is ResendInvitationUseCase.Result.Success -> navigator.openVisitors()
                    is ResendInvitationUseCase.Result.GenericFailure -> MessageBus.show(CommonMessages.GenericError)
                    is ResendInvitationUseCase.Result.Error -> it.throwable.message?.let { message -> MessageBus.showText(message) }
                }
            }

            // Because this call is inside the let block, nothing is refreshed when no invitation
            // is selected.
            refresh()
        }
    }

    /**
     * This is null when nothing is selected or the invitation has no validity. Otherwise it is the
     * result of isCurrent on that validity.
     */
    val isSelectedItemValid: Boolean?
        get() = selectedItem?.item?.invitation?.validity?.let { isCurrent(it) }

    fun editInvitation() {
        selectedItem?.item?.invitation?.id?.let {
            analytics.logListEvent(
                itemId = it.toString(),
                action = ListAction.Click,
                listType = listType,
                itemType = ItemType.Default,
                viewSource = viewSource
            )
            // This matches viewInvitation except for the true flag passed to openInvitation.
            navigator.openInvitation(selectedItem!!, true) }
        refresh()
    }

}
