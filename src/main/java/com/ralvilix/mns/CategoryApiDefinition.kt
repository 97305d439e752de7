/*
 * Supplies a Koin definition lambda that builds the CategoryApi service through
 * NetworkRequestFactory and ignores its DefinitionParameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.category.CategoryApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val categoryApiDefinition: Scope.(DefinitionParameters) -> CategoryApi = {
    get<NetworkRequestFactory>().createApiService(
        CategoryApi::class.java,
    )
}
