package app.di.viewmodels

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.component_poll.ui.viewmodel.PollItemViewModel
import ke.Poll
import le.PollRepository

object PollItemViewModelFactory : (pq.a_2, mq.a_2) -> PollItemViewModel {
    override fun invoke(scopeOwner: pq.a_2, params: mq.a_2): PollItemViewModel {
        val bundle: Bundle = params.a(0, Bundle::class)
        // Hard cast: a missing or non-Poll "pollItem" throws, so the bundle must always carry one.
        val pollItem = bundle.getSerializable("pollItem") as Poll
        return PollItemViewModel(
            pollItem = pollItem,
            pollRepository = scopeOwner.e(PollRepository::class, null, null),
            firebaseAnalytics = scopeOwner.e(FirebaseAnalytics::class, null, null)
        )
    }
}
