/*
 * Supplies a Koin definition that asks the registered NetworkRequestFactory to create the
 * SearchApi service implementation whenever Koin runs it.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.search.SearchApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SearchApiDefinition : (Scope, DefinitionParameters) -> SearchApi {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SearchApi {
        return scope.get<NetworkRequestFactory>().createApiService(SearchApi::class.java)
    }
}
