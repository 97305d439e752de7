/*
 * Koin definition function that creates a RefinementsViewModel with no constructor dependencies,
 * so the scope and parameters go unused.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.shop.viewmodel.RefinementsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RefinementsViewModelFactory : (Scope, DefinitionParameters) -> RefinementsViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = RefinementsViewModel()
}
