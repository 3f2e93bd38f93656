/*
 * Creates an UpdatedAppViewModel with no dependencies. Both the scope and params go unused, so
 * neither needs any content.
 */
package app.di.viewmodels

import com.mitanix.component_access.ui.viewmodel.UpdatedAppViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UpdatedAppViewModelFactory : (Scope, ParametersHolder) -> UpdatedAppViewModel {

	override fun invoke(scopeOwner: Scope, params: ParametersHolder): UpdatedAppViewModel {
		return UpdatedAppViewModel()
	}
}
