package app.di.viewmodels

import com.mitanix.component_access.ui.viewmodel.UpdatedAppViewModel

object UpdatedAppViewModelFactory : (pq.a_2, mq.a_2) -> UpdatedAppViewModel {

	override fun invoke(scopeOwner: pq.a_2, params: mq.a_2): UpdatedAppViewModel {
		// Takes no dependencies; both scopeOwner and params are ignored.
		return UpdatedAppViewModel()
	}
}
