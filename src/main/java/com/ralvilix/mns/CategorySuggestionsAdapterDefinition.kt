/*
 * Supplies a Koin definition that builds a new CategorySuggestionsAdapter from the caller's
 * injection parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.shop.components.CategorySuggestionsAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CategorySuggestionsAdapterDefinition : (Scope, DefinitionParameters) -> CategorySuggestionsAdapter {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CategorySuggestionsAdapter {
        // component1 reads the parameter at index zero, so resolving this adapter without passing
        // a parameter fails.
        return CategorySuggestionsAdapter(parameters.component1())
    }
}
