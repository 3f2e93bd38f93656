/*
 * Lets the user switch notification permissions on or off. changeStatus sends the user uuid, the
 * permission uuid and the new state to a use case. Its callback shows a saving message while
 * loading. On either kind of failure, the callback reloads the list from the repository before
 * reporting the error. The list is also reloaded on every resume. The running flag is observed
 * from onCreate, so it is tied to this view model receiving lifecycle callbacks.
 */
package com.mitanix.feature_profile.ui.viewmodel

import ab.SignInUserRepository
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import messaging.MessageBus
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import ei.CommonMessages
import ei.show
import ii.NotificationConfigRepository
import app.util.letBoth
import li.NotificationPermission
import mi.ChangeNotificationStatusUseCase

class NotificationConfigViewModel(
    private val changeNotificationStatusUseCase: ChangeNotificationStatusUseCase,
    private val notificationConfigRepository: NotificationConfigRepository,
    private val signedInUserRepository: SignInUserRepository
) : ViewModel(), LoadingAwareViewModel {
    override val loading = MutableLiveData(false)
    val notificationList = notificationConfigRepository.list

    fun changeStatus(notificationPermission: NotificationPermission, enabled: Boolean) {
        // The use case runs with the two uuids that letBoth passes to the block as safeUserUuid
        // and notificationPermissionUuid.
        letBoth(signedInUserRepository.userUuid, notificationPermission.uuid) { safeUserUuid, notificationPermissionUuid ->
            changeNotificationStatusUseCase.execute(
                ChangeNotificationStatusUseCase.Params(
                    safeUserUuid,
                    notificationPermissionUuid,
                    enabled
                )
            ) {
                // A Success result matches no branch, so nothing further happens after a
                // successful change.
                when (it) {
                    is ChangeNotificationStatusUseCase.Result.Loading -> MessageBus.show(CommonMessages.Saving)
                    is ChangeNotificationStatusUseCase.Result.GenericFailure -> {
                        // The list is reloaded before the error message is shown.
                        notificationConfigRepository.refresh()
                        MessageBus.show(CommonMessages.GenericError)
                    }
                    is ChangeNotificationStatusUseCase.Result.Error -> {
                        notificationConfigRepository.refresh()
                        it.throwable.message?.let { message -> MessageBus.showText(message) }
                    }
                }
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Observing here instead of in init means loading follows the use case only after onCreate
        // has run.
        observeAll(changeNotificationStatusUseCase.isRunning)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Each resume reloads notificationList.
        notificationConfigRepository.refresh()
    }
}
