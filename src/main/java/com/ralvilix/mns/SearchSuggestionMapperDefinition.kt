/*
 * Supplies a Koin definition returning a new SearchSuggestionMapper, which needs nothing from the
 * scope or the passed parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.search.model.SearchSuggestionMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SearchSuggestionMapperDefinition : (Scope, DefinitionParameters) -> SearchSuggestionMapper {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SearchSuggestionMapper {
        return SearchSuggestionMapper()
    }
}
