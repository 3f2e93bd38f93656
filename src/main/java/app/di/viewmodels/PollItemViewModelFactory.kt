/*
 * Creates a PollItemViewModel for the Poll carried in the Bundle given as the first parameter,
 * adding PollRepository and FirebaseAnalytics from the scope.
 */
package app.di.viewmodels

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.component_poll.ui.viewmodel.PollItemViewModel
import ke.Poll
import le.PollRepository

object PollItemViewModelFactory : (Scope, ParametersHolder) -> PollItemViewModel {
    override fun invoke(scopeOwner: Scope, params: ParametersHolder): PollItemViewModel {
        val bundle: Bundle = params.elementAt(0, Bundle::class)
        // Unchecked cast, so the bundle must hold a Poll under pollItem or creation throws.
        val pollItem = bundle.getSerializable("pollItem") as Poll
        return PollItemViewModel(
            pollItem = pollItem,
            pollRepository = scopeOwner.get(PollRepository::class, null, null),
            firebaseAnalytics = scopeOwner.get(FirebaseAnalytics::class, null, null)
        )
    }
}
