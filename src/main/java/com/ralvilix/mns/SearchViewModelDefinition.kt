/*
 * Supplies a Koin definition for SearchViewModel, pulling both constructor dependencies from the
 * scope by their parameter types.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.shop.viewmodel.SearchViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SearchViewModelDefinition : (Scope, DefinitionParameters) -> SearchViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SearchViewModel {
        return SearchViewModel(scope.get(), scope.get())
    }
}
