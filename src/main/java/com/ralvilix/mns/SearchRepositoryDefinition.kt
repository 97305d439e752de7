/*
 * Supplies a Koin definition that builds SearchRepositoryImpl, resolving its three constructor
 * dependencies from the scope by parameter type.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.search.SearchRepositoryImpl
import com.ralvilix.core.domain.search.SearchRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SearchRepositoryDefinition : (Scope, DefinitionParameters) -> SearchRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SearchRepository {
        return SearchRepositoryImpl(scope.get(), scope.get(), scope.get())
    }
}
